/*
 * Region keeps a fixed table of city regions, built once by the static block into REGIONS_BY_ID.
 * Each region is a circle, given by a centre and a radius in metres, together with the transport
 * modes it offers. A separate nation-wide REGION_INDIA is built alongside them but is never put in
 * that map. setCurrRegion stores a chosen map id through LocalConfig under the key "region",
 * getCurrRegion reads that key back, and isWithinBounds tests a point against whatever
 * getCurrRegion returns, while getUserCity ignores the stored choice and scans every circle.
 * Region and its nested Bounds are Parcelable, and each reads its fields back in the order it
 * writes them.
 */
package com.cymevio.pojo.local;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.cymevio.ui.framework.CymevioApplication;
import com.cymevio.util.LocalConfig;
import com.cymevio.util.MapUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class Region implements Parcelable {
    /**
     * TreeMap keeps the ids in alphabetical order, so getUserCity tests regions from "ahmedabad"
     * through "vijayawada" in that order and returns the containing circle with the nearest centre.
     */
    public static final Map<String, Region> REGIONS_BY_ID = new TreeMap<>();
    static {
        // Static initializers run in textual order, so REGIONS_BY_ID is already a TreeMap when
        // this block calls loadRegions; moving the block above that field would make every put hit
        // a null map.
        loadRegions();
    }

    /**
     * Assigned inside loadRegions during the static block above. This declaration has no
     * initializer, so nothing resets it afterwards, whereas an initializer added here would run
     * after the block and overwrite the value. Its Bounds keep the defaults: centre 0,0 and radius
     * 20,000,000 m.
     */
    public static Region REGION_INDIA;
    public String id;
    public String name;
    public String timezone;
    /**
     * Mode names such as "BUS", "SUBWAY", "TRAM" or "FERRY", in the order they were added;
     * REGION_INDIA leaves this list empty.
     */
    public ArrayList<String> modes = new ArrayList<String>();
    public Bounds bounds = new Bounds();
    /**
     * Set to 1 for Bengaluru, Chennai, Delhi, Hyderabad, Kolkata and Mumbai and left at 0 for the
     * rest; no method in this class reads it.
     */
    public int priority;

    /**
     * Each call creates new Region objects, replaces REGION_INDIA, and puts the cities into the
     * shared map, replacing any entry with the same id; ids that other code added to the map stay
     * in place.
     */
    public static void loadRegions() {
        REGION_INDIA = new Region();
        REGION_INDIA.id = "india";
        REGION_INDIA.name = "India";
        REGION_INDIA.timezone = "Asia/Kolkata";

        Region ahmedabad = new Region();
        ahmedabad.id = "ahmedabad";
        ahmedabad.name = "Ahmedabad";
        ahmedabad.timezone = "Asia/Kolkata";
        ahmedabad.modes.add("BUS");
        ahmedabad.bounds.lat = 23.0203457;
        ahmedabad.bounds.lon = 72.5797426;
        // 150 * 1000 is int arithmetic giving 150,000, which is widened to the long field.
        ahmedabad.bounds.radiusMtrs = 150 * 1000;

        Region bellary = new Region();
        bellary.id = "bellary";
        bellary.name = "Bellary";
        bellary.timezone = "Asia/Kolkata";
        bellary.modes.add("BUS");
        bellary.bounds.lat = 15.1357664;
        bellary.bounds.lon = 76.8715733;
        bellary.bounds.radiusMtrs = 150 * 1000;

        Region bengaluru = new Region();
        bengaluru.id = "bengaluru";
        bengaluru.name = "Bengaluru";
        bengaluru.timezone = "Asia/Kolkata";
        bengaluru.modes.add("BUS");
        bengaluru.modes.add("SUBWAY");
        bengaluru.bounds.lat = 12.9539974;
        bengaluru.bounds.lon = 77.6309395;
        bengaluru.bounds.radiusMtrs = 150 * 1000;
        bengaluru.priority = 1;

        Region bhavnagar = new Region();
        bhavnagar.id = "bhavnagar";
        bhavnagar.name = "Bhavnagar";
        bhavnagar.timezone = "Asia/Kolkata";
        bhavnagar.modes.add("BUS");
        bhavnagar.bounds.lat = 21.7638776;
        bhavnagar.bounds.lon = 72.1548588;
        bhavnagar.bounds.radiusMtrs = 150 * 1000;

        Region bhopal = new Region();
        bhopal.id = "bhopal";
        bhopal.name = "Bhopal";
        bhopal.timezone = "Asia/Kolkata";
        bhopal.modes.add("BUS");
        bhopal.bounds.lat = 23.1994097;
        bhopal.bounds.lon = 77.4058914;
        bhopal.bounds.radiusMtrs = 150 * 1000;

        Region bhubaneshwar = new Region();
        bhubaneshwar.id = "bhubaneshwar";
        bhubaneshwar.name = "Bhubaneshwar";
        bhubaneshwar.timezone = "Asia/Kolkata";
        bhubaneshwar.modes.add("BUS");
        bhubaneshwar.bounds.lat = 20.3008841;
        bhubaneshwar.bounds.lon = 85.8204532;
        bhubaneshwar.bounds.radiusMtrs = 150 * 1000;

        Region chandigarh = new Region();
        chandigarh.id = "chandigarh";
        chandigarh.name = "Chandigarh";
        chandigarh.timezone = "Asia/Kolkata";
        chandigarh.modes.add("BUS");
        chandigarh.bounds.lat = 30.7263962;
        chandigarh.bounds.lon = 76.7664144;
        chandigarh.bounds.radiusMtrs = 150 * 1000;

        Region chennai = new Region();
        chennai.id = "chennai";
        chennai.name = "Chennai";
        chennai.timezone = "Asia/Kolkata";
        chennai.modes.add("TRAM");
        chennai.modes.add("BUS");
        chennai.modes.add("SUBWAY");
        chennai.bounds.lat = 13.0475604;
        chennai.bounds.lon = 80.2089535;
        chennai.bounds.radiusMtrs = 150 * 1000;
        chennai.priority = 1;

        Region delhi = new Region();
        delhi.id = "delhi";
        delhi.name = "Delhi";
        delhi.timezone = "Asia/Kolkata";
        delhi.modes.add("SUBWAY");
        delhi.modes.add("BUS");
        delhi.modes.add("TRAM");
        delhi.bounds.lat = 28.6289146;
        delhi.bounds.lon = 77.2152869;
        delhi.bounds.radiusMtrs = 150 * 1000;
        delhi.priority = 1;

        Region hyderabad = new Region();
        hyderabad.id = "hyderabad";
        hyderabad.name = "Hyderabad";
        hyderabad.timezone = "Asia/Kolkata";
        hyderabad.modes.add("TRAM");
        hyderabad.modes.add("BUS");
        hyderabad.bounds.lat = 17.4123487;
        hyderabad.bounds.lon = 78.4080455;
        hyderabad.bounds.radiusMtrs = 150 * 1000;
        hyderabad.priority = 1;

        Region indore = new Region();
        indore.id = "indore";
        indore.name = "Indore";
        indore.timezone = "Asia/Kolkata";
        indore.modes.add("BUS");
        indore.bounds.lat = 22.7281031;
        indore.bounds.lon = 75.8532572;
        indore.bounds.radiusMtrs = 150 * 1000;

        Region jaipur = new Region();
        jaipur.id = "jaipur";
        jaipur.name = "Jaipur";
        jaipur.timezone = "Asia/Kolkata";
        jaipur.modes.add("BUS");
        jaipur.modes.add("SUBWAY");
        jaipur.bounds.lat = 26.8852108;
        jaipur.bounds.lon = 75.7905578;
        jaipur.bounds.radiusMtrs = 150 * 1000;

        Region kanpur = new Region();
        kanpur.id = "kanpur";
        kanpur.name = "Kanpur";
        kanpur.timezone = "Asia/Kolkata";
        kanpur.modes.add("BUS");
        kanpur.bounds.lat = 26.4471566;
        kanpur.bounds.lon = 80.2683429;
        kanpur.bounds.radiusMtrs = 150 * 1000;

        Region kolhapur = new Region();
        kolhapur.id = "kolhapur";
        kolhapur.name = "Kolhapur";
        kolhapur.timezone = "Asia/Kolkata";
        kolhapur.modes.add("BUS");
        kolhapur.bounds.lat = 16.7084656;
        kolhapur.bounds.lon = 74.2038485;
        kolhapur.bounds.radiusMtrs = 150 * 1000;

        Region kolkata = new Region();
        kolkata.id = "kolkata";
        kolkata.name = "Kolkata";
        kolkata.timezone = "Asia/Kolkata";
        kolkata.modes.add("TRAM");
        kolkata.modes.add("SUBWAY");
        kolkata.bounds.lat = 22.6754808;
        kolkata.bounds.lon = 88.0884013;
        kolkata.bounds.radiusMtrs = 150 * 1000;
        kolkata.priority = 1;

        Region lucknow = new Region();
        lucknow.id = "lucknow";
        lucknow.name = "Lucknow";
        lucknow.timezone = "Asia/Kolkata";
        lucknow.modes.add("BUS");
        lucknow.bounds.lat = 26.8486748;
        lucknow.bounds.lon = 80.8724730;
        lucknow.bounds.radiusMtrs = 150 * 1000;

        Region ludhiana = new Region();
        ludhiana.id = "ludhiana";
        ludhiana.name = "Ludhiana";
        ludhiana.timezone = "Asia/Kolkata";
        ludhiana.modes.add("BUS");
        ludhiana.bounds.lat = 30.9059195;
        ludhiana.bounds.lon = 75.8423423;
        ludhiana.bounds.radiusMtrs = 150 * 1000;

        Region mumbai = new Region();
        mumbai.id = "mumbai";
        mumbai.name = "Mumbai";
        mumbai.timezone = "Asia/Kolkata";
        mumbai.modes.add("TRAM");
        mumbai.modes.add("BUS");
        mumbai.modes.add("SUBWAY");
        mumbai.modes.add("FERRY");
        mumbai.bounds.lat = 19.1171390;
        mumbai.bounds.lon = 72.8465630;
        // Mumbai and Pune use 100 km circles instead of the 150 km used by every other city here,
        // so a point 120 km from Mumbai's centre lies outside its circle.
        mumbai.bounds.radiusMtrs = 100 * 1000;
        mumbai.priority = 1;

        Region nagpur = new Region();
        nagpur.id = "nagpur";
        nagpur.name = "Nagpur";
        nagpur.timezone = "Asia/Kolkata";
        nagpur.modes.add("BUS");
        nagpur.bounds.lat = 21.1610714;
        nagpur.bounds.lon = 79.0024702;
        nagpur.bounds.radiusMtrs = 150 * 1000;

        Region nashik = new Region();
        nashik.id = "nashik";
        nashik.name = "Nashik";
        nashik.timezone = "Asia/Kolkata";
        nashik.modes.add("BUS");
        nashik.bounds.lat = 19.9909493;
        nashik.bounds.lon = 73.7334409;
        nashik.bounds.radiusMtrs = 150 * 1000;

        Region pune = new Region();
        pune.id = "pune";
        pune.name = "Pune";
        pune.timezone = "Asia/Kolkata";
        pune.modes.add("TRAM");
        pune.modes.add("BUS");
        pune.bounds.lat = 18.5195700;
        pune.bounds.lon = 73.8579910;
        pune.bounds.radiusMtrs = 100 * 1000;

        Region rajkot = new Region();
        rajkot.id = "rajkot";
        rajkot.name = "Rajkot";
        rajkot.timezone = "Asia/Kolkata";
        rajkot.modes.add("BUS");
        rajkot.bounds.lat = 22.2734719;
        rajkot.bounds.lon = 70.7512564;
        rajkot.bounds.radiusMtrs = 150 * 1000;

        Region surat = new Region();
        surat.id = "surat";
        surat.name = "Surat";
        surat.timezone = "Asia/Kolkata";
        surat.modes.add("BUS");
        surat.bounds.lat = 21.1702401;
        surat.bounds.lon = 72.8310607;
        surat.bounds.radiusMtrs = 150 * 1000;

        Region vadodara = new Region();
        vadodara.id = "vadodara";
        vadodara.name = "Vadodara";
        vadodara.timezone = "Asia/Kolkata";
        vadodara.modes.add("BUS");
        vadodara.bounds.lat = 22.3220876;
        vadodara.bounds.lon = 73.1030463;
        vadodara.bounds.radiusMtrs = 150 * 1000;

        Region vijayawada = new Region();
        vijayawada.id = "vijayawada";
        vijayawada.name = "Vijayawada";
        vijayawada.timezone = "Asia/Kolkata";
        vijayawada.modes.add("BUS");
        vijayawada.bounds.lat = 16.5102491;
        vijayawada.bounds.lon = 80.6094418;
        vijayawada.bounds.radiusMtrs = 150 * 1000;


        // The order of these puts has no effect, because the TreeMap sorts keys by String
        // comparison whatever order they arrive in.
        REGIONS_BY_ID.put(ahmedabad.id, ahmedabad);
        REGIONS_BY_ID.put(bellary.id, bellary);
        REGIONS_BY_ID.put(bengaluru.id, bengaluru);
        REGIONS_BY_ID.put(bhavnagar.id, bhavnagar);
        REGIONS_BY_ID.put(bhopal.id, bhopal);
        REGIONS_BY_ID.put(bhubaneshwar.id, bhubaneshwar);
        REGIONS_BY_ID.put(chandigarh.id, chandigarh);
        REGIONS_BY_ID.put(chennai.id, chennai);
        REGIONS_BY_ID.put(delhi.id, delhi);
        REGIONS_BY_ID.put(hyderabad.id, hyderabad);
        REGIONS_BY_ID.put(indore.id, indore);
        REGIONS_BY_ID.put(jaipur.id, jaipur);
        REGIONS_BY_ID.put(kanpur.id, kanpur);
        REGIONS_BY_ID.put(kolhapur.id, kolhapur);
        REGIONS_BY_ID.put(kolkata.id, kolkata);
        REGIONS_BY_ID.put(lucknow.id, lucknow);
        REGIONS_BY_ID.put(ludhiana.id, ludhiana);
        REGIONS_BY_ID.put(mumbai.id, mumbai);
        REGIONS_BY_ID.put(nagpur.id, nagpur);
        REGIONS_BY_ID.put(nashik.id, nashik);
        REGIONS_BY_ID.put(pune.id, pune);
        REGIONS_BY_ID.put(rajkot.id, rajkot);
        REGIONS_BY_ID.put(surat.id, surat);
        REGIONS_BY_ID.put(vadodara.id, vadodara);
        REGIONS_BY_ID.put(vijayawada.id, vijayawada);
    }
    /**
     * Accepts only an id that is a key of REGIONS_BY_ID, matched case-sensitively, and then
     * persists it. Null, unknown ids, "Delhi" with a capital letter, and "india" itself
     * (REGION_INDIA is not in the map) all return false and leave the stored value unchanged.
     */
    public static boolean setCurrRegion(String id) {
        if (id == null || REGIONS_BY_ID.get(id) == null) {
            return false;
        } else {
            // The id is stored through the application-wide context, so the choice outlives this
            // call and is what getCurrRegion later reads.
            Context context = CymevioApplication.getInstance().getApplicationContext();
            LocalConfig.putStringValue(context, "region", id);
            return true;
        }
    }

    /**
     * Reads the id saved by setCurrRegion. A null value, or one equal to "india" ignoring case
     * (for example "INDIA"), gives REGION_INDIA; any other value is looked up case-sensitively in
     * the map, which gives null for an id that is not present.
     */
    public static Region getCurrRegion() {
        Context context = CymevioApplication.getInstance().getApplicationContext();
        String strRegionId = LocalConfig.getStringValue(context, "region");

        if (strRegionId == null || REGION_INDIA.id.equalsIgnoreCase(strRegionId)) {
            return REGION_INDIA;
        } else {
            return REGIONS_BY_ID.get(strRegionId);
        }
    }

    /**
     * True when the point lies within the current region's circle, boundary included. The
     * MapUtils.distance result is treated as kilometres, hence the multiplication by 1000 before
     * comparing it with radiusMtrs. Example: with Delhi current (150,000 m), a point 120 km from
     * its centre gives 120,000 and true, while 151 km gives 151,000 and false.
     */
    public static boolean isWithinBounds(double lat, double lon) {
        Region currRegion = getCurrRegion();
        double distance = MapUtils.distance(currRegion.bounds.lat, currRegion.bounds.lon, lat, lon);
        if (currRegion.bounds.radiusMtrs >= distance*1000) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the id of the region whose circle contains the point and whose centre is nearest,
     * or "" when none does. Equal distances are settled by alphabetical order, not by priority.
     */
    public static String getUserCity(double lat, double lon)
    {
        // The empty string is what the caller gets when no circle contains the point.
        String nearest = "";
        // Starting at MAX_VALUE lets the first containing region always win its comparison.
        double best = Double.MAX_VALUE;
        for (Map.Entry<String, Region> entry : Region.REGIONS_BY_ID.entrySet()) {
            // Converted to metres to match radiusMtrs. Example: a point 60 km from Mumbai's centre
            // and 90 km from Pune's lies inside both 100 km circles. "mumbai" is visited first and
            // sets best to 60,000; Pune's 90,000 is not smaller, so the result is "mumbai".
            double d = MapUtils.distance(entry.getValue().bounds.lat, entry.getValue().bounds.lon, lat, lon) * 1000;
            if (entry.getValue().bounds.radiusMtrs >= d && d < best) {
                best = d;
                nearest = entry.getKey();
            }
        }
        return nearest;
    }

    /**
     * Leaves id, name and timezone null, modes empty, priority 0, and bounds at the Bounds
     * defaults.
     */
    public Region() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (id, name, timezone, modes,
     * bounds, priority); changing one side without the other shifts every later field.
     */
    protected Region(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.timezone = in.readString();
        // createStringArrayList is the counterpart of writeStringList in writeToParcel.
        this.modes = in.createStringArrayList();
        // Passing Bounds' class loader lets the Parcel locate Bounds.CREATOR to rebuild the nested
        // object.
        this.bounds = in.readParcelable(Bounds.class.getClassLoader());
        this.priority = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcelled data holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.timezone);
        dest.writeStringList(this.modes);
        dest.writeParcelable(this.bounds, flags);
        dest.writeInt(this.priority);
    }

    /**
     * The circle that isWithinBounds and getUserCity test against: a centre latitude and longitude
     * plus a radius in metres.
     */
    public static class Bounds implements Parcelable {
        public double lat = 0.0;
        public double lon = 0.0;
        /**
         * This default of 20,000,000 m applies to any Region whose bounds are never set, including
         * REGION_INDIA and objects made with the public constructor.
         */
        public long radiusMtrs = 20000000;

        public Bounds() {
        }

        /**
         * The types and order must match writeToParcel: two doubles, then a long.
         */
        protected Bounds(Parcel in) {
            this.lat = in.readDouble();
            this.lon = in.readDouble();
            this.radiusMtrs = in.readLong();
        }

        /**
         * Android finds this field by its name CREATOR when unparcelling a Bounds, for example
         * through readParcelable in Region's Parcel constructor.
         */
        public static final Parcelable.Creator<Bounds> CREATOR = new Parcelable.Creator<Bounds>() {
            @Override
            public Bounds createFromParcel(Parcel source) {
                return new Bounds(source);
            }

            @Override
            public Bounds[] newArray(int size) {
                return new Bounds[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(this.lat);
            dest.writeDouble(this.lon);
            dest.writeLong(this.radiusMtrs);
        }
    }

    /**
     * Android uses this field, looked up by its name, whenever a Region is read from a Parcel.
     */
    public static final Parcelable.Creator<Region> CREATOR = new Parcelable.Creator<Region>() {
        @Override
        public Region createFromParcel(Parcel source) {
            return new Region(source);
        }

        @Override
        public Region[] newArray(int size) {
            return new Region[size];
        }
    };
}
