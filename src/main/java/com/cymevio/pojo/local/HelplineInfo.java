/*
 * Describes one helpline entry: a priority, agency type and agency names with icon URLs, lists of
 * phone numbers and emails, and a website. It is passed between components as a Parcel, with the
 * same field order on write and read. The fields are public, and only the two lists have setters.
 */
package com.cymevio.pojo.local;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HelplineInfo implements Parcelable {
    public int priority;
    public String agencyType;
    public String agencyTypeIconUrl;
    public String agency;
    public String agencyIconUrl;
    public List<String> phoneNumbers;
    public List<String> email;
    public String website;

    public HelplineInfo() {
    }

    public void setPhoneNumbers(List<String> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public void setEmail(List<String> email) {
        this.email = email;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.priority);
        dest.writeString(this.agencyType);
        dest.writeString(this.agencyTypeIconUrl);
        dest.writeString(this.agency);
        dest.writeString(this.agencyIconUrl);
        // writeStringList writes a count followed by each string; a null list is written as a null
        // marker.
        dest.writeStringList(this.phoneNumbers);
        dest.writeStringList(this.email);
        dest.writeString(this.website);
    }

    protected HelplineInfo(Parcel in) {
        this.priority = in.readInt();
        this.agencyType = in.readString();
        this.agencyTypeIconUrl = in.readString();
        this.agency = in.readString();
        this.agencyIconUrl = in.readString();
        // createStringArrayList returns a new ArrayList, or null when the written list was null,
        // so phoneNumbers and email can be null after unparcelling.
        this.phoneNumbers = in.createStringArrayList();
        this.email = in.createStringArrayList();
        this.website = in.readString();
    }

    public static final Creator<HelplineInfo> CREATOR = new Creator<HelplineInfo>() {
        @Override
        public HelplineInfo createFromParcel(Parcel source) {
            return new HelplineInfo(source);
        }

        @Override
        public HelplineInfo[] newArray(int size) {
            return new HelplineInfo[size];
        }
    };
}
