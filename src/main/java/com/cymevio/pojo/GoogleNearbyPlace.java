/*
 * Holds one nearby-place result (a name, a vicinity string and a geometry object) and lets Android
 * pass it between components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the fields in the same order.
 */
package com.cymevio.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.cymevio.service.response.GooglePlaceDetailsWrapper;

public class GoogleNearbyPlace implements Parcelable {
    public String name;
    public String vicinity;
    // This component contains the results's location.
    public GooglePlaceDetailsWrapper.GoogleAddressGeometry geometry;

    /**
     * Leaves all three fields null for callers to fill.
     */
    public GoogleNearbyPlace() {
    }





    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.vicinity);
        // Geometry is written as a nested Parcelable, so its type must implement Parcelable; a
        // null geometry is written and read back as null.
        dest.writeParcelable(this.geometry, flags);
    }

    protected GoogleNearbyPlace(Parcel in) {
        this.name = in.readString();
        this.vicinity = in.readString();
        // The geometry class's loader is passed so the nested object's creator can be found when
        // reading.
        this.geometry = in.readParcelable(GooglePlaceDetailsWrapper.GoogleAddressGeometry.class.getClassLoader());
    }

    public static final Parcelable.Creator<GoogleNearbyPlace> CREATOR = new Parcelable.Creator<GoogleNearbyPlace>() {
        @Override
        public GoogleNearbyPlace createFromParcel(Parcel source) {
            return new GoogleNearbyPlace(source);
        }

        @Override
        public GoogleNearbyPlace[] newArray(int size) {
            return new GoogleNearbyPlace[size];
        }
    };
}
