/*
 * Carries one autocomplete suggestion, its display text and place_id, as a Parcelable so it can be
 * put into Intents or Bundles.
 */
package com.cymevio.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class GooglePlaceAutoComplete implements Parcelable{
    public String description;
    public String place_id;

    public GooglePlaceAutoComplete() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        dest.writeString(this.place_id);
    }

    /**
     * Reads description and then place_id, the same order writeToParcel uses; swapping either side
     * would put each value into the other field.
     */
    protected GooglePlaceAutoComplete(Parcel in) {
        this.description = in.readString();
        this.place_id = in.readString();
    }

    public static final Creator<GooglePlaceAutoComplete> CREATOR = new Creator<GooglePlaceAutoComplete>() {
        @Override
        public GooglePlaceAutoComplete createFromParcel(Parcel source) {
            return new GooglePlaceAutoComplete(source);
        }

        @Override
        public GooglePlaceAutoComplete[] newArray(int size) {
            return new GooglePlaceAutoComplete[size];
        }
    };
}
