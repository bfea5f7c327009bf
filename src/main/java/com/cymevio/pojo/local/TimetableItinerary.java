/*
 * Holds one trip along a route: the route, its stop times in list order, the stop marked as
 * current, and three free-text attributes. getFirstStop and getLastStop read the two ends of the
 * stops list. The class is Parcelable, writing route, stops, currStop and the three strings in an
 * order the Parcel constructor reads back.
 */
package com.cymevio.pojo.local;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TimetableItinerary implements Parcelable {
    public TimetableRoute route = new TimetableRoute();
    public List<TimetableStopTime> stops = new ArrayList<>();

    /**
     * Parcelled separately from stops, so after a round trip this is a new object rather than one
     * of the entries in stops, and a reference comparison against those entries fails.
     */
    public TimetableStopTime currStop;
    public String speed;
    public String car;
    public String ladiesSpecial;

    public TimetableItinerary() {
    }

    /**
     * createTypedArrayList must stay paired with writeTypedList in writeToParcel, and all six
     * reads follow the write order.
     */
    protected TimetableItinerary(Parcel in) {
        this.route = in.readParcelable(TimetableRoute.class.getClassLoader());
        this.stops = in.createTypedArrayList(TimetableStopTime.CREATOR);
        this.currStop = in.readParcelable(TimetableStopTime.class.getClassLoader());
        this.speed = in.readString();
        this.car = in.readString();
        this.ladiesSpecial = in.readString();
    }

    /**
     * Returns null instead of throwing when stops is empty.
     */
    public TimetableStopTime getLastStop() {
        return stops.size() > 0 ? stops.get(stops.size()-1) : null;
    }

    public TimetableStopTime getFirstStop() {
        return stops.size() > 0 ? stops.get(0) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.route, flags);
        dest.writeTypedList(this.stops);
        dest.writeParcelable(this.currStop, flags);
        dest.writeString(this.speed);
        dest.writeString(this.car);
        dest.writeString(this.ladiesSpecial);
    }

    public static final Parcelable.Creator<TimetableItinerary> CREATOR = new Parcelable.Creator<TimetableItinerary>() {
        @Override
        public TimetableItinerary createFromParcel(Parcel source) {
            return new TimetableItinerary(source);
        }

        @Override
        public TimetableItinerary[] newArray(int size) {
            return new TimetableItinerary[size];
        }
    };
}
