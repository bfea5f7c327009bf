/*
 * Captures a train's live running state: the train, its endpoints, its current stop, upcoming
 * stops with their own timings, whether it reached the destination, a delay and update times.
 * Fields are public and filled directly; the Parcel constructor reads them in the order
 * writeToParcel writes them, with arrivalDelay last even though it is declared before the time
 * strings.
 */
package com.cymevio.pojo.national;

import android.os.Parcel;
import android.os.Parcelable;

import com.cymevio.pojo.Stop;

import java.util.List;

public class NationalTrainStatus implements Parcelable {

    public NationalTrain train;
    public Stop sourceStop;
    public Stop destinationStop;
    public List<NationalTrainStatusUpcomingStop> nationalTrainStatusUpcomingStops;
    public Stop currentStop;
    /**
     * Boxed, so it can hold null besides true or false.
     */
    public Boolean reachedDestination;

    public long arrivalDelay;

    public String updateTime;
    public String lastStopArrivalTime;

    public NationalTrainStatus() {

    }

    protected NationalTrainStatus(Parcel in) {
        train = in.readParcelable(NationalTrain.class.getClassLoader());
        sourceStop = in.readParcelable(Stop.class.getClassLoader());
        destinationStop = in.readParcelable(Stop.class.getClassLoader());
        nationalTrainStatusUpcomingStops = in.createTypedArrayList(NationalTrainStatusUpcomingStop.CREATOR);
        currentStop = in.readParcelable(Stop.class.getClassLoader());
        // writeValue tags the value's type, so a null Boolean survives the round trip, which a
        // single byte flag could not carry.
        reachedDestination = (Boolean) in.readValue(Boolean.class.getClassLoader());
        updateTime = in.readString();
        lastStopArrivalTime = in.readString();
        arrivalDelay = in.readLong();
    }

    public static final Creator<NationalTrainStatus> CREATOR = new Creator<NationalTrainStatus>() {
        @Override
        public NationalTrainStatus createFromParcel(Parcel in) {
            return new NationalTrainStatus(in);
        }

        @Override
        public NationalTrainStatus[] newArray(int size) {
            return new NationalTrainStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(train, 0);
        dest.writeParcelable(sourceStop, 0);
        dest.writeParcelable(destinationStop, 0);
        dest.writeTypedList(nationalTrainStatusUpcomingStops);
        dest.writeParcelable(currentStop, 0);
        dest.writeValue(reachedDestination);
        dest.writeString(updateTime);
        dest.writeString(lastStopArrivalTime);
        // Written last despite its field position; moving it on only one side would shift every
        // value read after it.
        dest.writeLong(arrivalDelay);
    }
}
