/*
 * Carries the details of a confirmed cab booking, including driver, vehicle, ETA and the driver's
 * position, all as strings. writeToParcel and the protected Parcel constructor handle the nine
 * strings in the same order. The driver latitude and longitude therefore stay as text and are not
 * parsed here.
 */
package com.cymevio.pojo.local;

import android.os.Parcel;
import android.os.Parcelable;

public class OlaBooking implements Parcelable {
    public String crn;
    public String driver_name;
    public String driver_number;
    public String cab_type;
    public String cab_number;
    public String car_model;
    public String eta;
    public String driver_lat;
    public String driver_lng;

    public OlaBooking() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.crn);
        dest.writeString(this.driver_name);
        dest.writeString(this.driver_number);
        dest.writeString(this.cab_type);
        dest.writeString(this.cab_number);
        dest.writeString(this.car_model);
        dest.writeString(this.eta);
        dest.writeString(this.driver_lat);
        dest.writeString(this.driver_lng);
    }

    /**
     * Each readString must match the write at the same position; because every field is a String,
     * swapping two lines would not fail but would put values in the wrong fields without any
     * error.
     */
    protected OlaBooking(Parcel in) {
        this.crn = in.readString();
        this.driver_name = in.readString();
        this.driver_number = in.readString();
        this.cab_type = in.readString();
        this.cab_number = in.readString();
        this.car_model = in.readString();
        this.eta = in.readString();
        this.driver_lat = in.readString();
        this.driver_lng = in.readString();
    }

    public static final Parcelable.Creator<OlaBooking> CREATOR = new Parcelable.Creator<OlaBooking>() {
        @Override
        public OlaBooking createFromParcel(Parcel source) {
            return new OlaBooking(source);
        }

        @Override
        public OlaBooking[] newArray(int size) {
            return new OlaBooking[size];
        }
    };
}
