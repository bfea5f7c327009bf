/*
 * Holds a train number and a date in milliseconds for a status lookup, packed as a Parcelable.
 */
package com.cymevio.service.request;

import android.os.Parcel;
import android.os.Parcelable;

public class NationalTrainStatusRequest implements Parcelable {

    public String trainNo;
    /**
     * A primitive long, so an unset date is 0 rather than null and is parcelled as 0.
     */
    public long dateInMs;

    public NationalTrainStatusRequest() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.trainNo);
        dest.writeLong(this.dateInMs);
    }

    /**
     * Reads the string, then the long, matching the write order; swapping the order on either side
     * garbles both fields.
     */
    protected NationalTrainStatusRequest(Parcel in) {
        this.trainNo = in.readString();
        this.dateInMs = in.readLong();
    }

    public static final Creator<NationalTrainStatusRequest> CREATOR = new Creator<NationalTrainStatusRequest>() {
        @Override
        public NationalTrainStatusRequest createFromParcel(Parcel source) {
            return new NationalTrainStatusRequest(source);
        }

        @Override
        public NationalTrainStatusRequest[] newArray(int size) {
            return new NationalTrainStatusRequest[size];
        }
    };
}
