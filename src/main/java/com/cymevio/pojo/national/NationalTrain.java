/*
 * Holds a train's name, number and mode and moves them across Android Parcels, writing and reading
 * the three strings in one fixed order. Its number doubles as the key it reports through the
 * UserData.UserDataInfo interface.
 */
package com.cymevio.pojo.national;

import android.os.Parcel;
import android.os.Parcelable;

import com.cymevio.pojo.UserData;

public class NationalTrain implements Parcelable, UserData.UserDataInfo{

    public String name;
    public String no;
    public String mode;

    public NationalTrain() {

    }

    /**
     * Reads fields in the same order writeToParcel writes them; reordering either side without the
     * other would swap values between fields.
     */
    protected NationalTrain(Parcel in) {
        name = in.readString();
        no = in.readString();
        mode = in.readString();
    }

    public static final Creator<NationalTrain> CREATOR = new Creator<NationalTrain>() {
        @Override
        public NationalTrain createFromParcel(Parcel in) {
            return new NationalTrain(in);
        }

        @Override
        public NationalTrain[] newArray(int size) {
            return new NationalTrain[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(no);
        parcel.writeString(mode);
    }

    /**
     * Returns the train number, so two objects with the same number share one id; it is null if no
     * was never set.
     */
    @Override
    public String uniqueId() {
        return no;
    }
}
