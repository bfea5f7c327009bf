/*
 * Pairs a travel class with its fare, both as strings, and copies them through a Parcel.
 */
package com.cymevio.pojo.national;

import android.os.Parcel;
import android.os.Parcelable;

public class NationalTrainClass implements Parcelable {
    public String classType;
    public String fare;

    /**
     * Public, unlike the other Parcel constructors here, so any code can build one from a Parcel;
     * it must read classType then fare to match writeToParcel.
     */
    public NationalTrainClass(Parcel in) {
        classType = in.readString();
        fare = in.readString();

    }

    public NationalTrainClass() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(classType);
        parcel.writeString(fare);
    }

    public static final Creator<NationalTrainClass> CREATOR = new Creator<NationalTrainClass>() {
        @Override
        public NationalTrainClass createFromParcel(Parcel in) {
            return new NationalTrainClass(in);
        }

        @Override
        public NationalTrainClass[] newArray(int size) {
            return new NationalTrainClass[size];
        }
    };
}
