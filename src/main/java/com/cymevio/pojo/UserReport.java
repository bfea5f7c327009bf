/*
 * Holds one user-submitted report with app and device details and passes it between Android
 * components as a Parcel. The Parcel constructor reads fields in the same order that writeToParcel
 * writes them: two ints, then six strings. A change to one side must be mirrored in the other, or
 * every later field is read from the wrong position.
 */
package com.cymevio.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

public class UserReport implements Parcelable, UserData.UserDataInfo {
    public int androidVersion;
    public int appVersion;
    public String reportType;
    public String comments;
    public String request;
    public String deviceModel;
    public String deviceBrand;
    public String internetConnection;

    public UserReport() {
    }

    /**
     * Used by CREATOR to rebuild a report from a Parcel that writeToParcel produced; it assumes
     * that exact layout.
     */
    public UserReport(Parcel in) {
        androidVersion = in.readInt();
        appVersion = in.readInt();
        reportType = in.readString();
        comments = in.readString();
        request = in.readString();
        deviceModel = in.readString();
        deviceBrand = in.readString();
        internetConnection = in.readString();
    }

    public static final Parcelable.Creator<UserReport> CREATOR = new Parcelable.Creator<UserReport>() {
        @Override
        public UserReport createFromParcel(Parcel source) {
            return new UserReport(source);
        }

        @Override
        public UserReport[] newArray(int size) {
            return new UserReport[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.androidVersion);
        dest.writeInt(this.appVersion);
        dest.writeString(this.reportType);
        dest.writeString(this.comments);
        dest.writeString(this.request);
        dest.writeString(this.deviceModel);
        dest.writeString(this.deviceBrand);
        dest.writeString(this.internetConnection);
    }

    /**
     * Builds a new random UUID string on every call instead of storing one, so repeated calls on
     * the same report give different ids.
     */
    @Override
    public String uniqueId() {
        return UUID.randomUUID().toString();
    }
}
