/*
 * Carries a place-details response as a chain of Parcelable objects: the wrapper holds a result,
 * the result holds a geometry, and the geometry holds a location with latitude and longitude. Each
 * level writes only its child with writeParcelable, and each Parcel constructor reads it back with
 * readParcelable using the child class's loader, so the whole chain can travel inside an Intent or
 * Bundle. The only raw data written is the two doubles at the bottom; every other level adds just
 * the nesting that writeParcelable records. Any change to a class's written fields must be
 * mirrored in its Parcel constructor, in the same order.
 */
package com.cymevio.service.response;

import android.os.Parcel;
import android.os.Parcelable;

public class GooglePlaceDetailsWrapper implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null result is written as a null marker by writeParcelable, and the matching read
        // gives null back.
        dest.writeParcelable(this.result, flags);
    }

    public GooglePlaceDetailsWrapper() {
    }

    protected GooglePlaceDetailsWrapper(Parcel in) {
        // The loader must be able to load GooglePlaceDetailsResult, whose CREATOR then builds the
        // nested object from the same Parcel.
        this.result = in.readParcelable(GooglePlaceDetailsResult.class.getClassLoader());
    }

    public static final Creator<GooglePlaceDetailsWrapper> CREATOR = new Creator<GooglePlaceDetailsWrapper>() {
        @Override
        public GooglePlaceDetailsWrapper createFromParcel(Parcel source) {
            return new GooglePlaceDetailsWrapper(source);
        }

        @Override
        public GooglePlaceDetailsWrapper[] newArray(int size) {
            return new GooglePlaceDetailsWrapper[size];
        }
    };

    public GooglePlaceDetailsResult result;

    public static class GooglePlaceDetailsResult implements Parcelable {

        public static final Creator<GooglePlaceDetailsResult> CREATOR = new Creator<GooglePlaceDetailsResult>() {
            @Override
            public GooglePlaceDetailsResult createFromParcel(Parcel source) {
                return new GooglePlaceDetailsResult(source);
            }

            @Override
            public GooglePlaceDetailsResult[] newArray(int size) {
                return new GooglePlaceDetailsResult[size];
            }
        };
        /**
         * Starts as an empty geometry, so a newly built result never has a null geometry; the
         * Parcel constructor replaces it with whatever was read.
         */
        public GoogleAddressGeometry geometry = new GoogleAddressGeometry();

        public GooglePlaceDetailsResult() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.geometry, flags);
        }

        protected GooglePlaceDetailsResult(Parcel in) {
            this.geometry = in.readParcelable(GoogleAddressGeometry.class.getClassLoader());
        }
    }

    public static class GoogleAddressGeometry implements Parcelable {

        public static final Creator<GoogleAddressGeometry> CREATOR = new Creator<GoogleAddressGeometry>() {
            @Override
            public GoogleAddressGeometry createFromParcel(Parcel source) {
                return new GoogleAddressGeometry(source);
            }

            @Override
            public GoogleAddressGeometry[] newArray(int size) {
                return new GoogleAddressGeometry[size];
            }
        };
        public GooglePlaceLocation location = new GooglePlaceLocation();

        public GoogleAddressGeometry() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.location, flags);
        }

        protected GoogleAddressGeometry(Parcel in) {
            this.location = in.readParcelable(GooglePlaceLocation.class.getClassLoader());
        }
    }

    public static class GooglePlaceLocation implements Parcelable {

        /**
         * Both start at 0.0 until they are assigned or read from a Parcel.
         */
        public double lat, lng;

        public GooglePlaceLocation() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Latitude is written before longitude and the Parcel constructor reads them in that
            // order; swapping either pair would swap the coordinates.
            dest.writeDouble(this.lat);
            dest.writeDouble(this.lng);
        }

        public static final Creator<GooglePlaceLocation> CREATOR = new Creator<GooglePlaceLocation>() {
            @Override
            public GooglePlaceLocation createFromParcel(Parcel source) {
                return new GooglePlaceLocation(source);
            }

            @Override
            public GooglePlaceLocation[] newArray(int size) {
                return new GooglePlaceLocation[size];
            }
        };

        protected GooglePlaceLocation(Parcel in) {
            this.lat = in.readDouble();
            this.lng = in.readDouble();
        }
    }
}
