/*
 * Wraps one stop search string as a Parcelable so it can pass between Android components. Unlike
 * the Request types it builds no query map; query is its only state and the only value parcelled.
 */
package com.cymevio.service.request;

import android.os.Parcel;
import android.os.Parcelable;

public class NationalStopListRequest implements Parcelable {

    public String query;
    public NationalStopListRequest() {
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
     * Reads back the single string written by writeToParcel; a null query survives the round trip.
     */
    protected NationalStopListRequest(Parcel in) {
        this.query = in.readString();
    }

    public static final Creator<NationalStopListRequest> CREATOR = new Creator<NationalStopListRequest>() {
        @Override
        public NationalStopListRequest createFromParcel(Parcel source) {
            return new NationalStopListRequest(source);
        }

        @Override
        public NationalStopListRequest[] newArray(int size) {
            return new NationalStopListRequest[size];
        }
    };
}
