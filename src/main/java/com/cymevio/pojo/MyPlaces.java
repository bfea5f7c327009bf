/*
 * A named saved place with its own id and an attached Stop. It can serve as a UserData payload
 * through uniqueId and be passed around as a Parcelable.
 */
package com.cymevio.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class MyPlaces implements Parcelable,UserData.UserDataInfo {
    public String id;
    public String name;
    /**
     * Starts as an empty Stop, but reading from a Parcel replaces it and yields null if null was
     * written.
     */
    public Stop stop = new Stop();

    public MyPlaces() {
    }


    
    /**
     * A saved place is identified by its own id, not by the id of its Stop.
     */
    @Override
    public String uniqueId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        // Stop is nested as a Parcelable, so the field order in Stop.writeToParcel applies here as
        // well.
        dest.writeParcelable(this.stop, flags);
    }

    protected MyPlaces(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.stop = in.readParcelable(Stop.class.getClassLoader());
    }

    public static final Parcelable.Creator<MyPlaces> CREATOR = new Parcelable.Creator<MyPlaces>() {
        @Override
        public MyPlaces createFromParcel(Parcel source) {
            return new MyPlaces(source);
        }

        @Override
        public MyPlaces[] newArray(int size) {
            return new MyPlaces[size];
        }
    };
}
