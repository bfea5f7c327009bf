/*
 * Describes a transit route by id, short name, long name, description and agency; it is
 * Parcelable, with the five strings written and read in the same order. sortListByFilter reorders
 * a caller's list in place so that routes whose short name begins with a search text come first.
 */
package com.cymevio.pojo.local;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class TimetableRoute implements Parcelable {
    public String routeId;
    public String shortName;
    public String longName;
    public String desc;
    public String agency;

    public TimetableRoute() {
    }

    /**
     * Gives each element a rank: 0 when its shortName starts with the trimmed, lower-cased query,
     * 1 when it does not, and 2 when the route or its shortName is null. Collections.sort is
     * stable, so order within a rank is kept. Example: text " 5 " becomes "5", and [12, 5A, null,
     * 50] becomes [5A, 50, 12, null]. An empty query matches every non-null shortName, so only the
     * nulls move. A null list or null text leaves the list untouched.
     */
    public static void sortListByFilter(List<TimetableRoute> list, final String text) {
        if (list != null && text != null) {
            // Locale.ROOT keeps lower-casing independent of the device language, so the query and
            // the short names follow the same rules.
            final String query = text.trim().toLowerCase(Locale.ROOT);
            Collections.sort(list, new Comparator<TimetableRoute>() {
                @Override
                public int compare(TimetableRoute lhs, TimetableRoute rhs) {
                    // Null routes and routes with a null shortName sort last. When both sides are
                    // like this, they count as equal and keep their relative order.
                    if ((lhs == null || lhs.shortName == null) && (rhs == null || rhs.shortName == null)) return 0;
                    if (lhs == null || lhs.shortName == null) return 1;
                    if (rhs == null || rhs.shortName == null) return -1;
                    if (lhs.shortName.toLowerCase(Locale.ROOT).startsWith(query) && rhs.shortName.toLowerCase(Locale.ROOT).startsWith(query)) return 0;
                    if (lhs.shortName.toLowerCase(Locale.ROOT).startsWith(query)) return -1;
                    if (rhs.shortName.toLowerCase(Locale.ROOT).startsWith(query)) return 1;
                    else return 0;
                }
            });
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.routeId);
        dest.writeString(this.shortName);
        dest.writeString(this.longName);
        dest.writeString(this.desc);
        dest.writeString(this.agency);
    }

    /**
     * Reads the five strings in the same order writeToParcel writes them.
     */
    protected TimetableRoute(Parcel in) {
        this.routeId = in.readString();
        this.shortName = in.readString();
        this.longName = in.readString();
        this.desc = in.readString();
        this.agency = in.readString();
    }

    public static final Parcelable.Creator<TimetableRoute> CREATOR = new Parcelable.Creator<TimetableRoute>() {
        @Override
        public TimetableRoute createFromParcel(Parcel source) {
            return new TimetableRoute(source);
        }

        @Override
        public TimetableRoute[] newArray(int size) {
            return new TimetableRoute[size];
        }
    };
}
