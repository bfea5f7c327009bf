/*
 * Holds one notification's content, targeting and feature-flag values, with the key strings for
 * those values kept as FIELD_ constants. Defaults leave an unset record unbounded: expiryDate is
 * Long.MAX_VALUE, minAppVersion is 0, maxAppVersion is Integer.MAX_VALUE and showNotification is
 * true. equals and hashCode cover the same sixteen fields, so instances can be compared or kept in
 * hash-based collections. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them.
 */
package com.cymevio.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationData implements Parcelable {
    /**
     * Several keys are spelled differently from the similar fields below, e.g. "image" against
     * imageLink and "source_link" against sourceLink.
     */
    public static final String FIELD_ID = "id";
    public static final String FIELD_TITLE = "title";
    public static final String FIELD_MESSAGE = "message";
    public static final String FIELD_ACTION = "action";
    public static final String FIELD_IMAGE_LINK = "image";
    public static final String FIELD_WEB_LINK = "source_link";
    public static final String FIELD_SOURCE_TEXT = "source_text";
    public static final String FIELD_REGION = "region";
    public static final String FIELD_EXPIRY_DATE = "expiry_date";
    public static final String FIELD_MIN_APP_VERSION = "min_app_version";
    public static final String FIELD_MAX_APP_VERSION = "max_app_version";
    public static final String FIELD_SHOW_NOTIFICATION = "show_notification";

    public static final String FIELD_FEATURE_NAME = "feature_name";
    public static final String FIELD_FEATURE_STATUS = "feature_status";


    public String notificationId;
    public String title;
    public String message;
    public String action;
    public String region;
    public String date;
    public String status;
    public String imageLink;
    public String sourceText;
    public String sourceLink;
    /**
     * Defaults to Long.MAX_VALUE, so comparing it with any current time in milliseconds finds it
     * not yet reached.
     */
    public long expiryDate = Long.MAX_VALUE;
    public long minAppVersion = 0;
    /**
     * The default is Integer.MAX_VALUE although the field is a long; its high 32 bits are zero, so
     * hashCode folds it to 2147483647 unchanged.
     */
    public long maxAppVersion = Integer.MAX_VALUE;
    public String featureName;
    public String featureStatus;
    /**
     * Defaults to true; a Parcel stores it as one byte, 1 or 0.
     */
    public boolean showNotification = true;

    public NotificationData() {

    }

    /**
     * Compares the primitives first and then every string with null-safe equality, so two nulls
     * count as equal; the getClass check rejects subclass instances.
     */
    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NotificationData that = (NotificationData) o;

        if (expiryDate != that.expiryDate) return false;
        if (minAppVersion != that.minAppVersion) return false;
        if (maxAppVersion != that.maxAppVersion) return false;
        if (showNotification != that.showNotification) return false;
        if (notificationId != null ? !notificationId.equals(that.notificationId) : that.notificationId != null)
            return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (message != null ? !message.equals(that.message) : that.message != null) return false;
        if (action != null ? !action.equals(that.action) : that.action != null) return false;
        if (region != null ? !region.equals(that.region) : that.region != null) return false;
        if (date != null ? !date.equals(that.date) : that.date != null) return false;
        if (status != null ? !status.equals(that.status) : that.status != null) return false;
        if (imageLink != null ? !imageLink.equals(that.imageLink) : that.imageLink != null)
            return false;
        if (sourceText != null ? !sourceText.equals(that.sourceText) : that.sourceText != null)
            return false;
        if (sourceLink != null ? !sourceLink.equals(that.sourceLink) : that.sourceLink != null)
            return false;
        if (featureName != null ? !featureName.equals(that.featureName) : that.featureName != null)
            return false;
        return featureStatus != null ? featureStatus.equals(that.featureStatus) : that.featureStatus == null;

    }

    /**
     * Uses the same fields as equals in a multiply-by-31 chain. Each long is folded to an int by
     * XORing its high and low halves: expiryDate Long.MAX_VALUE gives 0x7FFFFFFF ^ 0xFFFFFFFF =
     * 0x80000000, i.e. -2147483648.
     */
    @Override
    public int hashCode() {
        int result = notificationId != null ? notificationId.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (action != null ? action.hashCode() : 0);
        result = 31 * result + (region != null ? region.hashCode() : 0);
        result = 31 * result + (date != null ? date.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (imageLink != null ? imageLink.hashCode() : 0);
        result = 31 * result + (sourceText != null ? sourceText.hashCode() : 0);
        result = 31 * result + (sourceLink != null ? sourceLink.hashCode() : 0);
        result = 31 * result + (int) (expiryDate ^ (expiryDate >>> 32));
        result = 31 * result + (int) (minAppVersion ^ (minAppVersion >>> 32));
        result = 31 * result + (int) (maxAppVersion ^ (maxAppVersion >>> 32));
        result = 31 * result + (showNotification ? 1 : 0);
        result = 31 * result + (featureName != null ? featureName.hashCode() : 0);
        result = 31 * result + (featureStatus != null ? featureStatus.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ten strings, three longs and one byte, then the two feature strings. A new field must
     * go into the same position here and in the Parcel constructor, or every later value shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.notificationId);
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeString(this.action);
        dest.writeString(this.region);
        dest.writeString(this.date);
        dest.writeString(this.status);
        dest.writeString(this.imageLink);
        dest.writeString(this.sourceText);
        dest.writeString(this.sourceLink);
        dest.writeLong(this.expiryDate);
        dest.writeLong(this.minAppVersion);
        dest.writeLong(this.maxAppVersion);
        dest.writeByte(this.showNotification ? (byte) 1 : (byte) 0);
        dest.writeString(this.featureName);
        dest.writeString(this.featureStatus);
    }

    /**
     * Overwrites every default with the value from the Parcel, so the defaults only hold for
     * instances built with the no-arg constructor.
     */
    protected NotificationData(Parcel in) {
        this.notificationId = in.readString();
        this.title = in.readString();
        this.message = in.readString();
        this.action = in.readString();
        this.region = in.readString();
        this.date = in.readString();
        this.status = in.readString();
        this.imageLink = in.readString();
        this.sourceText = in.readString();
        this.sourceLink = in.readString();
        this.expiryDate = in.readLong();
        this.minAppVersion = in.readLong();
        this.maxAppVersion = in.readLong();
        this.showNotification = in.readByte() != 0;
        this.featureName = in.readString();
        this.featureStatus = in.readString();
    }

    public static final Creator<NotificationData> CREATOR = new Creator<NotificationData>() {
        @Override
        public NotificationData createFromParcel(Parcel source) {
            return new NotificationData(source);
        }

        @Override
        public NotificationData[] newArray(int size) {
            return new NotificationData[size];
        }
    };
}
