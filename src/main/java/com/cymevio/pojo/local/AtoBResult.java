/*
 * Models the result of an A-to-B route search as a tree of Parcelable records. The result holds a
 * list of itineraries, each with timing, a fare wrapper and a list of legs. Each leg has start and
 * end stops, a geometry, intermediate stops and walking steps. Every class writes its fields in a
 * fixed order and reads them back in that order in its Parcel constructor, and it hands each
 * nested object to that object's own writeToParcel and CREATOR. The top-level list uses
 * writeTypedList, while the inner lists use writeList, which tags each element with its class
 * name.
 */
package com.cymevio.pojo.local;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AtoBResult implements Parcelable {
    /**
     * Final, so callers add to this list rather than replace it; the no-arg constructor starts it
     * empty and the Parcel constructor assigns the list it creates.
     */
    public final List<Itinerary> itineraries;

    public AtoBResult() {
        itineraries = new ArrayList<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the element count and then each Itinerary's fields without class
        // names, so the reader must supply Itinerary.CREATOR, as the Parcel constructor does.
        dest.writeTypedList(this.itineraries);
    }

    protected AtoBResult(Parcel in) {
        this.itineraries = in.createTypedArrayList(Itinerary.CREATOR);
    }

    public static final Parcelable.Creator<AtoBResult> CREATOR = new Parcelable.Creator<AtoBResult>() {
        @Override
        public AtoBResult createFromParcel(Parcel source) {
            return new AtoBResult(source);
        }

        @Override
        public AtoBResult[] newArray(int size) {
            return new AtoBResult[size];
        }
    };

    /**
     * One candidate journey; both directions handle the three longs, then the two ints, then the
     * fare, then the legs list.
     */
    public static class Itinerary implements Parcelable {
        public long duration;
        public long startTime;
        public long endTime;
        public int startTimeMin;
        public int endTimeMin;
        public FareLeg fare;
        public List<ItineraryLeg> legs;

        public Itinerary() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.duration);
            dest.writeLong(this.startTime);
            dest.writeLong(this.endTime);
            dest.writeInt(this.startTimeMin);
            dest.writeInt(this.endTimeMin);
            // writeParcelable writes the fare's class name before its fields so that
            // readParcelable can find the matching CREATOR at read time; a null fare is written as
            // a null marker.
            dest.writeParcelable(this.fare, flags);
            // writeList tags each leg with its type, unlike writeTypedList, so the reader has to
            // use readList with a class loader that can resolve ItineraryLeg.
            dest.writeList(this.legs);
        }

        public Itinerary(Parcel in) {
            this.duration = in.readLong();
            this.startTime = in.readLong();
            this.endTime = in.readLong();
            this.startTimeMin = in.readInt();
            this.endTimeMin = in.readInt();
            this.fare = in.readParcelable(AtoBResult.Fare.class.getClassLoader());
            // The list is created before readList because readList appends into an existing list
            // instead of returning one; a legs list that was null when written comes back empty
            // rather than null.
            this.legs = new ArrayList<ItineraryLeg>();
            in.readList(this.legs, ItineraryLeg.class.getClassLoader());
        }

        public static final Parcelable.Creator<Itinerary> CREATOR = new Parcelable.Creator<Itinerary>() {
            @Override
            public Itinerary createFromParcel(Parcel in) {
                return new Itinerary(in);
            }

            @Override
            public Itinerary[] newArray(int size) {
                return new Itinerary[size];
            }
        };
    }

    /**
     * One segment of an itinerary, serialised as two longs, five strings, three Parcelables, two
     * lists and a final string, with the Parcel constructor consuming the same sequence.
     */
    public static class ItineraryLeg implements Parcelable {
        public long startTime;
        public long endTime;
        public String mode;
        public String route;
        public String agencyName;
        public String tripShortName;
        public String headsign;
        public LegStop from;
        public LegStop to;
        public LegGeometry legGeometry;
        public ArrayList<LegStop> intermediateStops;
        public ArrayList<WalkStep> steps;
        public String routeLongName;

        public ItineraryLeg() {
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeLong(this.startTime);
            out.writeLong(this.endTime);
            out.writeString(this.mode);
            out.writeString(this.route);
            out.writeString(this.agencyName);
            out.writeString(this.tripShortName);
            out.writeString(this.headsign);
            out.writeParcelable(this.from, flags);
            out.writeParcelable(this.to, flags);
            out.writeParcelable(this.legGeometry, flags);
            out.writeList(this.intermediateStops);
            out.writeList(this.steps);
            // routeLongName follows the two lists on both sides; moving it on only one side would
            // make the reader take list data as a string.
            out.writeString(this.routeLongName);
        }


        public ItineraryLeg(Parcel in) {
            this.startTime = in.readLong();
            this.endTime = in.readLong();
            this.mode = in.readString();
            this.route = in.readString();
            this.agencyName = in.readString();
            this.tripShortName = in.readString();
            this.headsign = in.readString();
            this.from = in.readParcelable(LegStop.class.getClassLoader());
            this.to = in.readParcelable(LegStop.class.getClassLoader());
            this.legGeometry = in.readParcelable(LegGeometry.class.getClassLoader());
            // As with Itinerary legs, both lists are created empty before readList fills them, so
            // after unparcelling they are non-null even if they were null when written.
            this.intermediateStops = new ArrayList<>();
            in.readList(this.intermediateStops, LegStop.class.getClassLoader());
            this.steps = new ArrayList<>();
            in.readList(this.steps, WalkStep.class.getClassLoader());
            this.routeLongName = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<ItineraryLeg> CREATOR = new Parcelable.Creator<ItineraryLeg>() {
            @Override
            public ItineraryLeg createFromParcel(Parcel in) {
                return new ItineraryLeg(in);
            }

            @Override
            public ItineraryLeg[] newArray(int size) {
                return new ItineraryLeg[size];
            }
        };


    }

    /**
     * Holds a leg's path as one string plus a long length, written string first and then the long.
     */
    public static class LegGeometry implements Parcelable {
        public String points;
        public long length;

        public LegGeometry() {
        }

        public LegGeometry(Parcel in) {
            this.points = in.readString();
            this.length = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(this.points);
            out.writeLong(this.length);
        }

        public static final Parcelable.Creator<LegGeometry> CREATOR = new Parcelable.Creator<LegGeometry>() {
            @Override
            public LegGeometry createFromParcel(Parcel in) {
                return new LegGeometry(in);
            }

            @Override
            public LegGeometry[] newArray(int size) {
                return new LegGeometry[size];
            }
        };


    }

    /**
     * A stop with a name, coordinates, arrival and departure times, a platform code and an index;
     * the two doubles sit between the name and the longs, and the reader must consume them in
     * exactly that order.
     */
    public static class LegStop implements Parcelable {
        public String name;
        public double lat;
        public double lon;
        public long arrival;
        public long departure;
        public String platformCode;
        public long stopIndex;

        public LegStop() {
        }

        public LegStop(Parcel in) {
            this.name = in.readString();
            this.lat = in.readDouble();
            this.lon = in.readDouble();
            this.arrival = in.readLong();
            this.departure = in.readLong();
            this.platformCode = in.readString();
            this.stopIndex = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(this.name);
            out.writeDouble(this.lat);
            out.writeDouble(this.lon);
            out.writeLong(this.arrival);
            out.writeLong(this.departure);
            out.writeString(this.platformCode);
            out.writeLong(this.stopIndex);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<LegStop> CREATOR = new Parcelable.Creator<LegStop>() {
            @Override
            public LegStop createFromParcel(Parcel in) {
                return new LegStop(in);
            }

            @Override
            public LegStop[] newArray(int size) {
                return new LegStop[size];
            }
        };


    }

    /**
     * Three direction and street strings, copied in declaration order in both directions.
     */
    public static class WalkStep implements Parcelable {
        public String relativeDirection;
        public String streetName;
        public String absoluteDirection;

        public WalkStep() {
        }

        public WalkStep(Parcel in) {
            this.relativeDirection = in.readString();
            this.streetName = in.readString();
            this.absoluteDirection = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.relativeDirection);
            dest.writeString(this.streetName);
            dest.writeString(this.absoluteDirection);
        }


        public static final Parcelable.Creator<WalkStep> CREATOR = new Parcelable.Creator<WalkStep>() {
            @Override
            public WalkStep createFromParcel(Parcel in) {
                return new WalkStep(in);
            }

            @Override
            public WalkStep[] newArray(int size) {
                return new WalkStep[size];
            }
        };
    }

    /**
     * Wraps a RegularFare; writeToParcel passes a fixed 0 as the flags for the nested write, so
     * the caller's flags do not reach RegularFare.
     */
    public static class Fare implements Parcelable {
        public RegularFare regular;

        public Fare() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.regular, 0);
        }

        /**
         * Private, so instances come only from CREATOR or the public no-arg constructor.
         */
        private Fare(Parcel in) {
            this.regular = in.readParcelable(RegularFare.class.getClassLoader());
        }

        public static final Parcelable.Creator<Fare> CREATOR = new Parcelable.Creator<Fare>() {
            @Override
            public Fare createFromParcel(Parcel source) {
                return new Fare(source);
            }

            @Override
            public Fare[] newArray(int size) {
                return new Fare[size];
            }
        };
    }

    /**
     * A single long amount named cents, written and read as one long.
     */
    public static class RegularFare implements Parcelable {
        public long cents;

        public RegularFare() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.cents);
        }

        private RegularFare(Parcel in) {
            this.cents = in.readLong();
        }

        public static final Parcelable.Creator<RegularFare> CREATOR = new Parcelable.Creator<RegularFare>() {
            @Override
            public RegularFare createFromParcel(Parcel source) {
                return new RegularFare(source);
            }

            @Override
            public RegularFare[] newArray(int size) {
                return new RegularFare[size];
            }
        };
    }

    /**
     * Adds one more wrapper level. An Itinerary's fare is a FareLeg, which holds a Fare, which
     * holds a RegularFare, so reaching the amount takes itinerary.fare.fare.regular.cents: three
     * dereferences, each of which may be null.
     */
    public static class FareLeg implements Parcelable {
        public Fare fare;

        public FareLeg() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.fare, 0);
        }

        private FareLeg(Parcel in) {
            // readParcelable reads the class name that writeParcelable stored and resolves the
            // CREATOR through Fare's class loader.
            this.fare = in.readParcelable(Fare.class.getClassLoader());
        }

        public static final Parcelable.Creator<FareLeg> CREATOR = new Parcelable.Creator<FareLeg>() {
            @Override
            public FareLeg createFromParcel(Parcel source) {
                return new FareLeg(source);
            }

            @Override
            public FareLeg[] newArray(int size) {
                return new FareLeg[size];
            }
        };
    }
}
