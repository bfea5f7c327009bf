/*
 * Wraps one train search string as a Parcelable so it can travel between Android components; query
 * is its only state and the only value written.
 */
package com.cymevio.service.request;

import android.os.Parcel;
import android.os.Parcelable;

public class NationalTrainListRequest implements Parcelable {

    public String query;

    public NationalTrainListRequest() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.query);
    }

    /**
     * Must read exactly what writeToParcel wrote: one string, which may be null.
     */
    protected NationalTrainListRequest(Parcel in) {
        this.query = in.readString();
    }

    public static final Parcelable.Creator<NationalTrainListRequest> CREATOR = new Parcelable.Creator<NationalTrainListRequest>() {
        @Override
        public NationalTrainListRequest createFromParcel(Parcel source) {
            return new NationalTrainListRequest(source);
        }

        @Override
        public NationalTrainListRequest[] newArray(int size) {
            return new NationalTrainListRequest[size];
        }
    };
}
