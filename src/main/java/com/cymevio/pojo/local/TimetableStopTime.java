/*
 * Records one call of a trip at a stop: the Stop, a platform string, a time value and a
 * multiplier, which are parcelled and read back in that order.
 */
package com.cymevio.pojo.local;

import android.os.Parcel;
import android.os.Parcelable;

import com.cymevio.pojo.Stop;

public class TimetableStopTime implements Parcelable {
    public Stop stop;
    public String platform;
    public long time;
    public double multiplier;

    /**
     * Creates an empty Stop so that stop is non-null by default; the other constructor keeps
     * whatever reference it is given, null included.
     */
    public TimetableStopTime() {
        stop = new Stop();
    }

    public TimetableStopTime(Stop stop) {
        this.stop = stop;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.stop, flags);
        dest.writeString(this.platform);
        dest.writeLong(this.time);
        dest.writeDouble(this.multiplier);
    }

    /**
     * Reads in the write order, using Stop's class loader so the Parcel can find the class that
     * rebuilds the nested stop.
     */
    protected TimetableStopTime(Parcel in) {
        this.stop = in.readParcelable(Stop.class.getClassLoader());
        this.platform = in.readString();
        this.time = in.readLong();
        this.multiplier = in.readDouble();
    }

    public static final Parcelable.Creator<TimetableStopTime> CREATOR = new Parcelable.Creator<TimetableStopTime>() {
        @Override
        public TimetableStopTime createFromParcel(Parcel source) {
            return new TimetableStopTime(source);
        }

        @Override
        public TimetableStopTime[] newArray(int size) {
            return new TimetableStopTime[size];
        }
    };
}
