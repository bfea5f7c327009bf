/*
 * Represents one cab option for a trip: display name, currency and units, ETA, distance and image
 * as strings, plus a list of fare breakdowns. Each FareBreakUp carries rate strings and an
 * optional Surcharge. The outer list is written with writeTypedList and rebuilt with
 * createTypedArrayList(FareBreakUp.CREATOR), while the single Surcharge goes through
 * writeParcelable and readParcelable with its class loader. RideEstimate is a separate five-string
 * record with its own CREATOR.
 */
package com.cymevio.pojo.local;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OlaItinerary implements Parcelable {
    public String id;
    public String display_name;
    public String currency;
    public String distance_units;
    public String time_units;
    public String eta;
    public String distance;
    public String image;
    /**
     * Package-private, unlike the other fields, so only code in this package can read or set it
     * directly.
     */
    List<FareBreakUp> fare_breakup;


    public OlaItinerary() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.display_name);
        dest.writeString(this.currency);
        dest.writeString(this.distance_units);
        dest.writeString(this.time_units);
        dest.writeString(this.eta);
        dest.writeString(this.distance);
        dest.writeString(this.image);
        // writeTypedList leaves out class names, so the reader must name FareBreakUp.CREATOR; a
        // null list is written as a null marker and comes back as null from createTypedArrayList.
        dest.writeTypedList(this.fare_breakup);
    }

    protected OlaItinerary(Parcel in) {
        this.id = in.readString();
        this.display_name = in.readString();
        this.currency = in.readString();
        this.distance_units = in.readString();
        this.time_units = in.readString();
        this.eta = in.readString();
        this.distance = in.readString();
        this.image = in.readString();
        this.fare_breakup = in.createTypedArrayList(FareBreakUp.CREATOR);
    }

    public static final Parcelable.Creator<OlaItinerary> CREATOR = new Parcelable.Creator<OlaItinerary>() {
        @Override
        public OlaItinerary createFromParcel(Parcel source) {
            return new OlaItinerary(source);
        }

        @Override
        public OlaItinerary[] newArray(int size) {
            return new OlaItinerary[size];
        }
    };

    /**
     * Four strings, name, type, description and value, written and read in declaration order; the
     * value is kept as text, not as a number.
     */
    public static class Surcharge implements Parcelable {

        public String name;
        public String type;
        public String description;
        public String value;

        public Surcharge() {
        }

        public Surcharge(Parcel in) {
            this.name = in.readString();
            this.type = in.readString();
            this.description = in.readString();
            this.value = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(this.name);
            out.writeString(this.type);
            out.writeString(this.description);
            out.writeString(this.value);

        }

        public static final Parcelable.Creator<Surcharge> CREATOR = new Parcelable.Creator<Surcharge>() {
            @Override
            public Surcharge createFromParcel(Parcel in) {
                return new Surcharge(in);
            }

            @Override
            public Surcharge[] newArray(int size) {
                return new Surcharge[size];
            }
        };


    }

    /**
     * One fare component with its minimum distance and time and its per-distance, waiting and ride
     * rates, all as strings, followed by an optional surcharge.
     */
    public static class FareBreakUp implements Parcelable {

        public String type;
        public String minimum_distance;
        public String minimum_time;
        public String base_fare;
        public String cost_per_distance;
        public String waiting_cost_per_minute;
        public String ride_cost_per_minute;
        public Surcharge surCharge;


        public FareBreakUp() {
        }

        public FareBreakUp(Parcel in) {
            this.type = in.readString();
            this.minimum_distance = in.readString();
            this.minimum_time = in.readString();
            this.base_fare = in.readString();
            this.cost_per_distance = in.readString();
            this.waiting_cost_per_minute = in.readString();
            this.ride_cost_per_minute = in.readString();
            // The surcharge is read last because it is written last; readParcelable uses the
            // stored class name and Surcharge's loader to find its CREATOR, and returns null if a
            // null was written.
            this.surCharge = in.readParcelable(Surcharge.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(this.type);
            out.writeString(this.minimum_distance);
            out.writeString(this.minimum_time);
            out.writeString(this.base_fare);
            out.writeString(this.cost_per_distance);
            out.writeString(this.waiting_cost_per_minute);
            out.writeString(this.ride_cost_per_minute);
            out.writeParcelable(this.surCharge,flags);
        }

        public static final Parcelable.Creator<FareBreakUp> CREATOR = new Parcelable.Creator<FareBreakUp>() {
            @Override
            public FareBreakUp createFromParcel(Parcel in) {
                return new FareBreakUp(in);
            }

            @Override
            public FareBreakUp[] newArray(int size) {
                return new FareBreakUp[size];
            }
        };
    }

    /**
     * A price and time estimate for a category with distance, travel time in minutes and a minimum
     * and maximum amount, all strings, so a range such as amount_min "80" and amount_max "120"
     * stays as text until a caller parses it.
     */
    public static class RideEstimate implements Parcelable {

        public String category;
        public String distance;
        public String travel_time_in_minutes;
        public String amount_min;
        public String amount_max;


        public RideEstimate() {
        }

        /**
         * Reads the five strings in the order writeToParcel writes them; CREATOR calls this
         * constructor for each estimate.
         */
        public RideEstimate(Parcel in) {
            this.category = in.readString();
            this.distance = in.readString();
            this.travel_time_in_minutes = in.readString();
            this.amount_min = in.readString();
            this.amount_max = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(this.category);
            out.writeString(this.distance);
            out.writeString(this.travel_time_in_minutes);
            out.writeString(this.amount_min);
            out.writeString(this.amount_max);


        }

        public static final Parcelable.Creator<RideEstimate> CREATOR = new Parcelable.Creator<RideEstimate>() {
            @Override
            public RideEstimate createFromParcel(Parcel in) {
                return new RideEstimate(in);
            }

            @Override
            public RideEstimate[] newArray(int size) {
                return new RideEstimate[size];
            }
        };
    }
}
