/*
 * Wraps one user record (favourite, recent item, report, request or saved place) with device, user
 * and region fields, a list of modes and a polymorphic payload in data. Jackson picks the
 * payload's concrete class from the subType property, and several subType names resolve to the
 * same class. Parcelling covers the scalar fields and modes but not data, so data is null on an
 * instance read from a Parcel.
 */
package com.cymevio.pojo;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.cymevio.pojo.national.GpsLocation;
import com.cymevio.pojo.national.NationalTrain;
import com.cymevio.pojo.national.PnrUserData;
import com.cymevio.service.request.AtoBRequest;
import com.cymevio.service.request.NationalTrainAtoBRequest;
import com.cymevio.service.request.PnrRequest;
import com.cymevio.service.request.TimetableRequest;
import com.cymevio.util.LocalConfig;

import java.util.ArrayList;
import java.util.List;

public class UserData implements Parcelable {

    public static final String TYPE_FAVORITE = "favorite";
    public static final String TYPE_RECENT = "local_recent";
    public static final String USER_DATA_TYPE = "user_reports";
    public static final String USER_DATA_SUBTYPE = "feedback";
    /**
     * subType names that serve as Jackson type ids for data below.
     */
    public static final String REQUEST_ATOB_ONLINE = "requestAtobOnline";
    public static final String REQUEST_TIMETABLE_OFFLINE = "requestTimetableOffline";
    public static final String REQUEST_NATIONAL_TRAIN_ATOB = "requestNationalAtobOffline";
    public static final String PNR = "nationalTrainPnr";
    public static final String STOP_CITY = "stopCity";
    public static final String STOP_NATIONAL = "stopNational";
    public static final String NATIONAL_TRAIN_STATUS = "nationalTrainStatus";
    public static final String SAVED_ADDRESS = "saved_address";
    public static final String LOCATION = "location";

    public String id;
    public String deviceID;
    public String token;
    public String userID;
    public String type;
    public String subType;
    public String requestType;
    public String region;
    /**
     * Private and never reassigned: setModes copies into this list, readStringList fills it, and
     * getModes returns the live list.
     */
    private List<String> modes = new ArrayList<>();


    /**
     * EXTERNAL_PROPERTY means the type id comes from the sibling subType property of this object,
     * not from inside the data value.
     */
    @JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXTERNAL_PROPERTY, property = "subType")
    @JsonSubTypes({
            // STOP_CITY, STOP_NATIONAL and "stops" all resolve to Stop, and "search" and
            // REQUEST_ATOB_ONLINE both resolve to AtoBRequest, so only the subType string tells
            // these records apart.
            @JsonSubTypes.Type(name = REQUEST_ATOB_ONLINE, value = AtoBRequest.class),
            @JsonSubTypes.Type(name = REQUEST_TIMETABLE_OFFLINE, value = TimetableRequest.class),
            @JsonSubTypes.Type(name = REQUEST_NATIONAL_TRAIN_ATOB, value = NationalTrainAtoBRequest.class),
            @JsonSubTypes.Type(name = PNR, value = PnrUserData.class),
            @JsonSubTypes.Type(name = STOP_CITY, value = Stop.class),
            @JsonSubTypes.Type(name = STOP_NATIONAL, value = Stop.class),
            @JsonSubTypes.Type(name = USER_DATA_SUBTYPE, value = UserReport.class),
            @JsonSubTypes.Type(name = NATIONAL_TRAIN_STATUS, value = NationalTrain.class),
            @JsonSubTypes.Type(name = SAVED_ADDRESS, value = MyPlaces.class),
            @JsonSubTypes.Type(name = LOCATION, value = GpsLocation.class),
            @JsonSubTypes.Type(name = "search", value = AtoBRequest.class),
            @JsonSubTypes.Type(name = "localSearch", value = TimetableRequest.class),
            @JsonSubTypes.Type(name = "nationalSearch", value = NationalTrainAtoBRequest.class),
            @JsonSubTypes.Type(name = "pnrRequest", value = PnrRequest.class),
            @JsonSubTypes.Type(name = "stops", value = Stop.class)
    })
    public UserDataInfo data;

    public UserData() {
    }

    /**
     * Fills deviceID from LocalConfig; the other fields stay null and modes stays empty.
     */
    public UserData(Context context) {
        deviceID = LocalConfig.getDeviceId(context);
    }


    /**
     * Reads the fields in the order writeToParcel writes them. A flag byte says whether a string
     * list follows; when the flag is 0, modes stays empty.
     */
    public UserData(Parcel in) {
        id = in.readString();
        deviceID = in.readString();
        token = in.readString();
        userID = in.readString();
        type = in.readString();
        subType = in.readString();
        requestType = in.readString();
        region = in.readString();
        if (in.readByte() != 0x00) {
            // Fills the existing list instance, so the field stays non-null.
            in.readStringList(modes);
        }
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(deviceID);
        dest.writeString(token);
        dest.writeString(userID);
        dest.writeString(type);
        dest.writeString(subType);
        dest.writeString(requestType);
        dest.writeString(region);
        // An empty list writes only the 0 flag, and reading it back leaves the new list empty; a
        // non-empty list writes 1 and then the strings.
        dest.writeByte((byte) (!modes.isEmpty() ? 0x01 : 0x00));
        if (!modes.isEmpty()) {
            dest.writeStringList(modes);
        }
    }

    public List<String> getModes() {
        return modes;
    }

    /**
     * Clears the list and then copies into it, so passing null empties the list, and later changes
     * to the caller's list do not reach this object.
     */
    public void setModes(List<String> modes) {
        this.modes.clear();
        if (modes != null) {
            this.modes.addAll(modes);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        UserData other = UserData.class.cast(obj);
        // modes is never null, so its branch always uses List.equals, which compares by order.
        // data uses its own equals; for Stop, that compares every field.
        return (id == null ? other.id == null : id.equals(other.id)) &&
                (deviceID == null ? other.deviceID == null : deviceID.equals(other.deviceID)) &&
                (userID == null ? other.userID == null : userID.equals(other.userID)) &&
                (token == null ? other.token == null : token.equals(other.token)) &&
                (type == null ? other.type == null : type.equals(other.type)) &&
                (subType == null ? other.subType == null : subType.equals(other.subType)) &&
                (requestType == null ? other.requestType == null : requestType.equals(other.requestType)) &&
                (region == null ? other.region == null : region.equals(other.region)) &&
                (modes == null ? other.modes == null : modes.equals(other.modes)) &&
                (data == null ? other.data == null : data.equals(other.data));
    }

    @Override
    public int hashCode() {
        // Combines the same ten fields as equals with the multiply-by-31 chain, so equal instances
        // hash alike.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (deviceID != null ? deviceID.hashCode() : 0);
        result = 31 * result + (userID != null ? userID.hashCode() : 0);
        result = 31 * result + (token != null ? token.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (subType != null ? subType.hashCode() : 0);
        result = 31 * result + (requestType != null ? requestType.hashCode() : 0);
        result = 31 * result + (region != null ? region.hashCode() : 0);
        result = 31 * result + (modes != null ? modes.hashCode() : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    /**
     * Contract for payload classes: uniqueId returns the key that identifies the payload, such as
     * stopId for Stop and id for MyPlaces.
     */
    public interface UserDataInfo {
        String uniqueId();
    }
}
