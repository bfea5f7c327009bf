/*
 * Holds per-stop timing for a running train: the stop, two time strings, arrival and departure
 * delays as longs, and an on-time rating string. NationalTrainStatus parcels a list of these with
 * writeTypedList and rebuilds each entry through CREATOR.
 */
package com.cymevio.pojo.national;

import android.os.Parcel;
import android.os.Parcelable;

import com.cymevio.pojo.Stop;

public class NationalTrainStatusUpcomingStop implements Parcelable{

    public Stop stop;
    public String eta;
    public String etd;

    public long arrivalDelay;
    public long departureDelay;
    public String onTimeRating;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(stop, 0);
        dest.writeString(eta);
        dest.writeString(etd);
        dest.writeLong(arrivalDelay);
        dest.writeLong(departureDelay);
        dest.writeString(onTimeRating);
    }

    public static final Creator<NationalTrainStatusUpcomingStop> CREATOR = new Creator<NationalTrainStatusUpcomingStop>() {
        @Override
        public NationalTrainStatusUpcomingStop createFromParcel(Parcel source) {
            return new NationalTrainStatusUpcomingStop(source);
        }

        @Override
        public NationalTrainStatusUpcomingStop[] newArray(int size) {
            return new NationalTrainStatusUpcomingStop[size];
        }
    };

    public NationalTrainStatusUpcomingStop() {

    }

    /**
     * Reads the stop, then eta and etd, the two delays and the rating, mirroring writeToParcel;
     * with the empty constructor the delays start at 0.
     */
    protected NationalTrainStatusUpcomingStop(Parcel in) {
        stop = in.readParcelable(Stop.class.getClassLoader());
        eta = in.readString();
        etd = in.readString();
        arrivalDelay=in.readLong();
        departureDelay=in.readLong();
        onTimeRating = in.readString();
    }
}
