/*
 * Describes one train's trip between two points: the train, four stops, timing strings, run days
 * and a class list, all public and set directly. Its Parcelable support writes the train, then the
 * stops, classes, times, run days and duration, and the Parcel constructor reads them back in that
 * exact sequence, so the two methods must stay in step.
 */
package com.cymevio.pojo.national;

import android.os.Parcel;
import android.os.Parcelable;

import com.cymevio.pojo.Stop;

import java.util.List;

public class NationalTrainAtobItinerary implements Parcelable{
    public Stop alightStop;
    public Stop boardingStop;
    public Stop destStop;
    public Stop sourceStop;
    public NationalTrain train;
    public String duration;
    public String fromArrival;
    public String fromDeparture;
    public String toArrival;
    public String toDeparture;
    public List<String> runDays;
    public List<String> classes;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name, so a null train or stop is written as a null
        // marker and comes back as null from readParcelable.
        dest.writeParcelable(train, 0);
        dest.writeParcelable(sourceStop, 0);
        dest.writeParcelable(destStop, 0);
        dest.writeParcelable(boardingStop, 0);
        dest.writeParcelable(alightStop, 0);
        // writeStringList keeps a null list distinct from an empty one, and createStringArrayList
        // returns null or a new ArrayList to match.
        dest.writeStringList(classes);
        dest.writeString(fromArrival);
        dest.writeString(fromDeparture);
        dest.writeString(toArrival);
        dest.writeString(toDeparture);
        dest.writeStringList(runDays);
        dest.writeString(duration);
    }

    public static final Creator<NationalTrainAtobItinerary> CREATOR = new Creator<NationalTrainAtobItinerary>() {
        @Override
        public NationalTrainAtobItinerary createFromParcel(Parcel source) {
            return new NationalTrainAtobItinerary(source);
        }

        @Override
        public NationalTrainAtobItinerary[] newArray(int size) {
            return new NationalTrainAtobItinerary[size];
        }
    };

    public NationalTrainAtobItinerary() {
    }

    /**
     * Mirrors writeToParcel field by field: classes comes before the four time strings and runDays
     * after them.
     */
    protected NationalTrainAtobItinerary(Parcel in) {
        this.train = in.readParcelable(NationalTrain.class.getClassLoader());
        this.sourceStop = in.readParcelable(Stop.class.getClassLoader());
        this.destStop = in.readParcelable(Stop.class.getClassLoader());
        this.boardingStop = in.readParcelable(Stop.class.getClassLoader());
        this.alightStop = in.readParcelable(Stop.class.getClassLoader());
        this.classes = in.createStringArrayList();
        this.fromArrival = in.readString();
        this.fromDeparture = in.readString();
        this.toArrival = in.readString();
        this.toDeparture = in.readString();
        this.runDays = in.createStringArrayList();
        this.duration = in.readString();
    }
}
