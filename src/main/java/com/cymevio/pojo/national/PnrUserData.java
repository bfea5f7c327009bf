/*
 * Records a saved ticket lookup: a reference, a train number, two long values and a mode string,
 * moved through Parcels in a fixed order. The ticket reference serves as its id for
 * UserData.UserDataInfo.
 */
package com.cymevio.pojo.national;

import android.os.Parcel;
import android.os.Parcelable;

import com.cymevio.pojo.UserData;

public class PnrUserData implements Parcelable, UserData.UserDataInfo{
    public String pnr;
    public String trainNo;
    public long doj;
    public long lastUpdate;
    public String mode;

    public PnrUserData() {
    }

    /**
     * Reads two strings, two longs, then a string; the long reads must stay between trainNo and
     * mode to match writeToParcel.
     */
    protected PnrUserData(Parcel in) {
        pnr = in.readString();
        trainNo = in.readString();
        doj = in.readLong();
        lastUpdate = in.readLong();
        mode = in.readString();
    }

    public static final Creator<PnrUserData> CREATOR = new Creator<PnrUserData>() {
        @Override
        public PnrUserData createFromParcel(Parcel in) {
            return new PnrUserData(in);
        }

        @Override
        public PnrUserData[] newArray(int size) {
            return new PnrUserData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(pnr);
        parcel.writeString(trainNo);
        parcel.writeLong(doj);
        parcel.writeLong(lastUpdate);
        parcel.writeString(mode);
    }

    /**
     * Returns pnr, so entries with the same reference share one id.
     */
    @Override
    public String uniqueId() {
        return pnr;
    }
}
