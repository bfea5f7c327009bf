/*
 * Represents a stop or location with an id, agency, name, mode, coordinates, a category type and
 * an optional nearby distance. sortListByFilter orders search results by the category type, then
 * by whether the name matches the filter text, then by Mode route types and names. The class also
 * serves as a UserData payload identified by stopId, and as a Parcelable whose field order must
 * match between writeToParcel and the Parcel constructor.
 */
package com.cymevio.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class Stop implements Parcelable, UserData.UserDataInfo {

    /**
     * Category codes for type; sortListByFilter puts lower values first, so current location comes
     * before favourite, nearby, recent and other.
     */
    public static final int TYPE_CURRENT_LOCATION = 0;
    public static final int TYPE_FAVOURITE = 1;
    public static final int TYPE_NEARBY = 2;
    public static final int TYPE_RECENT = 3;
    public static final int TYPE_OTHER = 4;
    public String stopId;
    public String agency;
    public String stopName;
    public String mode;
    public String desc;
    /**
     * Defaults to 4, the TYPE_OTHER value, so untyped stops sort last.
     */
    public int type = 4;
    public double lat;
    public double lon;
    /**
     * -1 is the default until a distance is set; equals and hashCode include this field.
     */
    public double nearbyDistance = -1;

    public Stop() {
    }


    /**
     * Sorts the list in place and does nothing when either argument is null. The filter is trimmed
     * and lower-cased with Locale.ROOT once, outside the comparator.
     */
    public static void sortListByFilter(List<Stop> list, String filter) {
        if (list != null && filter != null) {
            final String filterString = filter.trim().toLowerCase(Locale.ROOT);
            Collections.sort(list, new Comparator<Stop>() {
                // Orders by type ascending. Within a type, names that start with the filter come
                // first. Two prefix matches order by route type when both modes are set, then by
                // name. With the filter "ma", "Main St" sorts before "Old Market" because only the
                // first starts with "ma".
                @Override
                public int compare(Stop lhs, Stop rhs) {
                    if (lhs.type < rhs.type) {
                        return -1;
                    } else if (lhs.type > rhs.type) {
                        return 1;
                    }

                    // A null stopName throws NullPointerException here, which aborts the whole
                    // sort.
                    boolean lp = lhs.stopName.toLowerCase(Locale.ROOT).startsWith(filterString);
                    boolean rp = rhs.stopName.toLowerCase(Locale.ROOT).startsWith(filterString);
                    if (lp && rp) {
                        if (lhs.mode != null && rhs.mode != null) {
                            // Modes without a route type give -1, so they sort ahead of tram (0);
                            // if either mode is null, the comparison goes straight to the names.
                            int lpri = Mode.getRouteTypeFromMode(lhs.mode);
                            int rpri = Mode.getRouteTypeFromMode(rhs.mode);
                            if (lpri < rpri) {
                                return -1;
                            } else if (rpri < lpri) {
                                return 1;
                            }
                        }
                        // Names compare with case-sensitive compareTo, unlike the prefix test, so
                        // "b" sorts after "Z" (98 > 90).
                        return lhs.stopName.compareTo(rhs.stopName);
                    } else if (lp) {
                        return -1;
                    } else if (rp) {
                        return 1;
                    } else {
                        return lhs.stopName.compareTo(rhs.stopName);
                    }
                }
            });
        }
    }

    /**
     * Doubles are compared with Double.compare, so NaN equals NaN and 0.0 differs from -0.0.
     * instanceof lets subclass instances pass the type check.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Stop)) return false;

        Stop stop = (Stop) o;

        return type == stop.type &&
                Double.compare(stop.lat, lat) == 0 &&
                Double.compare(stop.lon, lon) == 0 &&
                Double.compare(stop.nearbyDistance, nearbyDistance) == 0 &&
                (stopId != null ? stopId.equals(stop.stopId) : stop.stopId == null) &&
                (agency != null ? agency.equals(stop.agency) : stop.agency == null) &&
                (stopName != null ? stopName.equals(stop.stopName) : stop.stopName == null) &&
                (mode != null ? mode.equals(stop.mode) : stop.mode == null) &&
                (desc != null ? desc.equals(stop.desc) : stop.desc == null);
    }

    @Override
    public int hashCode() {
        int result = stopId != null ? stopId.hashCode() : 0;
        result = 31 * result + (agency != null ? agency.hashCode() : 0);
        result = 31 * result + (stopName != null ? stopName.hashCode() : 0);
        result = 31 * result + (mode != null ? mode.hashCode() : 0);
        result = 31 * result + (desc != null ? desc.hashCode() : 0);
        result = 31 * result + type;
        // Each double becomes its bit pattern and is folded like a long, which agrees with
        // Double.compare as used in equals.
        long temp;
        temp = Double.doubleToLongBits(lat);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(lon);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(nearbyDistance);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    /**
     * Identity as a payload is stopId alone, while equals compares every field.
     */
    @Override
    public String uniqueId() {
        return stopId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Five strings, one int and three doubles; the Parcel constructor reads them back in this same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.stopId);
        dest.writeString(this.agency);
        dest.writeString(this.stopName);
        dest.writeString(this.mode);
        dest.writeString(this.desc);
        dest.writeInt(this.type);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lon);
        dest.writeDouble(this.nearbyDistance);
    }

    protected Stop(Parcel in) {
        this.stopId = in.readString();
        this.agency = in.readString();
        this.stopName = in.readString();
        this.mode = in.readString();
        this.desc = in.readString();
        this.type = in.readInt();
        this.lat = in.readDouble();
        this.lon = in.readDouble();
        this.nearbyDistance = in.readDouble();
    }

    public static final Parcelable.Creator<Stop> CREATOR = new Parcelable.Creator<Stop>() {
        @Override
        public Stop createFromParcel(Parcel source) {
            return new Stop(source);
        }

        @Override
        public Stop[] newArray(int size) {
            return new Stop[size];
        }
    };
}
