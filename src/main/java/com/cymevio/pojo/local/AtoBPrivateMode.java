/*
 * Carries a private-vehicle option for an A-to-B trip: a vehicle label plus a nested cost record
 * of duration and fare ranges, both Parcelable. Writing puts the vehicle string first and then the
 * cost through writeParcelable. writeParcelable records the class name so the reader can find
 * AtobPrivateModeCost.CREATOR through the given class loader. The protected Parcel constructor
 * reads both back in the same order.
 */
package com.cymevio.pojo.local;

import android.os.Parcel;
import android.os.Parcelable;

public class AtoBPrivateMode implements Parcelable {
    public String vehicle;
    /**
     * May be null; writeParcelable then stores a null marker and readParcelable returns null for
     * it.
     */
    public AtobPrivateModeCost cost;

    public AtoBPrivateMode() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.vehicle);
        dest.writeParcelable(this.cost, flags);
    }

    protected AtoBPrivateMode(Parcel in) {
        this.vehicle = in.readString();
        this.cost = in.readParcelable(AtobPrivateModeCost.class.getClassLoader());
    }

    public static final Parcelable.Creator<AtoBPrivateMode> CREATOR = new Parcelable.Creator<AtoBPrivateMode>() {
        @Override
        public AtoBPrivateMode createFromParcel(Parcel source) {
            return new AtoBPrivateMode(source);
        }

        @Override
        public AtoBPrivateMode[] newArray(int size) {
            return new AtoBPrivateMode[size];
        }
    };

    public static class AtobPrivateModeCost implements Parcelable {

        public long minDuration;
        public long maxDuration;
        public int minFare;
        public int maxFare;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.minDuration);
            dest.writeLong(this.maxDuration);
            dest.writeInt(this.minFare);
            dest.writeInt(this.maxFare);
        }

        public AtobPrivateModeCost() {
        }

        /**
         * Reads the two longs before the two ints to match writeToParcel; reading an int where a
         * long was written would misalign every value after it.
         */
        protected AtobPrivateModeCost(Parcel in) {
            this.minDuration = in.readLong();
            this.maxDuration = in.readLong();
            this.minFare = in.readInt();
            this.maxFare = in.readInt();
        }

        public static final Parcelable.Creator<AtobPrivateModeCost> CREATOR = new Parcelable.Creator<AtobPrivateModeCost>() {
            @Override
            public AtobPrivateModeCost createFromParcel(Parcel source) {
                return new AtobPrivateModeCost(source);
            }

            @Override
            public AtobPrivateModeCost[] newArray(int size) {
                return new AtobPrivateModeCost[size];
            }
        };
    }
}
