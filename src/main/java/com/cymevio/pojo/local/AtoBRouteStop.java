/*
 * Stores one stop on a route: stop and route identifiers, its position in the sequence, its name
 * and its coordinates, behind getters and setters over private fields. writeToParcel and the
 * protected Parcel constructor use the same order: two strings, an int, a string and two doubles.
 * The accessors use camel case while the fields keep underscores, so the accessor names, not the
 * field names, are what callers see.
 */
package com.cymevio.pojo.local;

import android.os.Parcel;
import android.os.Parcelable;

public class AtoBRouteStop implements Parcelable {
    private String stop_id;
    private String route_id;
    /**
     * Starts at 0 when unset, and the Parcel round trip keeps whatever value was set; nothing here
     * limits its range.
     */
    private int sequence;
    private String stop_name;
    private double stopLat;
    private double stopLon;

    public AtoBRouteStop() {
    }

    public String getStopId() {
        return stop_id;
    }

    public void setStopId(String stop_id) {
        this.stop_id = stop_id;
    }

    public String getRouteId() {
        return route_id;
    }

    public void setRouteId(String route_id) {
        this.route_id = route_id;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getStopName() {
        return stop_name;
    }

    public void setStopName(String stop_name) {
        this.stop_name = stop_name;
    }

    public double getStopLat() {
        return stopLat;
    }

    public void setStopLat(double stopLat) {
        this.stopLat = stopLat;
    }

    public double getStopLon() {
        return stopLon;
    }

    public void setStopLon(double stopLon) {
        this.stopLon = stopLon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.stop_id);
        dest.writeString(this.route_id);
        dest.writeInt(this.sequence);
        dest.writeString(this.stop_name);
        dest.writeDouble(this.stopLat);
        dest.writeDouble(this.stopLon);
    }

    /**
     * Reads the int sequence between the route id and the stop name, mirroring writeToParcel;
     * keeping this order in step is what brings all six fields back intact.
     */
    protected AtoBRouteStop(Parcel in) {
        this.stop_id = in.readString();
        this.route_id = in.readString();
        this.sequence = in.readInt();
        this.stop_name = in.readString();
        this.stopLat = in.readDouble();
        this.stopLon = in.readDouble();
    }

    public static final Parcelable.Creator<AtoBRouteStop> CREATOR = new Parcelable.Creator<AtoBRouteStop>() {
        @Override
        public AtoBRouteStop createFromParcel(Parcel source) {
            return new AtoBRouteStop(source);
        }

        @Override
        public AtoBRouteStop[] newArray(int size) {
            return new AtoBRouteStop[size];
        }
    };
}
