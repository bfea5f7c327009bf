/*
 * Reads a per-region SQLite timetable database, whose file is named after the current region id
 * and whose onCreate and onUpgrade do nothing, to list agencies, stops, routes, stop timetables
 * and helpline contacts, and to plan journeys between two stops. Each public *Async method runs
 * its query on a SafeAsyncTask and hands the result to a callback in onSuccess. Journey planning
 * funnels through getRoutesAtoB, which the mode-specific planners chain with walking legs,
 * nearby-stop lookups and transfer stops. Timetable codes are decoded through the shared encodings
 * map, which loadEncodings fills first. When the language isn't en, names are swapped through
 * translation tables.
 */
package com.cymevio.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.graphics.PointF;
import android.location.Location;
import android.util.Log;
import android.util.Pair;

import com.cymevio.pojo.Mode;
import com.cymevio.pojo.Stop;
import com.cymevio.pojo.local.Agency;
import com.cymevio.pojo.local.AtoBResult;
import com.cymevio.pojo.local.AtoBResult.Itinerary;
import com.cymevio.pojo.local.AtoBRouteStop;
import com.cymevio.pojo.local.HelplineInfo;
import com.cymevio.pojo.local.Region;
import com.cymevio.pojo.local.TimetableRoute;
import com.cymevio.pojo.local.TimetableItinerary;
import com.cymevio.pojo.local.TimetableStopTime;
import com.cymevio.service.request.AtoBRequest;
import com.cymevio.service.request.TimetableRequest;
import com.cymevio.ui.adapter.AtoBResultAdapter;
import com.cymevio.ui.framework.Injector;
import com.cymevio.util.LanguageUtils;
import com.cymevio.util.Ln;
import com.cymevio.util.MapUtils;
import com.cymevio.util.SafeAsyncTask;
import com.cymevio.util.CymeVioTracker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Timetable db helper
 */
public class TimetableDB extends SQLiteOpenHelper {

    /**
     * Callback for getAgenciesAsync; it receives the list built by getAgencies, which is empty
     * rather than null when no agency matches the mode.
     */
    public static interface OnAgenciesLoaded {
        public void onAgenciesLoaded(List<Agency> agencies);
    }

    /**
     * Callback for getStopsAsync; the list can be null when a route is given but the mode list is
     * null or empty, because the task's call() then returns null unchanged.
     */
    public static interface OnStopsLoaded {
        public void onStopsLoaded(List<Stop> stop);
    }

    /**
     * Callback for getRoutesAsync; it receives the routes after the stop-name filter and the
     * translation step in getRoutes have run.
     */
    public static interface OnRoutesLoaded {
        public void onRoutesLoaded(List<TimetableRoute> route);
    }

    /**
     * Passed to SQLiteOpenHelper as the schema version; onUpgrade has an empty body, so raising
     * this number changes no tables here.
     */
    private static final int DB_VERSION = 6;

    /**
     * Names of the city_info table and its columns; getCityInfo reads the same names, written
     * there as string literals.
     */
    private static final String TABLE_NAME_CITY_INFO = "city_info";
    private static final String AGENCY_ICON_URL = "agency_icon";
    private static final String AGENCY_TYPE_ICON_URL = "agency_type_icon";
    private static final String EMAIL = "email";
    private static final String AGENCY_TYPE = "agency_type";
    private static final String AGENCY = "agency_name";
    private static final String PRIORITY = "priority";
    private static final String PHONE_NUMBERS = "phone";
    private static final String WEBSITE = "website";

    /**
     * Set by the Injector call in the constructor; the timed query methods and
     * languageTextFileToDb log through it, so it must be injected before any of them runs.
     */
    protected CymeVioTracker tracker;

    // Database encoding lookup list
    private final Map<String, String> encodings = new HashMap<String, String>(32);

    /**
     * Language code fixed at construction; "en" in any case turns translation off, and any other
     * value also becomes a column name in translation tables and the suffix of the table name read
     * by loadTranslatedData.
     */
    private String language;

    /**
     * The file opened is "<region id>.db" for the region current when the helper is built, so a
     * helper created before a region change keeps reading the earlier region's file. Injection
     * runs before the language lookup, and both fields are ready once the constructor returns.
     */
    public TimetableDB(Context context) {
        super(context, Region.getCurrRegion().id + ".db", null, DB_VERSION);
        Injector.getComponent().inject(this);
        language = LanguageUtils.getLanguage(context);
    }

    /**
     * Creates no tables: the queries below expect the region file to already hold agencies, stops,
     * routes, routestops, trips, encodings, transfers, stopmaps and city_info.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * getAgencies runs inside call() off the calling thread; onSuccess then passes the list to the
     * handler.
     */
    public void getAgenciesAsync(final OnAgenciesLoaded agenciesHandler, final String mode) {
        (new SafeAsyncTask<List<Agency>>() {
            public List<Agency> call() {
                return getAgencies(mode);
            }

            @Override
            protected void onSuccess(final List<Agency> agencies) {
                agenciesHandler.onAgenciesLoaded(agencies);
            }
        }).execute();
    }

    /**
     * Reads agencies whose route_type equals the one Mode derives from the mode string, in _id
     * order, and maps each row's stored route type back to a mode name. No matching rows give an
     * empty list, never null.
     */
    private List<Agency> getAgencies(String mode) {
        List<Agency> agencies = new ArrayList<Agency>();
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "select * from agencies " +
                " where route_type = ? " +
                " order by _id ";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(Mode.getRouteTypeFromMode(mode))});
        // The getCount check skips the loop on an empty result; the cursor is closed afterwards in
        // both cases.
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    Agency agency = new Agency();
                    agencies.add(agency);
                    agency.id = cursor.getString(cursor.getColumnIndex("_id"));
                    agency.longName = cursor.getString(cursor.getColumnIndex("long_name"));
                    int routeType = cursor.getInt(cursor.getColumnIndex("route_type"));
                    agency.mode = Mode.getModeFromRouteType(routeType);
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null)
            cursor.close();
        return agencies;
    }

    /**
     * Returns the _id of the first stop whose name and route type match, or an empty string when
     * no row matches; callers must test for "" rather than for null.
     */
    public String getStopId(String stopName, String mode) {
        String stopId = "";
        String routeType = String.valueOf(Mode.getRouteTypeFromMode(mode));
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "select _id from stops " +
                " where name = ? " +
                " and route_type = ? " +
                " COLLATE NOCASE ";
        Cursor cursor = db.rawQuery(sql, new String[]{stopName, routeType});
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                stopId = cursor.getString(cursor.getColumnIndex("_id"));
            }
        }
        if (cursor != null)
            cursor.close();
        return stopId;
    }

    /**
     * Same pattern as getStopId for routes: the first _id matching short name, agency and long
     * name, or "" when none exists.
     */
    public String getRouteId(String shortName, String agency, String longName) {
        String routeId = "";
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "select _id from routes " +
                " where short_name = ? " +
                " and agency = ? " +
                " and long_name = ? " +
                " COLLATE NOCASE ";
        Cursor cursor = db.rawQuery(sql, new String[]{shortName, agency, longName});
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                routeId = cursor.getString(cursor.getColumnIndex("_id"));
            }
        }
        if (cursor != null)
            cursor.close();
        return routeId;
    }

    /**
     * Picks the stop source from the arguments: with no route, all stops of the given modes,
     * sorted by distance when a location is known; with a route, only that route's stops, using
     * the first mode alone. A route with a null or empty mode list makes call() return null.
     */
    public void getStopsAsync(final OnStopsLoaded stopHandler, final List<String> modes, final TimetableRoute route, final Location lastKnownLocation) {
        (new SafeAsyncTask<ArrayList<Stop>>() {
            public ArrayList<Stop> call() {
                ArrayList<Stop> stops = null;
                if(route == null){
                    stops = getStopsByModes(modes, lastKnownLocation);
                }
                else if(modes != null && modes.size() > 0){
                    stops = getStopsByRoute(modes.get(0), route);
                }
                return stops;
            }

            @Override
            protected void onSuccess(final ArrayList<Stop> stops) {
                stopHandler.onStopsLoaded(stops);
            }
        }).execute();
    }

    /**
     * Lists stops for a set of modes, filling nearbyDistance from the last known location when
     * there is one, then translates names. The route types are bound through one "?" per mode
     * rather than concatenated: three modes give "in (?,?,?)" with three bound values. A null or
     * empty mode list reads every stop, ordered by name.
     */
    private ArrayList<Stop> getStopsByModes(List<String> modes, Location lastKnownLocation) {
        long startTime = System.currentTimeMillis();
        ArrayList<Stop> stops = new ArrayList<Stop>();
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = null;
        Cursor cursor = null;
        if (modes != null && !modes.isEmpty()) {
            String[] modesArr = new String[modes.size()];
            int count = 0;
            String inStr = "";
            boolean first = true;
            for(String mode : modes){
                // The first mode adds no comma and later ones prefix one, so the placeholder list
                // never starts or ends with a comma.
                if(first) first = false; else inStr += ",";
                modesArr[count] = String.valueOf(Mode.getRouteTypeFromMode(mode));
                count++;
                inStr += "?";
            }
            sql = "select * from stops " +
                    " where route_type in (" + inStr + ") " +
                    " order by route_type,name ";
            cursor = db.rawQuery(sql, modesArr);
        }
        else{
            sql = "select * from stops " +
                  " order by name ";
            cursor = db.rawQuery(sql, null);
        }

        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    Stop stop = new Stop();
                    stops.add(stop);
                    stop.stopId = cursor.getString(cursor.getColumnIndex("_id"));
                    stop.stopName = cursor.getString(cursor.getColumnIndex("name"));
                    stop.lat = cursor.getDouble(cursor.getColumnIndex("lat"));
                    stop.lon = cursor.getDouble(cursor.getColumnIndex("lon"));
                    stop.desc = cursor.getString(cursor.getColumnIndex("desc"));
                    stop.agency = cursor.getString(cursor.getColumnIndex("agency"));

                    // Distance to the last known location, rounded to one decimal place: 2.345
                    // becomes Math.round(23.45) = 23, divided by 10 gives 2.3. Without a location,
                    // nearbyDistance keeps its default value.
                    if (lastKnownLocation != null) {
                        stop.nearbyDistance = MapUtils.distance(stop.lat, stop.lon,
                                lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
                        stop.nearbyDistance = Math.round(stop.nearbyDistance * 10) / (double) 10; // round 1 decimal point
                    }

                    int routeType = cursor.getInt(cursor.getColumnIndex("route_type"));
                    stop.mode = Mode.getModeFromRouteType(routeType);


                } while (cursor.moveToNext());
            }
        }
        // close cursor
        if (cursor != null)
            cursor.close();

        // Stops are re-sorted nearest first only when a location was given; otherwise the SQL
        // order (route type then name, or name alone) is kept.
        if (lastKnownLocation != null) {
            Collections.sort(stops, new Comparator<Stop>() {
                @Override
                public int compare(final Stop lhs, final Stop rhs) {
                    return Double.compare(lhs.nearbyDistance, rhs.nearbyDistance);
                }
            });
        }

        // Translation runs after sorting, so the order rests on distances or English names; any
        // name or description without an entry in the table keeps its stored English text.
        if (!"en".equalsIgnoreCase(language)) {
            // get translated strings and set to stops accordingly
            Map<String, String> translatedData = loadTranslatedData(language);
            for (Stop stop : stops) {
                String stopName = translatedData.get(stop.stopName);
                if (stopName != null) {
                    stop.stopName = stopName;
                }

                String stopDesc = translatedData.get(stop.desc);
                if (stopDesc != null) {
                    stop.desc = stopDesc;
                }
            }
        }
        long endTime = System.currentTimeMillis();
        // The elapsed wall-clock time of the query, loop, sort and translation together is
        // reported to the tracker.
        tracker.logTiming("TimetableDB", "Timetable", "getStopsByModesResponseTime", (endTime - startTime), "");
        return stops;
    }

    /**
     * Lists the stops of one route. BUS uses the exact route id and returns its stops in sequence
     * order; TRAM and SUBWAY match every route sharing the given route's desc and group the rows
     * so each stop appears once across those routes. For any other mode no query runs and an empty
     * list is returned.
     */
    private ArrayList<Stop> getStopsByRoute(String mode, TimetableRoute route) {
        long startTime = System.currentTimeMillis();
        ArrayList<Stop> stops = new ArrayList<Stop>();
        SQLiteDatabase db = this.getReadableDatabase();

        String sql = null;
        Cursor cursor = null;
        String routeTypeStr = String.valueOf(Mode.getRouteTypeFromMode(mode));

        // For bus the route id alone identifies the line, and the s.route_type filter keeps only
        // stops of the requested mode on that route.
        if("BUS".equalsIgnoreCase(mode)){
            sql = "select s._id as stop_id, s.name as stop_name, s.lat as lat, s.lon as lon, " +
                   "s.desc as stop_desc,  s.route_type as route_type, r.agency as agency, rs.sequence " +
                   " from stops s, routestops rs, routes r " +
                   " where rs.stop_id = s._id " +
                   " and rs.route_id = r._id " +
                   " and r._id = ? " +
                   " and s.route_type = ? " +
                   " order by rs.sequence ";
            cursor = db.rawQuery(sql, new String[]{route.routeId, routeTypeStr});
        }
        else if("TRAM".equalsIgnoreCase(mode) || "SUBWAY".equalsIgnoreCase(mode)){
            // Tram and subway lines are picked by route desc rather than id, because getRoutes
            // lists those lines by desc without a route id; grouping by stop merges the same stop
            // seen on several routes with that desc.
            sql = "select s._id as stop_id, s.name as stop_name, s.lat as lat, s.lon as lon, " +
                    "s.desc as stop_desc,  s.route_type as route_type, r.agency as agency, MAX(rs.sequence) " +
                    " from stops s, routestops rs, routes r " +
                    " where rs.stop_id = s._id " +
                    " and rs.route_id = r._id " +
                    " and r.route_type = ? " +
                    " and r.desc = ? " +
                    " group by s._id, s.name, s.desc, s.route_type, r.agency order by rs.sequence";
            cursor = db.rawQuery(sql, new String[]{routeTypeStr, route.desc});
        }


        // Columns are read by their aliases (stop_id, stop_name, stop_desc), which both queries
        // define, so one loop serves either branch.
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    Stop stop = new Stop();
                    stop.stopId = cursor.getString(cursor.getColumnIndex("stop_id"));
                    stop.stopName = cursor.getString(cursor.getColumnIndex("stop_name"));
                    stop.lat = cursor.getDouble(cursor.getColumnIndex("lat"));
                    stop.lon = cursor.getDouble(cursor.getColumnIndex("lon"));
                    stop.desc = cursor.getString(cursor.getColumnIndex("stop_desc"));
                    int routeType = cursor.getInt(cursor.getColumnIndex("route_type"));
                    stop.mode = Mode.getModeFromRouteType(routeType);
                    stop.agency = cursor.getString(cursor.getColumnIndex("agency"));
                    stops.add(stop);

                } while (cursor.moveToNext());
            }
        }
        // close cursor
        if (cursor != null)
            cursor.close();

        // Same translation step as in getStopsByModes: English names and descriptions are replaced
        // only where the table has an entry.
        if (!"en".equalsIgnoreCase(language)) {
            // get translated strings and set to stops accordingly
            Map<String, String> translatedData = loadTranslatedData(language);
            for (Stop stop : stops) {
                String stopName = translatedData.get(stop.stopName);
                if (stopName != null) {
                    stop.stopName = stopName;
                }

                String stopDesc = translatedData.get(stop.desc);
                if (stopDesc != null) {
                    stop.desc = stopDesc;
                }
            }
        }
        long endTime = System.currentTimeMillis();
        tracker.logTiming("TimetableDB", "Timetable", "getStopsByRouteResponseTime", (endTime - startTime), "");
        return stops;
    }

    /**
     * getRoutes runs inside call() off the calling thread; onSuccess passes the resulting list to
     * the handler.
     */
    public void getRoutesAsync(final OnRoutesLoaded routeHandler, final String mode, final Stop stop) {
        (new SafeAsyncTask<List<TimetableRoute>>() {
            public List<TimetableRoute> call() throws Exception {
                return getRoutes(mode, stop);
            }

            @Override
            protected void onSuccess(final List<TimetableRoute> routes) {
                routeHandler.onRoutesLoaded(routes);
            }
        }).execute();
    }

    /**
     * Picks one of five queries by whether a stop is given and by mode: all bus routes, the
     * distinct tram or subway lines of the mode, or the routes serving a stop. Modes outside these
     * branches leave the cursor null, and an empty list is returned after the translation step.
     */
    private List<TimetableRoute> getRoutes(String mode, Stop stop) {
        long startTime = System.currentTimeMillis();
        List<TimetableRoute> routes = new ArrayList<TimetableRoute>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        String sql = null;
        if(stop == null){
            if("BUS".equalsIgnoreCase(mode)){
                sql = "select * from routes" +
                        " where route_type = ?" +
                        " order by short_name, agency ";
                cursor = db.rawQuery(sql, new String[] {
                        String.valueOf(Mode.getRouteTypeFromMode(mode))
                });
            }
            else if("TRAM".equalsIgnoreCase(mode) || "SUBWAY".equalsIgnoreCase(mode)) {
                // Tram and subway lines come back as rows distinct by agency, desc and short name,
                // without a route id, so later lookups for these modes match on desc.
                sql = "select distinct agency, desc, short_name " +
                        " from routes " +
                        " where route_type = ? " +
                        " order by agency, short_name, desc ";
                cursor = db.rawQuery(sql, new String[] {
                        String.valueOf(Mode.getRouteTypeFromMode(mode))
                });
            }
        }
        else{
            if("BUS".equalsIgnoreCase(mode)) {
                // For a given stop, the sequence filter drops routes on which this stop is the
                // highest sequence, so a route that only ends here isn't offered; the ferry query
                // below has no such filter.
                sql = "select distinct r._id, r.short_name, r.long_name, r.desc, r.agency " +
                        " from routes r, routestops rs " +
                        " where r._id = rs.route_id " +
                        " and r.route_type = ? " +
                        " and rs.stop_id = ? " +
                        " and rs.sequence != (select max(sequence) from routestops where route_id = rs.route_id) " +
                        " order by r.short_name, r.agency ";
                cursor = db.rawQuery(sql, new String[] {
                        String.valueOf(Mode.getRouteTypeFromMode(mode)), stop.stopId
                });
            }
            else if("TRAM".equalsIgnoreCase(mode) || "SUBWAY".equalsIgnoreCase(mode)) {
                sql  = "select  distinct r.desc " +
                        " from routes r, routestops rs " +
                        " where r._id = rs.route_id " +
                        " and r.route_type = ? " +
                        " and rs.stop_id = ? " +
                        " and rs.sequence != (select max(sequence) from routestops where route_id = rs.route_id) " +
                        " order by r.desc ";
                cursor = db.rawQuery(sql, new String[] {
                                String.valueOf(Mode.getRouteTypeFromMode(mode)), stop.stopId
                });
            }
            else if("FERRY".equalsIgnoreCase(mode)) {
                sql  = "select  distinct r.desc " +
                        " from routes r, routestops rs " +
                        " where r._id = rs.route_id " +
                        " and r.route_type = ? " +
                        " and rs.stop_id = ? " +
                        " order by r.desc ";
                cursor = db.rawQuery(sql, new String[] {
                        String.valueOf(Mode.getRouteTypeFromMode(mode)), stop.stopId
                });
            }
        }
       if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    TimetableRoute route = new TimetableRoute();
                    // Only bus rows carry _id and names into the route object; for tram, subway
                    // and ferry rows only desc is filled.
                    if("BUS".equalsIgnoreCase(mode)){
                        route.routeId = cursor.getString(cursor.getColumnIndex("_id"));
                        route.longName = cursor.getString(cursor.getColumnIndex("long_name"));
                        route.shortName = cursor.getString(cursor.getColumnIndex("short_name"));
                        route.agency = cursor.getString(cursor.getColumnIndex("agency"));
                    }
                    route.desc = cursor.getString(cursor.getColumnIndex("desc"));

                    // A route whose desc equals the given stop's name, ignoring case, is left out;
                    // with no stop, or a null desc, the row is kept. A stop named "Central"
                    // therefore hides a line described as "Central".
                    if (!(stop != null && route.desc != null && stop.stopName.equalsIgnoreCase(route.desc))) {
                        routes.add(route);
                    }
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null)
            cursor.close();

        // Short name, long name and desc are each replaced only when the translation map has an
        // entry for the English value.
        if (!"en".equalsIgnoreCase(language)) {
            // get translated strings and set to routes accordingly
            Map<String, String> translatedRouteData = loadTranslatedData(language);
            for (TimetableRoute route : routes) {
                String shortName = translatedRouteData.get(route.shortName);
                if (shortName != null) {
                    route.shortName = shortName;
                }
                String longName = translatedRouteData.get(route.longName);
                if (longName != null) {
                    route.longName = longName;
                }
                String desc = translatedRouteData.get(route.desc);
                if (desc != null) {
                    route.desc = desc;
                }
            }
        }
        long endTime = System.currentTimeMillis();
        tracker.logTiming("TimetableDB", "Timetable", "getRoutesResponseTime", (endTime - startTime), "");

        return routes;
    }

    /**
     * Does nothing on a version change, so the file's contents stay as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    /**
     * Refills the shared encodings map from the encodings table, mapping each _id code to its
     * name. The map is cleared only when the table has rows, so an empty table leaves earlier
     * entries in place. getItineraries and getRoutesAtoB call this before they decode any
     * timetable codes.
     */
    public synchronized void loadEncodings() {
        Cursor cur = this.getReadableDatabase().rawQuery("select * from encodings", null);

        if (cur != null && cur.getCount() > 0) {
            encodings.clear();
            if (cur.moveToFirst()) {
                do {
                    String id = cur.getString(cur.getColumnIndex("_id"));
                    String name = cur.getString(cur.getColumnIndex("name"));

                    encodings.put(id, name);

                } while (cur.moveToNext());
            }
        }

        if (cur != null) {
            cur.close();
        }
    }

    /**
     * Creates a two-column table named fileName, with columns en and the language code, then
     * inserts one row per reader line inside a single transaction. Each line is split on '|' and
     * its parts bound in order, so "Station|Translated" stores en = "Station" and the language
     * column = "Translated". A read error skips setTransactionSuccessful, so endTransaction rolls
     * back every row of the file; the reader is closed in either case.
     */
    public void languageTextFileToDb(String fileName, String language, BufferedReader reader) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Table and column names are concatenated into the SQL because SQLite placeholders can
        // only bind values, not identifiers, so fileName and language must be plain identifier
        // text.
        String sql = "CREATE TABLE IF NOT EXISTS " + fileName + "(en VARCHAR, "+language+" VARCHAR)";
        db.execSQL(sql);
        sql = "INSERT INTO " + fileName + " (en, "+language+") VALUES (?, ?)";
        // The insert is compiled once and rebound for every line, which keeps a large file within
        // one prepared statement and one transaction.
        SQLiteStatement statement = db.compileStatement(sql);
        try {
            db.beginTransaction();

            while (true) {
                String line = reader.readLine();
                if (line != null) {
                    // '|' is a regex metacharacter, so it has to be escaped
                    String[] colums = line.split("\\|");
                    statement.bindAllArgsAsStrings(colums);
                    statement.execute();
                } else {
                    break;
                }
            }
            db.setTransactionSuccessful();

        } catch (IOException e) {
            tracker.logHit("TimetableDB", "languageFileToDb", "Exception", e.getMessage());
            Ln.e("read database init file error");
        } finally {
            db.endTransaction();
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Ln.e("buffer reader close error");
                }
            }
        }

    }

    /**
     * Reads the table "<region id>_<language>" into a map from English text to translated text;
     * when the same English text appears twice, the last row read wins. Callers look up stored
     * English names and keep the original when get returns null.
     */
    public Map<String,String> loadTranslatedData(String language) {
        Map<String, String> translatedData = new HashMap<String, String>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + Region.getCurrRegion().id +"_"+ language, null);

        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    translatedData.put(cursor.getString(cursor.getColumnIndex("en")), cursor.getString(cursor.getColumnIndex(language)));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return translatedData;
    }

    /**
     * The reverse of loadTranslatedData, mapping translated text back to English; getItineraries
     * uses it to turn names shown to the user back into the names stored in the database.
     * Duplicate translations collapse to the last row read.
     */
    public Map<String,String> loadTranslatedDataReverse(String language) {
        Map<String, String> translatedData = new HashMap<String, String>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + Region.getCurrRegion().id +"_"+ language, null);

        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    translatedData.put(cursor.getString(cursor.getColumnIndex(language)), cursor.getString(cursor.getColumnIndex("en")));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return translatedData;
    }

	/**
	 * Callback for getItinerariesAsync; it receives null when getItineraries threw, because the
	 * task catches the exception and returns null.
	 */
	public interface OnItinerariesLoaded {
		void onItinerariesLoaded(List<TimetableItinerary> itineraries);
	}

	/**
	 * Orders itineraries by the time at the requested stop, earliest first. Equal times compare as
	 * 0, and Collections.sort is stable, so such trips keep their insertion order. Every itinerary
	 * compared must have a non-null currStop.
	 */
	public static class ItineraryComparator implements Serializable, Comparator<TimetableItinerary> {
		@Override
		public int compare(TimetableItinerary lhs, TimetableItinerary rhs) {
			return lhs.currStop.time < rhs.currStop.time ? -1 : lhs.currStop.time > rhs.currStop.time ? 1 : 0;
		}
	}

	/**
	 * Any exception inside getItineraries is logged and turned into a null result, so the handler
	 * must accept null as well as a list.
	 */
	public void getItinerariesAsync(final OnItinerariesLoaded onLoadedHandler, final TimetableRequest request) {

		new SafeAsyncTask<List<TimetableItinerary>>() {
			@Override
			public List<TimetableItinerary> call() {
				List<TimetableItinerary> itineraries = null;
				try {

					itineraries = getItineraries(request);

				} catch (final Exception e) {
					Ln.e("Caught error.. " + e);
				}
				return itineraries;
			}


			@Override
			protected void onSuccess(final List<TimetableItinerary> serverResponse) {
				onLoadedHandler.onItinerariesLoaded(serverResponse);
			}
		}.execute();
	}

	/**
	 * Builds the departures of a route at a stop. It maps translated request names back to
	 * English, loads the stops of the matching routes in sequence order, and then expands each
	 * trip row of those routes into one TimetableItinerary per trip, with absolute stop times.
	 * Trips are kept when their service runs on the request date's weekday and they don't end at
	 * the requested stop; the rest are sorted by time at that stop and translated for display.
	 * Without both a route and a stop, an empty list is returned.
	 */
	private List<TimetableItinerary> getItineraries(TimetableRequest request) {

		List<TimetableItinerary> translatedItineraries;
		if (request.route != null && request.stop != null) {

			// Must come first: key_values and the per-stop codes below are looked up in encodings,
			// which this call fills.
			loadEncodings();

			// for any language other than 'en', map the translated request names
			// back to the names stored in the database
			if (!"en".equalsIgnoreCase(language)) {

				// The request's route and stop objects are changed in place, so after this call
				// the caller's objects hold English names.
				final Map<String, String> translationMap = loadTranslatedDataReverse(language);

				String value = translationMap.get(request.route.shortName);
				if (value != null) {
					request.route.shortName = value;
				}

				value = translationMap.get(request.route.longName);
				if (value != null) {
					request.route.longName = value;
				}

				value = translationMap.get(request.route.desc);
				if (value != null) {
					request.route.desc = value;
				}

				value = translationMap.get(request.stop.stopName);
				if (value != null) {
					request.stop.stopName = value;
				}

				value = translationMap.get(request.stop.desc);
				if (value != null) {
					request.stop.desc = value;
				}
			}

			long t1 = System.currentTimeMillis();
			final SQLiteDatabase db = getReadableDatabase();

			final List<TimetableItinerary> itineraries = new ArrayList<TimetableItinerary>();
			Cursor cursor = null;

			//first we load all the route stops.. this helps us in resolving stop details
			// for each trip then
			if ("BUS".equalsIgnoreCase(request.mode)) {
				// Bus: the stops of this route id; the IN clause keeps the route only if it also
				// serves the requested stop, so a stop off this route yields no rows.
				final String routeStopsQuery = " select rs.route_id, rs.stop_id as stop_id, s.name as stop_name, s.lat as lat, s.lon as lon, "
						+ " rs.multiplier as multiplier, rs.sequence as sequence "
						+ " from routestops rs, stops s "
						+ " where route_id = ? "
						+ " and rs.stop_id = s._id "
						+ " and rs.route_id in (select distinct route_id from routestops where stop_id = ?) "
						+ " order by rs.route_id, rs.sequence";

				cursor = db.rawQuery(routeStopsQuery, new String[] {
					request.route.routeId, request.stop.stopId
				});
			} else if ("TRAM".equalsIgnoreCase(request.mode) || "SUBWAY".equalsIgnoreCase(request.mode) || "FERRY".equalsIgnoreCase(request.mode)) {
				// Tram, subway and ferry: the stops of every route with the requested desc that
				// also serves the requested stop, ordered by route and sequence.
				final String routeStopsQuery = " select rs.route_id, rs.stop_id as stop_id, s.name as stop_name, s.lat as lat, s.lon as lon, "
						+ " rs.multiplier as multiplier, rs.sequence as sequence "
						+ " from routestops rs, stops s, routes r "
						+ " where r.desc = ? "
						+ " and rs.stop_id = s._id "
						+ " and rs.route_id = r._id "
						+ " and r._id in (select distinct route_id from routestops where stop_id = ?) "
						+ " order by rs.route_id, rs.sequence";

				// trams, subways and ferries are matched against the route desc
				cursor = db.rawQuery(routeStopsQuery, new String[] {
					request.route.desc, request.stop.stopId
				});
			}

			// route stops grouped by route id
			Map<String, List<TimetableStopTime>> stopsByRouteId = new HashMap<String, List<TimetableStopTime>>();
			// Rows are grouped per route id and stay in sequence order, so position i in each list
			// lines up with the i-th stop time in that route's trips.
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				do {
					 final String routeId = cursor.getString(cursor.getColumnIndex("route_id"));
					List<TimetableStopTime> stops = stopsByRouteId.get(routeId);
					if (stops == null) {
						stops = new ArrayList<TimetableStopTime>();
						stopsByRouteId.put(routeId, stops);
					}

					final TimetableStopTime stop = new TimetableStopTime();
					stop.stop.stopId = cursor.getString(cursor.getColumnIndex("stop_id"));
					stop.stop.stopName = cursor.getString(cursor.getColumnIndex("stop_name"));
					stop.stop.mode = request.mode;
					stop.stop.lat = cursor.getDouble(cursor.getColumnIndex("lat"));
					stop.stop.lon = cursor.getDouble(cursor.getColumnIndex("lon"));
					stop.multiplier = cursor.getDouble(cursor.getColumnIndex("multiplier"));

					stops.add(stop);
				} while (cursor.moveToNext());
			}

			cursor.close();

			// trips of the routes that serve the requested stop
			final String queryPrefix = " select r._id as route_id, r.short_name as route_short_name, r.agency as agency, r.desc as desc, "
					+ " t.service_id as service_id, t.stops_details as stops_details, t.has_multiplier as has_multiplier, t.key_values as key_values "
					+ " from trips t, routes r "
					+ " where t.route_id = r._id ";

			// The suffix limits trips to routes passing the requested stop and orders them by
			// route and service id.
			final String querySuffix = " and r._id in (select distinct route_id from routestops where stop_id = ?) "
					+ " order by r._id, t.service_id";

			// Tram, subway and ferry trips are matched on route desc, bus trips on route id; the
			// requested stop is bound last to fill the suffix's placeholder.
			if (request.route != null) {
				// trams, subways and ferries are matched against the route desc
				if ("TRAM".equalsIgnoreCase(request.mode) || "SUBWAY".equalsIgnoreCase(request.mode) || "FERRY".equalsIgnoreCase(request.mode)) {
					final String query = queryPrefix + " and r.desc = ? " + querySuffix;
					cursor = db.rawQuery(query, new String[] {
						request.route.desc, request.stop.stopId
					});
				} else {
					final String query = queryPrefix + " and r._id = ? " + querySuffix;
					cursor = db.rawQuery(query, new String[] {
						request.route.routeId, request.stop.stopId
					});
				}
			} else {
				final String query = queryPrefix + querySuffix;
				cursor = db.rawQuery(query, new String[] {});
			}
			long t2 = System.currentTimeMillis();

			// move the cursor to the 1st element
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				// The weekday used for the service check comes from the request's millis, read in
				// the device's default time zone.
				final DateTime date = new DateTime(request.getMillis());

				do {

					// service_id is read as a weekday mask: the character at getDayOfWeek() - 1
					// (Joda counts Monday = 1 to Sunday = 7) must be '1'. A mask "1111100" runs
					// Monday to Friday; on Saturday index 5 holds '0' and the trip row is skipped.
					final String serviceId = cursor.getString(cursor.getColumnIndex("service_id"));

					// skip all service ids that don't run on the current date
					if ('1' != serviceId.charAt(date.getDayOfWeek()-1)) {
						continue;
					}

					final String routeId = cursor.getString(cursor.getColumnIndex("route_id"));

					// The stops loaded earlier for this route; their order gives the stop for each
					// position in a trip's time list.
					final List<TimetableStopTime> stops = stopsByRouteId.get(routeId);

					// trips are separated by ';', the stop times of a trip by ','
					final String stopsDetails = cursor.getString(cursor.getColumnIndex("stops_details"));

					// has_multiplier 0 means every stop has its own time; any other value means
					// only the first and last times are stored and the rest are interpolated.
					final int multiplier = cursor.getInt(cursor.getColumnIndex("has_multiplier"));
					final String keyValues = cursor.getString(cursor.getColumnIndex("key_values"));

					String car = null;
					if (keyValues != null) {
						String encodedKey, encodedValue;
						String key = null;
						int i;
						// key_values is a run of two-character pairs: a key code then a value
						// code, each looked up in encodings. "ab" gives key encodings.get("a") and
						// value encodings.get("b"); only a key named "Cars", in any case, sets
						// car. A trailing odd character is ignored because the loop runs length /
						// 2 times.
						for (i=0; i<keyValues.length()/2; i++) {
							encodedKey = keyValues.substring(i*2, i*2+1);
							encodedValue = keyValues.substring(i*2+1, i*2+2);

							key = encodings.get(encodedKey);
							if ("Cars".equalsIgnoreCase(key)) {
								car = encodings.get(encodedValue);
							}
						}
					}

					// Each part between ';' is one trip and becomes its own itinerary, sharing
					// this row's route, desc and car value.
					String[] singlestops = stopsDetails.split(";");
					int i;
					for (String stopsdetail : singlestops) {

						String[] stopTimes = stopsdetail.split(",");

						final TimetableItinerary itinerary = new TimetableItinerary();
						itinerary.stops = new ArrayList<TimetableStopTime>();
						// Every itinerary here refers to request.route itself, and routeId and
						// desc are written into that one object for each trip.
						itinerary.route = request.route;
						itinerary.route.routeId = routeId;
						itinerary.route.desc = cursor.getString(cursor.getColumnIndex("desc"));
						itinerary.car = car;


						// in this case we have a detailed list of stop times recoded with specific minutes
						if (multiplier == 0) {

							// A time count that differs from the number of route stops is only
							// logged; the loop still takes stops by position.
							if (stopTimes.length != stops.size())
								Ln.e("**** ERROR Uneven number of stops found.. ");

							i=0;
							for (final String stopTimeString : stopTimes) {
								final TimetableStopTime stop = new TimetableStopTime(stops.get(i).stop);
								itinerary.stops.add(stop);

								// Each entry reads "minutes[-codes]": "480-ab" gives minute 480
								// and one code pair, decoded pairwise like key_values.
								final String[] stopTimeT = stopTimeString.split("-");

								int time = Integer.parseInt(stopTimeT[0]);

								// The minute of the day becomes epoch millis as midnight of the
								// current day in Asia/Kolkata plus that many minutes, so 480 gives
								// 08:00; the date part comes from new DateTime(), not from the
								// request millis.
								stop.time = new DateTime().withZone(DateTimeZone.forID("Asia/Kolkata")).withTime(0, 0, 0, 0).plusMillis(time*60*1000).getMillis();


								if (stopTimeT.length > 1) {
									final String miscString = stopTimeT[1];
									String encodedKey, encodedValue;
									String key = null;

									for (int j=0; j<miscString.length()/2; j++) {
										encodedKey = miscString.substring(j*2, j*2+1);
										encodedValue = miscString.substring(j*2+1, j*2+2);

										key = encodings.get(encodedKey);
										// A Platform code is kept on every stop, Speed only at the
										// requested stop, and a Ladies SPL key at any stop marks
										// the whole itinerary.
										if ("Platform".equalsIgnoreCase(key)) {
											stop.platform = encodings.get(encodedValue);
										}

										if (stop.stop.stopId.equalsIgnoreCase(request.stop.stopId)) {
											if ("Speed".equalsIgnoreCase(key)) {
												itinerary.speed = encodings.get(encodedValue);
											}
										}

										if ("Ladies SPL".equalsIgnoreCase(key)) {
											itinerary.ladiesSpecial = "Ladies SPL";
										}

									}

								}

								// The entry for the requested stop becomes currStop, which the
								// sort and the final end-of-trip check depend on.
								if (stop.stop.stopId.equalsIgnoreCase(request.stop.stopId)) {
										itinerary.currStop = stop;
								}

								i++;
							}

						} else {
							// only the first and last stop times are stored; the others are
							// interpolated using each route stop's multiplier (a percentage)
							if (stopTimes.length != 2) {
								// With a multiplier, a trip must list exactly two times; any other
								// count is logged and the trip gets no stop times.
								Ln.d("*** Total stop times has to be 2 when using multiplier based trips. ");
							} else {
								// Interpolation example: times "480,540" give a diff of 60; a
								// middle stop with multiplier 25 gets 480 + (int)(60 * 25 / 100.0)
								// = 495, that is 08:15. The first and last route stops take start
								// and end directly, whatever their multiplier.
								int start = Integer.parseInt(stopTimes[0].split("-")[0]);
								int end = Integer.parseInt(stopTimes[1].split("-")[0]);
								long diff = end - start;

								i = 0;
								for (final TimetableStopTime routeStop : stops) {
									final TimetableStopTime stop = new TimetableStopTime(routeStop.stop);
									itinerary.stops.add(stop);

									int time;
									if (i==0) time = start;
									else if (i==stops.size()-1) time = end;
									else {
										time =  start + (int) (diff*routeStop.multiplier/100.0);
									}

									stop.time = new DateTime().withZone(DateTimeZone.forID("Asia/Kolkata")).withTime(0, 0, 0, 0).plusMillis(time*60*1000).getMillis();

									if (stop.stop.stopId.equalsIgnoreCase(request.stop.stopId)) {
										itinerary.currStop = stop;
									}

									i++;
								}

							}

						}

						// skip trips that end at the requested stop
							if (itinerary.getLastStop() != itinerary.currStop) {
								itineraries.add(itinerary);
							}
					}

				} while (cursor.moveToNext());
			}

			cursor.close();
			long t3 = System.currentTimeMillis();

			// Sorting by time at the requested stop requires currStop to be set on each itinerary
			// that reaches this point.
			Collections.sort(itineraries, new ItineraryComparator());


			translatedItineraries = new ArrayList<TimetableItinerary>();

			// only translate when the language isn't the default 'en'
			if (!"en".equalsIgnoreCase(language)) {
				// This second pass translates for display; the request keeps the English names set
				// earlier in this method.
				final Map<String, String> translationMap = loadTranslatedData(language);
				String value;

				final List<TimetableStopTime> itineraryTimetableStopTimeList = new ArrayList<TimetableStopTime>();

				for (final TimetableItinerary itinerary : itineraries) {
					// Each itinerary's stops are translated in place and put back into the same
					// list in the same order.
					itineraryTimetableStopTimeList.clear();
					for (final TimetableStopTime TimetableStopTime : itinerary.stops) {
						value = translationMap.get(TimetableStopTime.stop.stopName);
						if (value != null) {
							TimetableStopTime.stop.stopName = value;
						}

						value = translationMap.get(TimetableStopTime.stop.desc);
						if (value != null) {
							TimetableStopTime.stop.desc = value;
						}

						itineraryTimetableStopTimeList.add(TimetableStopTime);
					}
					itinerary.stops.clear();
					itinerary.stops.addAll(itineraryTimetableStopTimeList);

					value = translationMap.get(itinerary.route.shortName);
					if (value != null) {
						itinerary.route.shortName = value;
					}

					value = translationMap.get(itinerary.route.longName);
					if (value != null) {
						itinerary.route.longName = value;
					}

					value = translationMap.get(itinerary.route.desc);
					if (value != null) {
						itinerary.route.desc = value;
					}

					value = translationMap.get(itinerary.currStop.stop.stopName);
					if (value != null) {
						itinerary.currStop.stop.stopName = value;
					}

					value = translationMap.get(itinerary.currStop.stop.desc);
					if (value != null) {
						itinerary.currStop.stop.desc = value;
					}

					value = translationMap.get(itinerary.speed);
					if (value != null) {
						itinerary.speed = value;
					}

					value = translationMap.get(itinerary.car);
					if (value != null) {
						itinerary.car = value;
					}

					value = translationMap.get(itinerary.ladiesSpecial);
					if (value != null) {
						itinerary.ladiesSpecial = value;
					}

					translatedItineraries.add(itinerary);
				}
			} else {
				translatedItineraries.addAll(itineraries);
			}

			long t4 = System.currentTimeMillis();

			// t1 to t2 covers both queries, t2 to t3 the row processing, and t3 to t4 the sort and
			// translation.
			Ln.d("*** DB query time "+ (t2-t1));
			Ln.d("*** Processing database results "+ (t3-t2));
			Ln.d("*** Sorting time " + (t4-t3));
			Ln.d("*** Total Time " + (t4-t1));

			tracker.logTiming("TimetableDB", "Timetable", "getItinerariesResponseTime", t4 - t1, "");
		} else {
			// Without both a route and a stop, the immutable empty list from Collections is
			// returned, so callers can't add to it.
			translatedItineraries = Collections.emptyList();
		}

		return translatedItineraries;

	}

	/**
	 * Callback for getCityInfoAsync; the map is keyed by priority and iterates in ascending key
	 * order.
	 */
	public interface OnCityInfoLoaded {
		void onCityInfoLoaded(Map<Integer, List<HelplineInfo>> cityInfoList);
	}

	/**
	 * getCityInfo runs inside call(); onSuccess passes the grouped map to the handler.
	 */
	public void getCityInfoAsync(final OnCityInfoLoaded onCityInfoLoadedHandler) {

		new SafeAsyncTask<Map<Integer, List<HelplineInfo>>>() {
			@Override
			public Map<Integer, List<HelplineInfo>> call() throws Exception {
				return getCityInfo();
			}

			@Override
			protected void onSuccess(final Map<Integer, List<HelplineInfo>> cityInfoList) {
				onCityInfoLoadedHandler.onCityInfoLoaded(cityInfoList);
			}
		}.execute();
	}

	/**
	 * Reads city_info rows into HelplineInfo objects grouped by priority in a TreeMap, so
	 * iteration runs from the lowest priority number up and rows keep table order within a
	 * priority. A row is kept only when it has at least one phone number, email or non-blank
	 * website. Any exception is logged and the map built so far is returned.
	 */
	public Map<Integer, List<HelplineInfo>> getCityInfo() {

		Cursor cursor;
		Map<Integer, List<HelplineInfo>> cityInfoMap = new TreeMap<Integer, List<HelplineInfo>>();

		try {

			final SQLiteDatabase db = getReadableDatabase();

			final String query = "select * from city_info";
			cursor = db.rawQuery(query, null);

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						final HelplineInfo helplineInfo = new HelplineInfo();

						helplineInfo.priority = cursor.getInt(cursor.getColumnIndex("priority"));

						helplineInfo.agencyType = cursor.getString(cursor.getColumnIndex("agency_type"));
						helplineInfo.agencyTypeIconUrl = cursor.getString(cursor.getColumnIndex("agency_type_icon"));

						helplineInfo.agency = cursor.getString(cursor.getColumnIndex("agency_name"));
						helplineInfo.agencyIconUrl = cursor.getString(cursor.getColumnIndex("agency_icon"));

						boolean phoneOrEmailOrWebsiteExists = false;

						String phoneNumberString = cursor.getString(cursor.getColumnIndex("phone"));

						// A null column, or the literal text "null" in any case after trimming,
						// counts as absent; otherwise the trimmed value is split on ';', so "111;
						// 222" gives "111" and " 222", with the inner space kept.
						if (phoneNumberString != null && !("null".equalsIgnoreCase(phoneNumberString.trim()))) {
							phoneOrEmailOrWebsiteExists = true;
							final String[] phoneStringArray = phoneNumberString.trim().split(";");
							helplineInfo.setPhoneNumbers(Arrays.asList(phoneStringArray));
						}

						String emailsString = cursor.getString(cursor.getColumnIndex("email"));

						if (emailsString != null && !("null".equalsIgnoreCase(emailsString.trim()))) {
							phoneOrEmailOrWebsiteExists = true;
							final String[] emailStringArray = emailsString.trim().split(";");
							helplineInfo.setEmail(Arrays.asList(emailStringArray));
						}

						// The website is stored even when blank; only a non-blank value counts
						// toward keeping the row.
						helplineInfo.website = cursor.getString(cursor.getColumnIndex("website"));

						if (helplineInfo.website != null && !helplineInfo.website.trim().isEmpty()) {
							phoneOrEmailOrWebsiteExists = true;
						}

						if (phoneOrEmailOrWebsiteExists) {

							List<HelplineInfo> helplineInfoList = cityInfoMap.get(helplineInfo.priority);

							if (helplineInfoList == null) {
								helplineInfoList = new ArrayList<HelplineInfo>();
								cityInfoMap.put(helplineInfo.priority, helplineInfoList);
							}

							helplineInfoList.add(helplineInfo);
						}


					} while (cursor.moveToNext());
				}
			}
			// The cursor is not closed when an exception is thrown.
			if (cursor != null)
				cursor.close();

		} catch (final Exception e) {
			Ln.e("Unexpected exception while fetching city information. ", e);
		}

		return cityInfoMap;
	}

	/**
	 * Callback for getLocalItinerariesAsync; it receives the result of getLocalMultiAtoB.
	 */
	public interface OnLocalItinerariesLoaded {
		void onItinerariesLoaded(AtoBResult localMultiAtoB);
	}

	/**
	 * Runs getLocalMultiAtoB off the calling thread; a null callback is tolerated and the result
	 * is then dropped.
	 */
	public void getLocalItinerariesAsync(final AtoBRequest atoBRequest, final OnLocalItinerariesLoaded callback) {
		new SafeAsyncTask<AtoBResult>() {
			@Override
			public AtoBResult call() throws Exception {
				return getLocalMultiAtoB(atoBRequest);
			}

			@Override
			protected void onSuccess(AtoBResult serverResponse) {
				if (callback != null) {
					callback.onItinerariesLoaded(serverResponse);
				}
			}
		}.execute();
	}

    /**
     * Plans trips between fromStop and toStop on the routes serving either stop, for today's
     * weekday and for departures after departureMinute. Direct one-leg itineraries are built
     * first; if any exist and noOfTransfers is 0, or at least five were found, they are cut to the
     * limit and returned. Otherwise one-transfer itineraries are added through stops shared by a
     * route from the source and a route to the destination. The returned list holds the direct
     * trips, followed by the transfer trips sorted by arrival and cut to the limit; an
     * itinerariesNumber of 0 means 2.
     */
    public AtoBResult getRoutesAtoB(AtoBRequest atoBRequest, int noOfTransfers, int itinerariesNumber) {

        // The mode written on every leg comes from the source stop, not from atoBRequest.mode.
        String mode = atoBRequest.fromStop.mode;
        Stop source = atoBRequest.fromStop;
        Stop dest = atoBRequest.toStop;
        int departureTime = atoBRequest.departureMinute;

        // The weekday used for service filtering is today's on the device clock, whatever day the
        // request is for.
        DateTime date = new DateTime();

        int transfers = noOfTransfers;
        int noOfItineraries = itinerariesNumber;

        if(noOfItineraries == 0){
            noOfItineraries = 2;
        }

        Log.d("atoblocal start: ", String.valueOf(new DateTime()));
        // encodings must be filled before the Platform and Speed codes are decoded in the row
        // loop.
        loadEncodings();
        AtoBResult result = new AtoBResult();

        AtoBResult tp_result = new AtoBResult();

        List<AtoBRouteStop> listSequence = new ArrayList<AtoBRouteStop>();

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // One row per route stop and trip row of every route that visits the source or the
            // destination; rows arrive ordered by route and sequence, so seqMap and listSequence
            // see each route's stops in order.
            Cursor cursor = db
                    .rawQuery(
                            "select rs.stop_id as stop_id, rs.route_id as route_id, rs.multiplier as multiplier, rs.sequence as sequence, s.name as stop_name, s.lat as lat, s.lon as lon, s.desc as stop_desc, s.agency as stop_agency, r.short_name as short_name, r.long_name as long_name, r.agency as route_agency, t.* from routestops rs, stops s, routes r, trips t where rs.route_id in (select route_id from routestops where stop_id in (?,?)) and s._id = rs.stop_id and r._id = rs.route_id and t.route_id = rs.route_id order by rs.route_id, rs.sequence ",
                            new String[]{source.stopId, dest.stopId});

            // Working maps: route to its stops and stop to its routes, counting only pairs with a
            // later departure; stop id to "lat,lon"; "stopId,routeId" to (minute,
            // "platform,headsign") pairs; and "stopId,routeId" to the first sequence seen.
            Map<TimetableRoute, Set<Stop>> stopsByRoute = new HashMap<TimetableRoute, Set<Stop>>();
            Map<Stop, Set<TimetableRoute>> routesByStop = new HashMap<Stop, Set<TimetableRoute>>();

            Map<String, String> stops = new HashMap<String, String>();
            Map<String,Stop> stopById = new HashMap<String, Stop>();
            // Seeding with the request's own Stop objects makes them the keys used in
            // routesByStop, so the lookups by source and dest after the loop find them.
            stopById.put(source.stopId, source);
            stopById.put(dest.stopId, dest);
            Map<String,TimetableRoute> routeById = new HashMap<String, TimetableRoute>();
            Map<String, List<Pair<Integer,String>>> stopRouteAndTimeMap = new HashMap<String, List<Pair<Integer, String>>>();
            Map<String, Integer> seqMap = new HashMap<String, Integer>();

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String serviceId = cursor
                                .getString(cursor.getColumnIndex("service_id"));

                        // The same weekday mask as in getItineraries: the trip row counts only
                        // when today's character in service_id is '1'.
                        if ('1' == serviceId.charAt(date.getDayOfWeek() - 1)) {

                            // need to pick from stop_times detail
                            int sequence = cursor.getInt(cursor.getColumnIndex("sequence"));

                            /*
                             * stops_details holds one entry per trip, separated by ';'. Each trip lists
                             * the stop times (with optional encoded platform/headsign) separated by ','.
                             * Example: 480-2,481-3,485-4,490-5,497-6;481-3,481-10,487-11,489-12;
                             */

                            String multiplier = cursor
                                    .getString(cursor.getColumnIndex("multiplier"));
                            String stopsDetails = cursor.getString(cursor
                                    .getColumnIndex("stops_details"));
                            int hasMultiplier = cursor
                                    .getInt(cursor.getColumnIndex("has_multiplier"));

                            String stopId = cursor
                                    .getString(cursor.getColumnIndex("stop_id"));
                            String stopName = cursor
                                    .getString(cursor
                                            .getColumnIndex("stop_name"));
                            Double lat = cursor
                                    .getDouble(cursor.getColumnIndex("lat"));
                            Double lon = cursor
                                    .getDouble(cursor.getColumnIndex("lon"));
                            // only for stops table
                            String stopDesc = cursor
                                    .getString(cursor
                                            .getColumnIndex("stop_desc"));
                            String routeId = cursor
                                    .getString(cursor
                                            .getColumnIndex("route_id"));
                            String routeAgency = cursor
                                    .getString(cursor
                                            .getColumnIndex("route_agency"));
                            String platform = "";
                            String headSign = "";
                            String[] trips = stopsDetails.split(";");
                            List<Pair<Integer,String>> timePlatformHeadSignList = new ArrayList<Pair<Integer, String>>();
                            for (String trip : trips){
                                String[] stopTimes = trip.split(",");
                                if (hasMultiplier == 0){
                                    // sequence is 1-based, so a stop at sequence 3 reads the third
                                    // comma-separated entry of each trip.
                                    String[] tokens = stopTimes[sequence-1].split("-");
                                    int time = Integer.parseInt(tokens[0]);
                                    // Only departures strictly after departureTime are kept: with
                                    // departureMinute 480, a time of 480 is dropped and 481 is
                                    // kept.
                                    if (time > departureTime){
                                        if (tokens.length > 1){
                                            //headsign and platform code are available
                                            String misc = tokens[1];
                                            for (int j = 0; j < misc.length()/2; j++){
                                                String keyEncoding = misc.substring(j*2, j*2+1);
                                                String valueEncoding = misc.substring(j*2+1, j*2+2);
                                                if ("Platform".equalsIgnoreCase(encodings.get(keyEncoding))){
                                                    platform = encodings.get(valueEncoding);
                                                }
                                                if ("Speed".equalsIgnoreCase(encodings.get(keyEncoding))){
                                                    headSign = encodings.get(valueEncoding);
                                                }
                                                if ("Ladies SPL".equalsIgnoreCase(encodings.get(keyEncoding))){
                                                    headSign = "Ladies SPL";
                                                }
                                            }
                                        }
                                        // The second value packs platform and headsign as
                                        // "platform,headsign" for the leg builders, which split it
                                        // again.
                                        Pair<Integer,String> pair = new Pair<Integer, String>(time,platform+","+headSign);
                                        timePlatformHeadSignList.add(pair);
                                    }
                                }else{
                                    //format ex: 885-2,1015-3;725-2,855-3;
                                    if (stopTimes.length != 2){
                                        Ln.d("*** Total stop times has to be 2 when using multiplier based trips. ");
                                        continue;
                                    }

                                    // Multiplier trips keep only first and last times; with
                                    // "885-2,1015-3" the trip lasts 130 minutes, and a stop with
                                    // multiplier "50" departs at 885 + (int)(130 * 50 / 100) =
                                    // 950. Every stop, including the ends, is computed through its
                                    // own multiplier.
                                    int firstStopTime = Integer.parseInt(stopTimes[0].split("-")[0]);
                                    int secondStopTime = Integer.parseInt(stopTimes[1].split("-")[0]);
                                    int tripTime = secondStopTime - firstStopTime;
                                    //get percentage of trip time using multiplier
                                    int timeTaken = (int)(tripTime*Double.parseDouble(multiplier)/100);
                                    int time = firstStopTime + timeTaken;
                                    if (time > departureTime){
                                        Pair<Integer,String> pair = new Pair<Integer, String>(time,platform+","+headSign);
                                        timePlatformHeadSignList.add(pair);
                                    }
                                }
                            }
                            // Only stop-route pairs with at least one later departure are
                            // recorded, so a stop with none is absent from stopsByRoute and
                            // routesByStop.
                            if (timePlatformHeadSignList.size() > 0){
                                //each stop-route combination will have one list: later trips rows add their times to it.
                                if (stopRouteAndTimeMap.get(stopId+","+routeId) == null) {
                                    stopRouteAndTimeMap.put(stopId+","+routeId, timePlatformHeadSignList);
                                } else {
                                    stopRouteAndTimeMap.get(stopId+","+routeId).addAll(timePlatformHeadSignList);
                                }
                                //this map is to keep this stop-route-sequence trio in a map
                                if (seqMap.get(stopId+","+routeId) == null) {
                                    //we only keep the first record, the rest are discarded.
                                    seqMap.put(stopId+","+routeId,sequence);
                                }

                                // One Stop object is made per stop id, so the same instance
                                // appears in every route's set and the set operations below
                                // compare the same objects.
                                Stop stop = stopById.get(stopId);
                                if (stop == null) {
                                    stop = new Stop();
                                    stopById.put(stopId, stop);
                                    stop.stopName = stopName;
                                    stop.stopId = stopId;
                                    stop.lat = lat;
                                    stop.lon = lon;
                                    stop.desc = stopDesc;
                                    stop.agency = routeAgency;
                                }
                                TimetableRoute route = routeById.get(routeId);
                                if (route == null) {
                                    route = new TimetableRoute();
                                    routeById.put(routeId,route);
                                    route.shortName = cursor.getString(cursor
                                            .getColumnIndex("short_name"));
                                    route.longName = cursor.getString(cursor
                                            .getColumnIndex("long_name"));
                                    route.routeId = routeId;
                                    route.agency = routeAgency;
                                }
                                Set<Stop> stops1 = stopsByRoute.get(route);
                                if (stops1 == null) {
                                    stops1 = new HashSet<Stop>();
                                    stopsByRoute.put(route,stops1);
                                }
                                stops1.add(stop);

                                Set<TimetableRoute> routes = routesByStop.get(stop);
                                if (routes == null) {
                                    routes = new HashSet<TimetableRoute>();
                                    routesByStop.put(stop,routes);
                                }
                                routes.add(route);

                                // listSequence gets one entry per recorded row, so a stop repeats
                                // once per trip row; the intermediate-stop loops remove repeats by
                                // stop id.
                                AtoBRouteStop atobRouteStop = new AtoBRouteStop();
                                atobRouteStop.setRouteId(routeId);
                                atobRouteStop.setStopId(stopId);
                                atobRouteStop.setSequence(sequence);
                                atobRouteStop.setStopName(stopName);
                                atobRouteStop.setStopLat(lat);
                                atobRouteStop.setStopLon(lon);

                                listSequence.add(atobRouteStop);

                                if (!stops.containsKey(stopId)) {
                                    stops.put(stopId, lat + "," + lon);
                                }
                            }
                        }
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null)
                cursor.close();

            // These sets come straight from routesByStop, so the removeAll calls below change that
            // map's sets too. If the source has no later departure the set is null; the loop then
            // throws, and the catch at the end logs it and leaves an empty result.
            Set<TimetableRoute> routesFromSource = routesByStop.get(source);
            Set<TimetableRoute> routesFromDest = routesByStop.get(dest);
            Set<Stop> sourceRouteStops = new HashSet<Stop>();

            Set<TimetableRoute> nonStopRoutes = new HashSet<TimetableRoute>();
            Set<TimetableRoute> nonStopRoutesReverseDir = new HashSet<TimetableRoute>();

            for (TimetableRoute route : routesFromSource) {
                // A route serving both stops is direct, and the sequence order gives its
                // direction: source at 4 and destination at 9 goes forward; 9 and 4 goes the other
                // way and is set aside.
                if (routesFromDest.contains(route)) {
                    // direct trip
                    String sourceSequence = String.valueOf(seqMap.get(source.stopId+","+route.routeId));
                    String destSequence = String.valueOf(seqMap.get(dest.stopId+","+route.routeId));
                    if (Integer.parseInt(sourceSequence) < Integer.parseInt(destSequence)) {
                        nonStopRoutes.add(route);
                    } else{
                        // same direct trip in reverse direction not OK
                        nonStopRoutesReverseDir.add(route);
                    }

                }else {
                    // A source route that doesn't reach the destination contributes its stops as
                    // candidate transfer points.
                    if(stopsByRoute.get(route) != null) {
                        sourceRouteStops.addAll(stopsByRoute.get(route));
                    }
                }
            }

            // Direct routes in either direction are removed from both sets, so the transfer search
            // works only with the remaining routes.
            routesFromSource.removeAll(nonStopRoutes);
            routesFromDest.removeAll(nonStopRoutes);
            routesFromSource.removeAll(nonStopRoutesReverseDir);
            routesFromDest.removeAll(nonStopRoutesReverseDir);

            Set<Stop> destRouteStops = new HashSet<Stop>();
            for(TimetableRoute route : routesFromDest){
                destRouteStops.addAll(stopsByRoute.get(route));
            }

            for (TimetableRoute route : nonStopRoutes) {
                int sourceTime = 0;
                int destTime = 0;
                long sourceTimeMillis = 0;
                long destTimeMillis = 0;
                int sourceSequence = 0;
                int destSequence = 0;
                String sourcePlatform = null;
                String commonPlatform = null;
                String headSign = null;
                AtoBResult.LegStop legStopFrom = new AtoBResult.LegStop();
                AtoBResult.LegStop legStopTo = new AtoBResult.LegStop();
                AtoBResult.ItineraryLeg legC = new AtoBResult.ItineraryLeg();
                legC.intermediateStops = new ArrayList<AtoBResult.LegStop>();

                List<Pair<Integer, String>> sourceTimePlatformMap;
                sourceTimePlatformMap = stopRouteAndTimeMap.get(source.stopId+","+route.routeId);
                List<Pair<Integer, String>> destTimePlatformMap;
                destTimePlatformMap =  stopRouteAndTimeMap.get(dest.stopId+","+route.routeId);
                // sizeDiff counts how many more departures the destination list holds; that many
                // leading destination entries are skipped before matching. With 3 source entries
                // and 5 destination entries, the first 2 destination entries are passed over.
                int sourceSize = sourceTimePlatformMap.size();
                int destSize = destTimePlatformMap.size();
                int sizeDiff = 0;

                if(destSize > sourceSize){
                    sizeDiff = destSize - sourceSize;
                }
                if(sourceTimePlatformMap!=null && destTimePlatformMap!=null) {
                    // Takes the first entry, in list order, later than departureTime; the lists
                    // follow the trip order in stops_details.
                    for (Pair<Integer, String> pairs : sourceTimePlatformMap) {
                        int minOfDay = pairs.first;
                        String platformHeadsign = pairs.second;

                        if (minOfDay > departureTime) {
                            DateTime dateTime = new DateTime()
                                    .withZone(DateTimeZone.forID("Asia/Kolkata")).withTime(0, 0, 0, 0)
                                    .plusMillis(minOfDay * 60 * 1000);
                            // Java's split drops trailing empty strings, so "P1," yields one
                            // element and neither platform nor headsign is taken; both are read
                            // only when the headsign part is non-empty.
                            String[] platHead = platformHeadsign.split(",");
                            sourceTime = minOfDay;
                            // Leg times are epoch seconds: midnight today in Asia/Kolkata plus the
                            // minutes, with the millis divided by 1000.
                            sourceTimeMillis = dateTime.getMillis() / 1000;
                            if (platHead.length == 2) {
                                sourcePlatform = platHead[0];
                                headSign = platHead[1];
                            }
                            legStopFrom.name = source.stopName;
                            legStopFrom.arrival = sourceTimeMillis;
                            legStopFrom.departure = sourceTimeMillis;
                            legStopFrom.lat = source.lat;
                            legStopFrom.lon = source.lon;
                            legStopFrom.platformCode = sourcePlatform;
                            legStopFrom.stopIndex = seqMap.get(source.stopId+","+route.routeId);
                            sourceSequence = seqMap.get(source.stopId+","+route.routeId);

                            break;
                        }
                    }

                    if (sourceTime > 0) {
                        // After the skipped entries, the first destination time later than the
                        // boarding time ends the leg.
                        for (Pair<Integer, String> pairs : destTimePlatformMap) {
                            int minOfDay = pairs.first;
                            String platformHeadsign = pairs.second;

                            if( (sizeDiff != 0) ){
                                sizeDiff--;
                                continue;
                            }
                            if( (sizeDiff == 0) && (minOfDay > sourceTime) ) {
                                DateTime dateTime = new DateTime()
                                        .withZone(DateTimeZone.forID("Asia/Kolkata")).withTime(0, 0, 0, 0)
                                        .plusMillis(minOfDay * 60 * 1000);
                                String[] platHead = platformHeadsign.split(",");
                                destTime = minOfDay;
                                destTimeMillis = dateTime.getMillis() / 1000;
                                if (platHead.length == 2) {
                                    commonPlatform = platHead[0];
                                    if (headSign == null)
                                        headSign = platHead[1];
                                }
                                legStopTo.name = dest.stopName;
                                legStopTo.arrival = destTimeMillis;
                                legStopTo.departure = destTimeMillis;
                                legStopTo.lat = dest.lat;
                                legStopTo.lon = dest.lon;
                                legStopTo.platformCode = commonPlatform;
                                legStopTo.stopIndex = seqMap.get(dest.stopId + "," + route.routeId);
                                destSequence = seqMap.get(dest.stopId + "," + route.routeId);
                                break;
                            }
                        }
                        // collect the stops of this route between boarding and alighting, once each, sorted by sequence
                        Set<String> stopIdSet = new HashSet<String>();
                        // Stops strictly between boarding and alighting on this route become
                        // intermediate stops; the stop-id set removes repeats from several trip
                        // rows before sorting by sequence.
                        for (AtoBRouteStop seq : listSequence) {
                            String routeId = seq.getRouteId();
                            int sequence = seq.getSequence();
                            if (route.routeId.equalsIgnoreCase(routeId)) {
                                if ((sequence > sourceSequence) && (sequence < destSequence)) {
                                    AtoBResult.LegStop legStop = new AtoBResult.LegStop();
                                    legStop.name = seq.getStopName();
                                    legStop.lat = seq.getStopLat();
                                    legStop.lon = seq.getStopLon();
                                    legStop.stopIndex = sequence;
                                    String stopId = seq.getStopId();
                                    if (!stopIdSet.contains(stopId)) {
                                        stopIdSet.add(stopId);
                                        legC.intermediateStops.add(legStop);
                                    }
                                }
                            }
                        }

                        stopIdSet.clear();
                        Collections.sort(legC.intermediateStops, new AtoBResultAdapter.ComparatorItineraryLegSeq());
                    }
                }
                // A direct itinerary is added only when both times were found; its duration is in
                // minutes, while startTime and endTime are in seconds.
                if((sourceTime > 0) && (destTime >0)) {
                    legC.agencyName = route.agency;
                    legC.startTime = sourceTimeMillis;
                    legC.endTime = destTimeMillis;
                    legC.mode = mode;
                    legC.route = route.shortName;
                    legC.tripShortName = route.shortName;
                    legC.headsign = headSign;
                    legC.from = legStopFrom;
                    legC.to = legStopTo;

                    AtoBResult.Itinerary itinerary = new AtoBResult.Itinerary();
                    itinerary.legs = new ArrayList<AtoBResult.ItineraryLeg>();
                    itinerary.legs.add(legC);
                    itinerary.duration = destTime - sourceTime;
                    itinerary.startTime = sourceTimeMillis;
                    itinerary.endTime = destTimeMillis;
                    itinerary.startTimeMin = sourceTime;
                    itinerary.endTimeMin = destTime;
                    result.itineraries.add(itinerary);
                }
            }

            if(result.itineraries.size() > 0) {
                Collections.sort(result.itineraries, new AtoBResultAdapter.ComparatorItineraryArrivalTime());
                // With transfers 0, or five or more direct trips, the transfer search is skipped;
                // with transfers 1 and three direct trips it continues. When no direct trip exists
                // the transfer search runs even with transfers 0.
                if (transfers == 0 || result.itineraries.size() >= 5){
                    //return as soon as required number of trips is reached.
                    AtoBResult temp = new AtoBResult();
                    if(result.itineraries.size() > noOfItineraries){
                        for(int i=0;i<noOfItineraries;i++){
                            temp.itineraries.add(result.itineraries.get(i));
                        }
                        result.itineraries.clear();
                        result.itineraries.addAll(temp.itineraries);
                    }
                    if (!"en".equalsIgnoreCase(language))
                        translateResults(result);
                    return result;
                }
                // Direct trips are set aside here and placed ahead of the transfer trips in the
                // final result. The result list is emptied and goes on to collect transfer trips.
                tp_result.itineraries.addAll(result.itineraries);
                result.itineraries.clear();
            }

            // routes with one transfer at a stop common to both sides
            Set<Stop> commonStops = new HashSet<Stop>(sourceRouteStops);
            commonStops.retainAll(destRouteStops);
            Ln.e("atoblocal common stops: "+new DateTime());
            Ln.e("atoblocal non stop routes: "+nonStopRoutes.size());
            List<String> routesInList = new ArrayList<String>();
            for (Stop commonStop : commonStops) {
                // For each transfer stop, its routes are split into those that also visit the
                // source and those that also visit the destination, leaving out direct routes.
                Set<TimetableRoute> commonStopRoutes = routesByStop.get(commonStop);
                Set<TimetableRoute> allRoutesFromSource = new HashSet<TimetableRoute>();
                Set<TimetableRoute> allRoutesToDest = new HashSet<TimetableRoute>();
                for (TimetableRoute route : commonStopRoutes) {
                    Set<Stop> routeStops = stopsByRoute.get(route);
                    if (routeStops.contains(source) && !nonStopRoutes.contains(route)) {
                        allRoutesFromSource.add(route);
                    }
                    if (routeStops.contains(dest) && !nonStopRoutes.contains(route)) {
                        allRoutesToDest.add(route);
                    }
                }
                for (TimetableRoute route : allRoutesFromSource) {
                    String sourceSequence = String.valueOf(seqMap.get(source.stopId+","+route.routeId));
                    String destSequence = String.valueOf(seqMap.get(commonStop.stopId+","+route.routeId));
                    AtoBResult.Itinerary itinerary = new AtoBResult.Itinerary();
                    itinerary.legs = new ArrayList<AtoBResult.ItineraryLeg>();
                    AtoBResult.LegStop legStopFrom = new AtoBResult.LegStop();
                    AtoBResult.LegStop legStopCommon = new AtoBResult.LegStop();
                    AtoBResult.ItineraryLeg legOne = new AtoBResult.ItineraryLeg();
                    legOne.intermediateStops = new ArrayList<AtoBResult.LegStop>();

                    // intermediate stops of the first leg, reused for the copied leg below
                    ArrayList<AtoBResult.LegStop> legOneIntermediateStops = new ArrayList<AtoBResult.LegStop>();

                    int sourceTime = 0;
                    int commonTime = 0;
                    long sourceTimeMillis = 0;
                    long commonTimeMillis = 0;
                    String sourcePlatform = null;
                    String commonPlatform = null;
                    String headSignTwo = null;

                    // A first leg is built only when the source comes before the transfer stop on
                    // this route.
                    if (Integer.parseInt(sourceSequence) < Integer.parseInt(destSequence)) {
                        List<Pair<Integer, String>> sourceTimePlatformMap;

                        sourceTimePlatformMap = stopRouteAndTimeMap.get(source.stopId+","+route.routeId);
                        List<Pair<Integer, String>> commonTimePlatformMap;
                        commonTimePlatformMap = stopRouteAndTimeMap.get(commonStop.stopId+","+route.routeId);

                        int sourceSize = sourceTimePlatformMap.size();
                        int commonSize = commonTimePlatformMap.size();
                        int sizeDiff = 0;

                        if(commonSize > sourceSize){
                            sizeDiff = commonSize - sourceSize;
                        }
                        if (sourceTimePlatformMap != null && commonTimePlatformMap != null) {
                            for (Pair<Integer, String> pairs : sourceTimePlatformMap) {
                                int minOfDay = pairs.first;
                                String platformHeadsign = pairs.second;
                                if (minOfDay > departureTime) {

                                    DateTime dateTime = new DateTime()
                                            .withZone(DateTimeZone.forID("Asia/Kolkata")).withTime(0, 0, 0, 0)
                                            .plusMillis(minOfDay * 60 * 1000);
                                    String[] platHead = platformHeadsign.split(",");
                                    sourceTime = minOfDay;
                                    sourceTimeMillis = dateTime.getMillis() / 1000;
                                    if (platHead.length == 2) {
                                        sourcePlatform = platHead[0];
                                        headSignTwo = platHead[1];
                                    }
                                    legStopFrom.name = source.stopName;
                                    legStopFrom.arrival = sourceTimeMillis;
                                    legStopFrom.departure = sourceTimeMillis;
                                    legStopFrom.lat = source.lat;
                                    legStopFrom.lon = source.lon;
                                    legStopFrom.platformCode = sourcePlatform;
                                    legStopFrom.stopIndex = seqMap.get(source.stopId+","+route.routeId);

                                    break;
                                }
                            }

                            if (sourceTime > 0) {
                                for (Pair<Integer, String> pairs : commonTimePlatformMap) {
                                    int minOfDay = pairs.first;
                                    String platformHeadsign = pairs.second;

                                    if (sizeDiff != 0) {
                                        sizeDiff--;
                                        continue;
                                    }
                                    if (minOfDay > sourceTime) {
                                        DateTime dateTime = new DateTime()
                                                .withZone(DateTimeZone.forID("Asia/Kolkata")).withTime(0, 0, 0, 0)
                                                .plusMillis(minOfDay * 60 * 1000);
                                        String[] platHead = platformHeadsign.split(",");
                                        commonTime = minOfDay;
                                        commonTimeMillis = dateTime.getMillis() / 1000;
                                        if (platHead.length == 2) {
                                            commonPlatform = platHead[0];
                                            headSignTwo = platHead[1];
                                        }
                                        legStopCommon.name = commonStop.stopName;
                                        legStopCommon.arrival = commonTimeMillis;
                                        legStopCommon.departure = commonTimeMillis;
                                        legStopCommon.lat = commonStop.lat;
                                        legStopCommon.lon = commonStop.lon;
                                        legStopCommon.platformCode = commonPlatform;
                                        legStopCommon.stopIndex = seqMap.get(commonStop.stopId+","+route.routeId);

                                        break;
                                    }
                                }

                                // collect the stops of this route between boarding and the common stop
                                Set<String> stopIdSetOne = new HashSet<String>();
                                for (AtoBRouteStop seq : listSequence) {
                                    String routeId = seq.getRouteId();
                                    int sequence = seq.getSequence();
                                    if (route.routeId.equalsIgnoreCase(routeId)) {
                                        if ((sequence > Integer.parseInt(sourceSequence)) && (sequence < Integer.parseInt(destSequence))) {
                                            AtoBResult.LegStop legStop = new AtoBResult.LegStop();
                                            legStop.name = seq.getStopName();
                                            legStop.lat = seq.getStopLat();
                                            legStop.lon = seq.getStopLon();
                                            legStop.stopIndex = sequence;
                                            String stopId = seq.getStopId();
                                            if (!stopIdSetOne.contains(stopId)) {
                                                stopIdSetOne.add(stopId);
                                                legOne.intermediateStops.add(legStop);
                                            }
                                        }
                                    }
                                }

                                stopIdSetOne.clear();
                                Collections.sort(legOne.intermediateStops, new AtoBResultAdapter.ComparatorItineraryLegSeq());

                                // Saved so that a copy of the first leg can keep its intermediate
                                // stops when a second itinerary is made from it.
                                legOneIntermediateStops.addAll(legOne.intermediateStops);
                            }
                        }
                        if ((sourceTime > 0) && (commonTime > 0)) {
                            legOne.agencyName = route.agency;
                            legOne.startTime = sourceTimeMillis;
                            legOne.endTime = commonTimeMillis;
                            legOne.mode = mode;
                            legOne.route = route.shortName;
                            legOne.tripShortName = route.shortName;
                            legOne.headsign = headSignTwo;
                            legOne.from = legStopFrom;
                            legOne.to = legStopCommon;
                            itinerary.legs.add(legOne);
                        }
                    }

                    // Each route into the destination is paired with the first leg of the current
                    // source route.
                    for (TimetableRoute destRoute : allRoutesToDest) {
                        String sourceSequenceOne = String.valueOf(seqMap.get(commonStop.stopId+","+destRoute.routeId));
                        String destSequenceOne = String.valueOf(seqMap.get(dest.stopId+","+destRoute.routeId));

                        int commonTimeTwo = 0;
                        int destTime = 0;
                        long commonTimeTwoMillis = 0;
                        long destTimeMillis = 0;
                        String commonPlatformTwo = null;
                        String destPlatform = null;
                        String headSignCommon = null;
                        AtoBResult.LegStop legStopCommonTwo = new AtoBResult.LegStop();
                        AtoBResult.LegStop legStopDest = new AtoBResult.LegStop();
                        AtoBResult.ItineraryLeg legTwo = new AtoBResult.ItineraryLeg();
                        legTwo.intermediateStops = new ArrayList<AtoBResult.LegStop>();

                        // A second leg is built only when the transfer stop comes before the
                        // destination on this route.
                        if (Integer.parseInt(sourceSequenceOne) < Integer.parseInt(destSequenceOne)) {
                            List<Pair<Integer, String>> commonTimePlatformMapTwo;
                            commonTimePlatformMapTwo = stopRouteAndTimeMap.get(commonStop.stopId+","+destRoute.routeId);
                            List<Pair<Integer, String>> destTimePlatformMap;
                            destTimePlatformMap = stopRouteAndTimeMap.get(dest.stopId+","+destRoute.routeId);
                            int commonSizeTwo = commonTimePlatformMapTwo.size();
                            int destSize = destTimePlatformMap.size();
                            int sizeDiff = 0;

                            if(destSize > commonSizeTwo){
                                sizeDiff = destSize - commonSizeTwo;
                            }

                            if(commonTimePlatformMapTwo !=null && destTimePlatformMap !=null) {
                                for (Pair<Integer, String> pairs : commonTimePlatformMapTwo) {
                                    int minOfDay = pairs.first;
                                    String platformHeadsign = pairs.second;
                                    // Boarding the second route needs a departure after commonTime
                                    // and at most 15 minutes later: arriving at 600, a departure
                                    // at 610 is taken and one at 620 is skipped, since 620 - 600 =
                                    // 20.
                                    if (minOfDay > commonTime) {

                                        long timeDifference = minOfDay - commonTime;

                                        //15 minute interval OK
                                        if (timeDifference > 15) {
                                            continue;
                                        }
                                        DateTime dateTime = new DateTime()
                                                .withZone(DateTimeZone.forID("Asia/Kolkata")).withTime(0, 0, 0, 0)
                                                .plusMillis(minOfDay * 60 * 1000);
                                        String[] platHead = platformHeadsign.split(",");
                                        commonTimeTwo = minOfDay;
                                        commonTimeTwoMillis = dateTime.getMillis() / 1000;
                                        if (platHead.length == 2) {
                                            commonPlatformTwo = platHead[0];
                                            headSignCommon = platHead[1];
                                        }
                                        legStopCommonTwo.name = commonStop.stopName;
                                        legStopCommonTwo.arrival = commonTimeTwoMillis;
                                        legStopCommonTwo.departure = commonTimeTwoMillis;
                                        legStopCommonTwo.lat = commonStop.lat;
                                        legStopCommonTwo.lon = commonStop.lon;
                                        legStopCommonTwo.platformCode = commonPlatformTwo;
                                        legStopCommonTwo.stopIndex = seqMap.get(commonStop.stopId+","+destRoute.routeId);
                                        break;
                                    }
                                }


                                if (commonTimeTwo > 0) {
                                    for (Pair<Integer, String> pairs : destTimePlatformMap) {
                                        int minOfDay = pairs.first;
                                        String platformHeadsign = pairs.second;

                                        if( (sizeDiff != 0) ){
                                            sizeDiff--;
                                            continue;
                                        }
                                        if (minOfDay > commonTimeTwo) {
                                            DateTime dateTime = new DateTime()
                                                    .withZone(DateTimeZone.forID("Asia/Kolkata")).withTime(0, 0, 0, 0)
                                                    .plusMillis(minOfDay * 60 * 1000);
                                            String[] platHead = platformHeadsign.split(",");
                                            destTime = minOfDay;
                                            destTimeMillis = dateTime.getMillis() / 1000;
                                            if (platHead.length == 2) {
                                                destPlatform = platHead[0];
                                                if (headSignCommon == null)
                                                    headSignCommon = platHead[1];
                                            }
                                            legStopDest.name = dest.stopName;
                                            legStopDest.arrival = destTimeMillis;
                                            // The destination ends the journey, so its departure
                                            // is set to 0.
                                            legStopDest.departure = 0;
                                            legStopDest.lat = dest.lat;
                                            legStopDest.lon = dest.lon;
                                            legStopDest.platformCode = destPlatform;
                                            legStopDest.stopIndex = seqMap.get(dest.stopId + "," + destRoute.routeId);
                                            break;
                                        }
                                    }
                                    Set<String> stopIdSetTwo = new HashSet<String>();
                                    for (AtoBRouteStop seq : listSequence) {
                                        String routeId = seq.getRouteId();
                                        int sequence = seq.getSequence();
                                        if (destRoute.routeId.equalsIgnoreCase(routeId)) {
                                            if ((sequence > Integer.parseInt(sourceSequenceOne)) && (sequence < Integer.parseInt(destSequenceOne))) {
                                                AtoBResult.LegStop legStop = new AtoBResult.LegStop();
                                                legStop.name = seq.getStopName();
                                                legStop.lat = seq.getStopLat();
                                                legStop.lon = seq.getStopLon();
                                                legStop.stopIndex = sequence;
                                                String stopId = seq.getStopId();
                                                if (!stopIdSetTwo.contains(stopId)) {
                                                    stopIdSetTwo.add(stopId);
                                                    legTwo.intermediateStops.add(legStop);
                                                }
                                            }
                                        }
                                    }
                                    stopIdSetTwo.clear();
                                    Collections.sort(legTwo.intermediateStops, new AtoBResultAdapter.ComparatorItineraryLegSeq());
                                }
                            }
                            if ((commonTimeTwo > 0) && (destTime > 0)) {
                                legTwo.agencyName = destRoute.agency;
                                legTwo.startTime = commonTimeTwoMillis;
                                legTwo.endTime = destTimeMillis;
                                legTwo.mode = mode;
                                legTwo.route = destRoute.shortName;
                                legTwo.tripShortName = destRoute.shortName;
                                legTwo.headsign = headSignCommon;
                                legTwo.from = legStopCommonTwo;
                                legTwo.to = legStopDest;

                                // An itinerary holding just the first leg gets this second leg;
                                // once it has two legs, later destination routes get a new
                                // itinerary with a copy of the first leg. Without a first leg,
                                // nothing is added.
                                if (itinerary.legs.size() != 0) {
                                    if (itinerary.legs.size() < 2) {
                                        itinerary.legs.add(legTwo);

                                        itinerary.startTime = sourceTimeMillis;
                                        itinerary.endTime = destTimeMillis;
                                        itinerary.duration = destTime - sourceTime;
                                        itinerary.startTimeMin = sourceTime;
                                        itinerary.endTimeMin = destTime;
                                        // routesInList keeps one itinerary per pair of first and
                                        // second route ids, even when several transfer stops join
                                        // the same pair.
                                        if(!routesInList.contains(route.routeId+","+destRoute.routeId)) {
                                            routesInList.add(route.routeId + "," + destRoute.routeId);
                                            result.itineraries.add(itinerary);
                                        }
                                    }else{
                                        // the shared itinerary already has two legs, so build a new one with a copy of the first leg
                                        AtoBResult.Itinerary itineraryOne = new AtoBResult.Itinerary();
                                        itineraryOne.legs = new ArrayList<AtoBResult.ItineraryLeg>();
                                        AtoBResult.ItineraryLeg leg1 = new AtoBResult.ItineraryLeg();

                                        leg1.agencyName = route.agency;
                                        leg1.startTime = sourceTimeMillis;
                                        leg1.endTime = commonTimeMillis;
                                        leg1.mode = mode;
                                        leg1.route = route.shortName;
                                        leg1.tripShortName = route.shortName;
                                        leg1.headsign = headSignTwo;
                                        leg1.from = legStopFrom;
                                        leg1.to = legStopCommon;

                                        leg1.intermediateStops = new ArrayList<AtoBResult.LegStop>();
                                        leg1.intermediateStops.addAll(legOneIntermediateStops);

                                        itineraryOne.legs.add(leg1);
                                        itineraryOne.legs.add(legTwo);

                                        itineraryOne.startTime = sourceTimeMillis;
                                        itineraryOne.endTime = destTimeMillis;
                                        itineraryOne.duration = destTime - sourceTime;
                                        itineraryOne.startTimeMin = sourceTime;
                                        itineraryOne.endTimeMin = destTime;
                                        if(!routesInList.contains(route.routeId+","+destRoute.routeId)) {
                                            routesInList.add(route.routeId + "," + destRoute.routeId);
                                            result.itineraries.add(itineraryOne);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e){
            // Any exception ends the search; itineraries gathered up to then still go through the
            // sort, cut and translation below.
            Ln.e("Unexpected exception.",e.getLocalizedMessage());
        }

        Log.d("atoblocal end: ", String.valueOf(new DateTime()));
        Log.d("atobitineraries size: ", String.valueOf(result.itineraries.size()));
        // Transfer results are sorted by arrival, then cut to noOfItineraries.
        Collections.sort(result.itineraries, new AtoBResultAdapter.ComparatorItineraryArrivalTime());
        //return and reduce itineraries
        AtoBResult temp = new AtoBResult();
        if(result.itineraries.size() > noOfItineraries){
            for(int i=0;i<noOfItineraries;i++){
                temp.itineraries.add(result.itineraries.get(i));
            }
            result.itineraries.clear();
            result.itineraries.addAll(temp.itineraries);
        }
        // The direct trips from tp_result are placed first, followed by the trimmed list of
        // transfer trips, so the total can exceed noOfItineraries.
        AtoBResult temp_i = new AtoBResult();
        temp_i.itineraries.addAll(tp_result.itineraries);
        temp_i.itineraries.addAll(result.itineraries);
        result = temp_i;
        if (!"en".equalsIgnoreCase(language))
            translateResults(result);
        return result;
    }

	/**
	 * This function checks the modes of source stop and destination stop and call suitable functions according to modes
	 * @param atoBRequest
	 * @return it return the result
	 */
	public AtoBResult getLocalMultiAtoB(AtoBRequest atoBRequest) {

        // Picks a planner from the source and destination modes. A same-agency pair first tries
        // getRoutesAtoB and returns its result when non-empty; otherwise the mode pair selects a
        // tram/metro, bus, or mixed planner, and the result is sorted by arrival time.
        Log.d("AtoBStart", String.valueOf(new DateTime()));

		/** Declare the required variables            */

		AtoBResult result = new AtoBResult();

		Stop source = atoBRequest.fromStop;
		Stop dest = atoBRequest.toStop;

		/** If the source and destination agency is same then try to find the routes between A and B
		 * if found then just return the result
		 */
		if (source.agency.equalsIgnoreCase(dest.agency)){
			// Same agency: direct and one-transfer trips, limited to 5; a non-empty result returns
			// at once without the mode dispatch.
			result = getRoutesAtoB(atoBRequest,1,5);
			if (result != null && result.itineraries.size() > 0){
				return result;
			}
		}

		/**
		 * If Source and Destination modes are same then try the following
		 *
		 * TRAM -> TRAM
		 * METRO -> METRO
		 *
		 */

		if ((source.mode.equalsIgnoreCase("TRAM") && dest.mode.equalsIgnoreCase("TRAM")) || (source.mode.equalsIgnoreCase("SUBWAY") && dest.mode.equalsIgnoreCase("SUBWAY"))) {
			// Tram to tram or subway to subway; a limit of 0 means the default of 5 in
			// getTrainMetroItineraries.
			result = getTrainMetroItineraries(atoBRequest, 0);
		}

		/**
		 * If Source and Destination modes are same then try the following
		 * BUS -> BUS
		 */

		else if (source.mode.equalsIgnoreCase("BUS") && dest.mode.equalsIgnoreCase("BUS")){
			// Bus to bus, with tram or metro hops as fallbacks when no bus trip is found.
			result = getItinerariesBus(atoBRequest);
		}

		/**
		 * If Source and Destination modes are the following
		 * TRAM -> METRO
		 */
		else if (source.mode.equalsIgnoreCase("TRAM") && dest.mode.equalsIgnoreCase("SUBWAY")) {
			// Tram to subway and subway to tram share one planner, with the direction given by the
			// label.
			result = getItinerariesBetweenTrainAndMetro(atoBRequest, "TRAM_METRO");
		}

		/**
		 * If Source and Destination modes are the following
		 * METRO -> TRAM
		 */
		else if (source.mode.equalsIgnoreCase("SUBWAY")	&& dest.mode.equalsIgnoreCase("TRAM")) {
			result = getItinerariesBetweenTrainAndMetro(atoBRequest, "METRO_TRAM");

		}

		/**
		 * If Source and Destination modes are the following
		 * TRAM -> BUS
		 */
		else if (source.mode.equalsIgnoreCase("TRAM") && dest.mode.equalsIgnoreCase("BUS")) {
			// Every pairing of bus with tram or subway goes to one planner, with the direction
			// given by the label.
			result = getItinerariesBetweenTrainAndBus(atoBRequest, "TRAM_BUS");
		}

		/**
		 * If Source and Destination modes are the following
		 * BUS -> TRAM
		 */
		else if (source.mode.equalsIgnoreCase("BUS") && dest.mode.equalsIgnoreCase("TRAM")) {
			result = getItinerariesBetweenTrainAndBus(atoBRequest, "BUS_TRAM");
		}

		/**
		 * If Source and Destination modes are the following
		 * METRO -> BUS
		 */
		else if (source.mode.equalsIgnoreCase("SUBWAY") && dest.mode.equalsIgnoreCase("BUS")) {
			result = getItinerariesBetweenTrainAndBus(atoBRequest, "METRO_BUS");

		}

		/**
		 * If Source and Destination modes are the following
		 * BUS -> METRO
		 */
		else if (source.mode.equalsIgnoreCase("BUS") && dest.mode.equalsIgnoreCase("SUBWAY")) {
			result = getItinerariesBetweenTrainAndBus(atoBRequest, "BUS_METRO");

		}

		// When no mode branch matches, for example a ferry stop, result stays as the same-agency
		// step left it, possibly empty.
		if (result != null && result.itineraries.size() > 0) {
			Collections.sort(result.itineraries, new AtoBResultAdapter.ComparatorItineraryArrivalTime());
		}

        Log.d("AtoBEnd", String.valueOf(new DateTime()));

		return result;
	}

	/**
	 * This function returns the Itineraries for Source and Destination when both are BUS Stops
	 * @param atoBRequest
	 * @return it returns the result
	 */
	public AtoBResult getItinerariesBus(AtoBRequest atoBRequest) {


		AtoBResult result = new AtoBResult();

		Stop source = atoBRequest.fromStop;
		Stop dest = atoBRequest.toStop;

		/** Try to find the direct routes between A and B
		 * if found then just return the result
		 */
		result = getRoutesAtoB(atoBRequest, 1, 5);
		if (result != null && result.itineraries.size() > 0) {
			return result;
		}

		/** If result has not found then get the tram stops near by the source and destination   */

		List<Stop> nearbySourceList = getNearByStops(source, "TRAM", 5, 1);
		List<Stop> nearbyDestList = getNearByStops(dest, "TRAM", 5, 1);

		if (nearbySourceList != null && nearbyDestList != null && nearbySourceList.size() > 0 && nearbyDestList.size() > 0) {

			Map<Stop, List<Stop>> nearbyBusSourceMap = new HashMap<Stop, List<Stop>>();
			Map<Stop, List<Stop>> nearbyBusDestMap = new HashMap<Stop, List<Stop>>();

			// Each of those tram stops is linked through stopmaps to its nearest bus stop; tram
			// stops without a linked bus stop are left out of the map.
			for (Stop nearStn : nearbySourceList) {
				List<Stop> nearbyBusSourceList = getNearByStopsFromMap(nearStn, "BUS", 1);

				if (nearbyBusSourceList != null && nearbyBusSourceList.size() > 0) {
					nearbyBusSourceMap.put(nearStn, nearbyBusSourceList);
				}
			}

			for (Stop nearStn : nearbyDestList) {
				List<Stop> nearbyBusDestList = getNearByStopsFromMap(nearStn, "BUS", 1);

				if (nearbyBusDestList != null && nearbyBusDestList.size() > 0) {
					nearbyBusDestMap.put(nearStn, nearbyBusDestList);
				}
			}

			if (nearbyBusSourceMap.size() > 0 && nearbyBusDestMap.size() > 0) {

				for (Map.Entry<Stop, List<Stop>> entryS : nearbyBusSourceMap.entrySet()) {

					List<Stop> stopBusS = entryS.getValue();
					Stop stopStnS = entryS.getKey();

					for (Stop sourceStnBus : stopBusS) {

						AtoBRequest aRequest = new AtoBRequest();
						aRequest.fromStop = source;
						aRequest.toStop = sourceStnBus;
						aRequest.mode = "BUS";
						aRequest.departureMinute = atoBRequest.departureMinute;

						// Bus from the source to the bus stop near the first tram stop; a limit of
						// 0 becomes 2 inside getRoutesAtoB.
						AtoBResult sourceBusResult = getRoutesAtoB(aRequest, 1, 0);

						if (sourceBusResult != null && sourceBusResult.itineraries.size() > 0) {

							for (AtoBResult.Itinerary firstBusIti : sourceBusResult.itineraries) {

								for (Map.Entry<Stop, List<Stop>> entryD : nearbyBusDestMap.entrySet()) {

									Stop stopStnD = entryD.getKey();
									List<Stop> stopBusD = entryD.getValue();

									AtoBRequest tempRequestOne = new AtoBRequest();
									tempRequestOne.departureMinute = firstBusIti.endTimeMin;

									// The walk to the tram stop starts when the first bus arrives.
									AtoBResult.Itinerary walkOne = getWalkItinerary(sourceStnBus, stopStnS, tempRequestOne);

									AtoBRequest bRequest = new AtoBRequest();
									bRequest.fromStop = stopStnS;
									bRequest.toStop = stopStnD;
									bRequest.mode = "TRAM";
									// The tram search starts after the walk: a bus arriving at 600
									// and a 7-minute walk give a departure minute of 607.
									bRequest.departureMinute = firstBusIti.endTimeMin + (int) walkOne.duration;

									// At most two tram itineraries are taken between the two tram
									// stops.
									AtoBResult trainResult = getTrainMetroItineraries(bRequest, 2);

									if (trainResult != null && trainResult.itineraries.size() > 0) {

										AtoBResult tempResult = new AtoBResult();

										for (AtoBResult.Itinerary trainIti : trainResult.itineraries) {
											AtoBResult.Itinerary itineraryOne = new AtoBResult.Itinerary();
											itineraryOne.legs = new ArrayList<>();
											itineraryOne.legs.addAll(firstBusIti.legs);
											itineraryOne.legs.addAll(walkOne.legs);
											itineraryOne.legs.addAll(trainIti.legs);
											// Duration runs from the first bus's start to the
											// tram's arrival, in minutes, including the walk and
											// any waiting.
											itineraryOne.duration = trainIti.endTimeMin - firstBusIti.startTimeMin;
											itineraryOne.startTime = firstBusIti.startTime;
											itineraryOne.endTime = trainIti.endTime;
											itineraryOne.startTimeMin = firstBusIti.startTimeMin;
											itineraryOne.endTimeMin = trainIti.endTimeMin;
											tempResult.itineraries.add(itineraryOne);
										}

										// Each combined bus-walk-tram itinerary is tried with each
										// bus stop near the destination-side tram stop.
										for (AtoBResult.Itinerary resultTemp : tempResult.itineraries) {
											for (Stop destStnBus : stopBusD) {

												AtoBRequest tempRequestTwo = new AtoBRequest();
												tempRequestTwo.departureMinute = resultTemp.endTimeMin;
												AtoBResult.Itinerary walkTwo = getWalkItinerary(stopStnD, destStnBus, tempRequestTwo);

												AtoBRequest cRequest = new AtoBRequest();
												cRequest.fromStop = destStnBus;
												cRequest.toStop = dest;
												cRequest.mode = "BUS";
												cRequest.departureMinute = resultTemp.endTimeMin + (int) walkTwo.duration;

												AtoBResult destBusResult = getRoutesAtoB(cRequest, 1, 0);

												if (destBusResult != null && destBusResult.itineraries.size() > 0) {
													for (AtoBResult.Itinerary finalResult : destBusResult.itineraries) {
														AtoBResult.Itinerary itinerary = new AtoBResult.Itinerary();
														itinerary.legs = new ArrayList<>();
														itinerary.legs.addAll(resultTemp.legs);
														itinerary.legs.addAll(walkTwo.legs);
														itinerary.legs.addAll(finalResult.legs);
														// The full itinerary spans the first bus's start to
														// the last bus's arrival; legs appear in travel
														// order: bus, walk, tram, walk, bus.
														itinerary.duration = finalResult.endTimeMin - resultTemp.startTimeMin;
														itinerary.startTime = resultTemp.startTime;
														itinerary.endTime = finalResult.endTime;
														itinerary.startTimeMin = resultTemp.startTimeMin;
														itinerary.endTimeMin = finalResult.endTimeMin;
														result.itineraries.add(itinerary);
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		/** If still nothing has been found then try via the metro stops near by the source and destination   */
		if (result == null || result.itineraries.size() == 0) {

			// The metro fallback runs only when the tram chain found nothing, and repeats the same
			// steps with subway stations.
			List<Stop> nearbyMetroListS = getNearByStops(source, "SUBWAY", 5, 1);
			List<Stop> nearbyMetroListD = getNearByStops(dest, "SUBWAY", 5, 1);

			if (nearbyMetroListS != null && nearbyMetroListD != null && nearbyMetroListS.size() > 0 && nearbyMetroListD.size() > 0) {

				Map<Stop, List<Stop>> nearbyBusSourceMap1 = new HashMap<Stop, List<Stop>>();
				Map<Stop, List<Stop>> nearbyBusDestMap1 = new HashMap<Stop, List<Stop>>();

				for (Stop nearStn : nearbyMetroListS) {
					List<Stop> nearbyBusSourceList = getNearByStopsFromMap(nearStn, "BUS", 1);
					if (nearbyBusSourceList != null && nearbyBusSourceList.size() > 0) {
						nearbyBusSourceMap1.put(nearStn, nearbyBusSourceList);
					}
				}

				for (Stop nearStn : nearbyMetroListD) {
					List<Stop> nearbyBusDestList = getNearByStopsFromMap(nearStn, "BUS", 1);
					if (nearbyBusDestList != null && nearbyBusDestList.size() > 0) {
						nearbyBusDestMap1.put(nearStn, nearbyBusDestList);
					}
				}

				if (nearbyBusSourceMap1.size() > 0 && nearbyBusDestMap1.size() > 0) {

					for (Map.Entry<Stop, List<Stop>> entryS : nearbyBusSourceMap1.entrySet()) {

						List<Stop> stopBusS = entryS.getValue();
						Stop stopStnS = entryS.getKey();

						for (Stop sourceStnBus : stopBusS) {

							AtoBRequest aRequest = new AtoBRequest();
							aRequest.fromStop = source;
							aRequest.toStop = sourceStnBus;
							aRequest.mode = "BUS";
							aRequest.departureMinute = atoBRequest.departureMinute;

							AtoBResult sourceBusResult = getRoutesAtoB(aRequest, 1, 0);

							if (sourceBusResult != null && sourceBusResult.itineraries.size() > 0) {

								for (AtoBResult.Itinerary firstBusIti : sourceBusResult.itineraries) {

									for (Map.Entry<Stop, List<Stop>> entryD : nearbyBusDestMap1.entrySet()) {

										Stop stopStnD = entryD.getKey();
										List<Stop> stopBusD = entryD.getValue();

										AtoBRequest tempRequestOne = new AtoBRequest();
										tempRequestOne.departureMinute = firstBusIti.endTimeMin;
										AtoBResult.Itinerary walkOne = getWalkItinerary(sourceStnBus, stopStnS, tempRequestOne);

										AtoBRequest bRequest = new AtoBRequest();
										bRequest.fromStop = stopStnS;
										bRequest.toStop = stopStnD;
										bRequest.mode = "SUBWAY";
										bRequest.departureMinute = firstBusIti.endTimeMin + (int) walkOne.duration;

										AtoBResult metroResult = getTrainMetroItineraries(bRequest, 2);

										if (metroResult != null && metroResult.itineraries.size() > 0) {

											AtoBResult tempResult = new AtoBResult();

											for (AtoBResult.Itinerary trainIti : metroResult.itineraries) {
												AtoBResult.Itinerary itineraryOne = new AtoBResult.Itinerary();
												itineraryOne.legs = new ArrayList<>();
												itineraryOne.legs.addAll(firstBusIti.legs);
												itineraryOne.legs.addAll(walkOne.legs);
												itineraryOne.legs.addAll(trainIti.legs);
												itineraryOne.duration = trainIti.endTimeMin - firstBusIti.startTimeMin;
												itineraryOne.startTime = firstBusIti.startTime;
												itineraryOne.endTime = trainIti.endTime;
												itineraryOne.startTimeMin = firstBusIti.startTimeMin;
												itineraryOne.endTimeMin = trainIti.endTimeMin;
												tempResult.itineraries.add(itineraryOne);
											}

											for (AtoBResult.Itinerary resultTemp : tempResult.itineraries) {
												for (Stop destStnBus : stopBusD) {

													AtoBRequest tempRequestTwo = new AtoBRequest();
													tempRequestTwo.departureMinute = resultTemp.endTimeMin;
													AtoBResult.Itinerary walkTwo = getWalkItinerary(stopStnD, destStnBus, tempRequestTwo);

													AtoBRequest cRequest = new AtoBRequest();
													cRequest.fromStop = destStnBus;
													cRequest.toStop = dest;
													cRequest.mode = "BUS";
													cRequest.departureMinute = resultTemp.endTimeMin + (int) walkTwo.duration;

													AtoBResult destBusResult = getRoutesAtoB(cRequest, 1, 0);

													if (destBusResult != null && destBusResult.itineraries.size() > 0) {
														for (AtoBResult.Itinerary finalResult : destBusResult.itineraries) {
															AtoBResult.Itinerary itinerary = new AtoBResult.Itinerary();
															itinerary.legs = new ArrayList<>();
															itinerary.legs.addAll(resultTemp.legs);
															itinerary.legs.addAll(walkTwo.legs);
															itinerary.legs.addAll(finalResult.legs);
															itinerary.duration = finalResult.endTimeMin - resultTemp.startTimeMin;
															itinerary.startTime = resultTemp.startTime;
															itinerary.endTime = finalResult.endTime;
															itinerary.startTimeMin = resultTemp.startTimeMin;
															itinerary.endTimeMin = finalResult.endTimeMin;
															result.itineraries.add(itinerary);
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// The result may be empty when neither the tram nor the metro chain found a connection.
		return result;
	}


	/**
	 * Plans mixed tram or metro and bus journeys, choosing a strategy from the direction label and
	 * from whether the destination lies within a fixed radius of the source. Several branches
	 * return as soon as one candidate stop yields results, so later candidates aren't tried.
	 */
	public AtoBResult getItinerariesBetweenTrainAndBus(AtoBRequest atoBRequest, String fromToWhere) {
		AtoBResult result = new AtoBResult();
		Stop source = atoBRequest.fromStop;
		Stop dest = atoBRequest.toStop;
		String fromTo = fromToWhere;
		// PointF holds latitude in x and longitude in y, as floats, for the distance helpers
		// below.
		PointF p1 = new PointF((float)source.lat, (float)source.lon);
		PointF p2 = new PointF((float)dest.lat, (float)dest.lon);
		// 7 km decides "close" for trips from tram or metro to bus; 5 km decides it for trips from
		// bus to tram or metro, and is also the radius used to search for stations.
		double radius1 = 7.0;
		double radius2 = 5.0;
		if(fromTo.equalsIgnoreCase("TRAM_BUS")||(fromTo.equalsIgnoreCase("METRO_BUS"))){	//TRAIN-BUS
			// pointIsInCircle works in meters, so kmToM(7) gives 7000.
			if(pointIsInCircle(p2, p1, kmToM(radius1))){	//destination is close to the source
				// Up to two bus stops linked through stopmaps to the source station.
				List<Stop> nearestBusStopsList = getNearByStopsFromMap(source, "BUS", 2);
				if(nearestBusStopsList!=null&&nearestBusStopsList.size()>0){
					for(Stop nearestStop : nearestBusStopsList){
						// The walk to the bus stop starts at the requested departure minute, and
						// the bus search starts when the walk ends.
						AtoBResult.Itinerary walkToStn = getWalkItinerary(source, nearestStop, atoBRequest);
						AtoBRequest bAtoBRequest = new AtoBRequest();
						bAtoBRequest.fromStop = nearestStop; 
						bAtoBRequest.toStop = dest;
						bAtoBRequest.departureMinute = atoBRequest.departureMinute+(int)walkToStn.duration;
						bAtoBRequest.mode = "BUS";
						AtoBResult busResult = getRoutesAtoB(bAtoBRequest, 1, 0);
						if(busResult!=null&&busResult.itineraries.size()>0){
							for(AtoBResult.Itinerary busItinerary : busResult.itineraries){
								AtoBResult.Itinerary itineraryOne = new AtoBResult.Itinerary();
								itineraryOne.legs = new ArrayList<>();
								itineraryOne.legs.addAll(walkToStn.legs);	//walk leg
								itineraryOne.legs.addAll(busItinerary.legs);
								itineraryOne.duration = busItinerary.endTimeMin - walkToStn.startTimeMin;
								itineraryOne.startTime = walkToStn.startTime;
								itineraryOne.endTime = busItinerary.endTime;
								itineraryOne.startTimeMin = walkToStn.startTimeMin;
								itineraryOne.endTimeMin = busItinerary.endTimeMin;
								result.itineraries.add(itineraryOne);									
							}
							// Returns after the first bus stop that yields trips; the remaining
							// candidates aren't tried.
							return result;
						}
					}
				}
				// Runs only when stopmaps gave no bus stop, searching instead for up to two bus
				// stops within 1 km of the source.
				if((nearestBusStopsList==null||nearestBusStopsList.size()==0)&&result.itineraries.size()==0){	//no bus stop found on the map
					List<Stop> nearbyBusStopsList = getNearByStops(source, "BUS", 1.0, 2);
					if(nearbyBusStopsList!=null&&nearbyBusStopsList.size()>0){
						for(Stop nearestStop : nearbyBusStopsList){
							AtoBResult.Itinerary walkToStn = getWalkItinerary(source, nearestStop, atoBRequest);
							AtoBRequest bAtoBRequest = new AtoBRequest();
							bAtoBRequest.fromStop = nearestStop; 
							bAtoBRequest.toStop = dest;
							bAtoBRequest.departureMinute = atoBRequest.departureMinute+(int)walkToStn.duration;
							bAtoBRequest.mode = "BUS";
							AtoBResult busResult = getRoutesAtoB(bAtoBRequest, 1, 0);
							if(busResult!=null&&busResult.itineraries.size()>0){
								for(AtoBResult.Itinerary busItinerary : busResult.itineraries){
									AtoBResult.Itinerary itineraryOne = new AtoBResult.Itinerary();
									itineraryOne.legs = new ArrayList<>();
									itineraryOne.legs.addAll(walkToStn.legs);	//walk leg
									itineraryOne.legs.addAll(busItinerary.legs);
									itineraryOne.duration = busItinerary.endTimeMin - walkToStn.startTimeMin;
									itineraryOne.startTime = walkToStn.startTime;
									itineraryOne.endTime = busItinerary.endTime;
									itineraryOne.startTimeMin = walkToStn.startTimeMin;
									itineraryOne.endTimeMin = busItinerary.endTimeMin;
									result.itineraries.add(itineraryOne);
								}
								return result;
							}
						}
					}
				}
			}
			else{	//p1-p2 not in circle of radius1
				// Far case: the station mode matches the source's side of the label.
				String mode = null;
				if(fromTo.equalsIgnoreCase("TRAM_BUS")){
					mode = "TRAM";
				}
				else if(fromTo.equalsIgnoreCase("METRO_BUS")){
					mode = "SUBWAY";
				}
				// The nearest station of that mode within 5 km of the destination becomes the hop
				// before the bus.
				List<Stop> nearestStnList = getNearByStops(dest, mode, radius2, 1);
				if(nearestStnList!=null&&nearestStnList.size()>0){
					for(Stop nearStn : nearestStnList){
						AtoBRequest cRequest = new AtoBRequest();
						cRequest.fromStop = source;
						cRequest.toStop = nearStn;
						cRequest.mode = mode;
						cRequest.departureMinute = atoBRequest.departureMinute;
						// Tram or metro from the source to that station; a limit of 0 means 5.
						AtoBResult tramMetroResult = getTrainMetroItineraries(cRequest, 0);
						if(tramMetroResult!=null&&tramMetroResult.itineraries.size()>0){
							// Up to three bus stops linked to the station through stopmaps, each
							// tried for a bus to the destination.
							List<Stop> nearBus = getNearByStopsFromMap(nearStn, "BUS", 3);
							if(nearBus!=null&&nearBus.size()>0){
								for(AtoBResult.Itinerary tramMetroIti:tramMetroResult.itineraries){
									for(Stop nBus : nearBus){
										AtoBRequest tempRequestOne = new AtoBRequest();
										tempRequestOne.departureMinute = tramMetroIti.endTimeMin;
										AtoBResult.Itinerary walkToNearStn = getWalkItinerary(nearStn, nBus, tempRequestOne);
										AtoBRequest dRequest = new AtoBRequest();
										dRequest.fromStop = nBus;
										dRequest.toStop = dest;
										dRequest.mode = "BUS";
										dRequest.departureMinute = tramMetroIti.endTimeMin+(int)walkToNearStn.duration;
										AtoBResult busResult = getRoutesAtoB(dRequest, 1, 0);
										if(busResult!=null&&busResult.itineraries.size()>0){
											for(AtoBResult.Itinerary busItinerary : busResult.itineraries){
												AtoBResult.Itinerary itinerary = new AtoBResult.Itinerary();
												itinerary.legs = new ArrayList<>();
												itinerary.legs.addAll(tramMetroIti.legs);
												itinerary.legs.addAll(walkToNearStn.legs);
												itinerary.legs.addAll(busItinerary.legs);
												itinerary.duration = busItinerary.endTimeMin - tramMetroIti.startTimeMin;
												itinerary.startTime = tramMetroIti.startTime;
												itinerary.endTime = busItinerary.endTime;
												itinerary.startTimeMin = tramMetroIti.startTimeMin;
												itinerary.endTimeMin = busItinerary.endTimeMin;
												result.itineraries.add(itinerary);	
											}
											// Returns at the first bus stop that yields trips,
											// with one itinerary per train-bus combination found
											// there.
											return result;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		else if(fromTo.equalsIgnoreCase("BUS_TRAM")||(fromTo.equalsIgnoreCase("BUS_METRO"))){ //BUS-TRAIN
			String mode = null;
			if(fromTo.equalsIgnoreCase("BUS_TRAM")){
				mode = "TRAM";
			}
			else if(fromTo.equalsIgnoreCase("BUS_METRO")){
				mode = "SUBWAY";
			}
			// Bus to tram or metro: "close" here means within 5 km.
			if(pointIsInCircle(p2, p1, kmToM(radius2))){	//destination is close to the source
				// The station linked to the destination through stopmaps, reached by bus and then
				// on foot.
				List<Stop> nearestStnList = getNearByStopsFromMap(dest, mode, 1);
				if(nearestStnList!=null&&nearestStnList.size()>0){
					for(Stop nearestStop : nearestStnList){
						AtoBRequest bAtoBRequest = new AtoBRequest();
						bAtoBRequest.fromStop = source; 
						bAtoBRequest.toStop = nearestStop;
						bAtoBRequest.departureMinute = atoBRequest.departureMinute;
						bAtoBRequest.mode = "BUS";
						AtoBResult busResult = getRoutesAtoB(bAtoBRequest, 1, 0);
						if(busResult!=null&&busResult.itineraries.size()>0){
							for(AtoBResult.Itinerary busItinerary : busResult.itineraries){
								AtoBResult.Itinerary itineraryOne = new AtoBResult.Itinerary();
								itineraryOne.legs = new ArrayList<>();
								itineraryOne.legs.addAll(busItinerary.legs);
								AtoBRequest tempRequestOne = new AtoBRequest();
								tempRequestOne.departureMinute = busItinerary.endTimeMin;
								// The final walk starts when the bus arrives; duration runs from
								// the bus's start to the walk's end.
								AtoBResult.Itinerary walkToDest = getWalkItinerary(nearestStop, dest, tempRequestOne);
								itineraryOne.legs.addAll(walkToDest.legs);	//walk leg
								itineraryOne.duration = walkToDest.endTimeMin - busItinerary.startTimeMin;
								itineraryOne.startTime = busItinerary.startTime;
								itineraryOne.endTime = walkToDest.endTime;
								itineraryOne.startTimeMin = busItinerary.startTimeMin;
								itineraryOne.endTimeMin = walkToDest.endTimeMin;
								result.itineraries.add(itineraryOne);
							}
							return result;
						}	
					}
				}
				else{	//no station found on the map, try bus stops near the destination
					// When stopmaps gives no station, bus stops within 1 km of the destination are
					// used; unlike the branch above, every candidate is tried without returning
					// early.
					List<Stop> nearbyBusStopList = getNearByStops(dest, "BUS", 1.0, 1);
					if(nearbyBusStopList!=null&&nearbyBusStopList.size()>0){
						for(Stop nearBus : nearbyBusStopList){
							AtoBRequest bAtoBRequest = new AtoBRequest();
							bAtoBRequest.fromStop = source; 
							bAtoBRequest.toStop = nearBus;
							bAtoBRequest.departureMinute = atoBRequest.departureMinute;
							bAtoBRequest.mode = "BUS";
							AtoBResult busResult = getRoutesAtoB(bAtoBRequest, 1, 0);
							if(busResult!=null&&busResult.itineraries.size()>0){
								for(AtoBResult.Itinerary busItinerary : busResult.itineraries){
									AtoBResult.Itinerary itineraryOne = new AtoBResult.Itinerary();
									itineraryOne.legs = new ArrayList<>();
									itineraryOne.legs.addAll(busItinerary.legs);
									AtoBRequest tempRequestOne = new AtoBRequest();
									tempRequestOne.departureMinute = busItinerary.endTimeMin;
									AtoBResult.Itinerary walkToDest = getWalkItinerary(nearBus, dest, tempRequestOne);
									itineraryOne.legs.addAll(walkToDest.legs);	//walk leg
									itineraryOne.duration = walkToDest.endTimeMin - busItinerary.startTimeMin;
									itineraryOne.startTime = busItinerary.startTime;
									itineraryOne.endTime = walkToDest.endTime;
									itineraryOne.startTimeMin = busItinerary.startTimeMin;
									itineraryOne.endTimeMin = walkToDest.endTimeMin;
									result.itineraries.add(itineraryOne);
								}
							}
						}
					}
				}
			}
			else{	//p1-p2 not in circle of radius2
				// Far case: the station nearest the source within 5 km, reached by bus through its
				// linked bus stop, then a walk and a train to the destination.
				List<Stop> nearestStnList = getNearByStops(source, mode, radius2, 1);
				if(nearestStnList!=null&&nearestStnList.size()>0){
					for(Stop nearStn : nearestStnList){
						List<Stop> nearestBusStopsList = getNearByStopsFromMap(nearStn, "BUS", 1);
						if(nearestBusStopsList!=null&&nearestBusStopsList.size()>0){
							for(Stop nearBus : nearestBusStopsList){
								AtoBRequest bAtoBRequest = new AtoBRequest();
								bAtoBRequest.fromStop = source;
								bAtoBRequest.toStop = nearBus;
								bAtoBRequest.departureMinute = atoBRequest.departureMinute;
								bAtoBRequest.mode = "BUS";
								AtoBResult busResult = getRoutesAtoB(bAtoBRequest, 1, 0);
								if(busResult!=null&&busResult.itineraries.size()>0){
									for(AtoBResult.Itinerary busItinerary : busResult.itineraries){
										AtoBRequest tempRequestOne = new AtoBRequest();
										tempRequestOne.departureMinute = busItinerary.endTimeMin;
										AtoBResult.Itinerary walkToTrain = getWalkItinerary(nearBus, nearStn, tempRequestOne);
										AtoBRequest dRequest = new AtoBRequest();
										dRequest.fromStop = nearStn;
										dRequest.toStop = dest;
										dRequest.mode = mode;
										dRequest.departureMinute = busItinerary.endTimeMin+(int)walkToTrain.duration;
										AtoBResult dResult = getTrainMetroItineraries(dRequest, 0);
										if(dResult!=null&&dResult.itineraries.size()>0){
											for(AtoBResult.Itinerary trainItinerary : dResult.itineraries){
												AtoBResult.Itinerary itinerary = new AtoBResult.Itinerary();
												itinerary.legs = new ArrayList<>();
												itinerary.legs.addAll(busItinerary.legs);
												itinerary.legs.addAll(walkToTrain.legs);
												itinerary.legs.addAll(trainItinerary.legs);
												itinerary.duration = trainItinerary.endTimeMin - busItinerary.startTimeMin;
												itinerary.startTime = busItinerary.startTime;
												itinerary.endTime = trainItinerary.endTime;
												itinerary.startTimeMin = busItinerary.startTimeMin;
												itinerary.endTimeMin = trainItinerary.endTimeMin;
												result.itineraries.add(itinerary);
											}
										}
									}
								}
							}
						}
					}
				}
			}
			// For bus to metro with nothing found yet, the route goes through a tram stop near the
			// source and then the tram-to-metro planner.
			if(result.itineraries.size()==0&&fromTo.equalsIgnoreCase("BUS_METRO")){
				List<Stop> nearestStnList2 = getNearByStops(source, "TRAM", radius2, 1);
				if(nearestStnList2 != null&&nearestStnList2.size()>0){
					for(Stop nearByTrain : nearestStnList2){
						List<Stop> nearByBusList = getNearByStopsFromMap(nearByTrain, "BUS", 1);
						if(nearByBusList!=null&&nearByBusList.size()>0){
							for(Stop nearByBus : nearByBusList){
								AtoBRequest busRequest = new AtoBRequest();
								busRequest.fromStop = source; 
								busRequest.toStop = nearByBus;
								busRequest.mode = "BUS";
								busRequest.departureMinute = atoBRequest.departureMinute;
								// The bus part allows one transfer and keeps at most one transfer
								// itinerary.
								AtoBResult busResult = getRoutesAtoB(busRequest, 1, 1);
								if(busResult!=null&&busResult.itineraries.size()>0){
									for(AtoBResult.Itinerary busItinerary : busResult.itineraries){
										AtoBRequest tempRequestOne = new AtoBRequest();
										tempRequestOne.departureMinute = busItinerary.endTimeMin;
										AtoBResult.Itinerary walkToTram = getWalkItinerary(nearByBus, nearByTrain, tempRequestOne);
										AtoBRequest trainRequest = new AtoBRequest();
										trainRequest.fromStop = nearByTrain;
										trainRequest.toStop = dest;
										trainRequest.mode = "ALL";
										trainRequest.departureMinute = busItinerary.endTimeMin+(int)walkToTram.duration;
										AtoBResult trainResult = getItinerariesBetweenTrainAndMetro(trainRequest, "TRAM_METRO");
										if(trainResult!=null&&trainResult.itineraries.size()>0){
											for(AtoBResult.Itinerary trainItinerary : trainResult.itineraries){
												AtoBResult.Itinerary itinerary = new AtoBResult.Itinerary();
												itinerary.legs = new ArrayList<>();
												itinerary.legs.addAll(busItinerary.legs);
												itinerary.legs.addAll(walkToTram.legs);
												itinerary.legs.addAll(trainItinerary.legs);
												itinerary.duration = trainItinerary.endTimeMin - busItinerary.startTimeMin;
												itinerary.startTime = busItinerary.startTime;
												itinerary.endTime = trainItinerary.endTime;
												itinerary.startTimeMin = busItinerary.startTimeMin;
												itinerary.endTimeMin = trainItinerary.endTimeMin;
												result.itineraries.add(itinerary);
												// Stops collecting at five itineraries.
												if(result.itineraries.size()>=5){	//max five itineraries for the user to choose
													return result;														
												}
											}
										}
									}
								}
							}
						}	
					}
				}
			}
		}
		return result;
	}

    /**
     * Database helper for transit timetables. Builds walking legs and combined itineraries that join
     * train, metro, tram and bus routes between two stops.
     */

    public AtoBResult.Itinerary getWalkItinerary(Stop stopFrom, Stop stopTo, AtoBRequest request) {
        AtoBResult.Itinerary walkItinerary = new AtoBResult.Itinerary();
        List<AtoBResult.ItineraryLeg> walkItineraryLegList = new ArrayList<>();

        AtoBResult.ItineraryLeg legWalk = new AtoBResult.ItineraryLeg();
        AtoBResult.LegStop legWalkStopFrom = new AtoBResult.LegStop();
        AtoBResult.LegStop legWalkStopTo = new AtoBResult.LegStop();
        // Builds one walking leg whose time comes from straight-line distance alone: 600 m becomes
        // 0.6 km and, at 20 minutes per km, 12 minutes.
        PointF p1 = new PointF((float) stopFrom.lat, (float) stopFrom.lon);
        PointF p2 = new PointF((float) stopTo.lat, (float) stopTo.lon);
        legWalkStopFrom.name = stopFrom.stopName;
        legWalkStopFrom.lat = stopFrom.lat;
        legWalkStopFrom.lon = stopFrom.lon;
        legWalkStopTo.name = stopTo.stopName;
        legWalkStopTo.lat = stopTo.lat;
        legWalkStopTo.lon = stopTo.lon;

        double distance = mToKm(getDistanceBetweenTwoPoints(p1,p2));
        int walkingTime = timeInMin(distance);

        // The walk starts at request.departureMinute; callers set this to the arrival of the
        // previous leg or to the journey start.
        int startTime = request.departureMinute;
        int endTime = request.departureMinute+walkingTime;

        // Both ends become epoch seconds from midnight today in Asia/Kolkata plus the minutes.
        DateTime dateTimeLegStart = new DateTime().withZone(DateTimeZone.forID("Asia/Kolkata")).withTime(0,0,0,0).plusMillis(startTime*60*1000);
        DateTime dateTimeLegEnd = new DateTime().withZone(DateTimeZone.forID("Asia/Kolkata")).withTime(0,0,0,0).plusMillis(endTime*60*1000);
        legWalk.startTime = dateTimeLegStart.getMillis()/1000;
        legWalk.endTime = dateTimeLegEnd.getMillis()/1000;
        // The leg carries only mode WALK and its end points; no agency, route or headsign is set.
        legWalk.mode = "WALK";
        legWalk.from = legWalkStopFrom;
        legWalk.to = legWalkStopTo;
        walkItineraryLegList.add(legWalk);

        walkItinerary.legs = walkItineraryLegList;
        walkItinerary.duration = walkingTime;
        walkItinerary.startTime = dateTimeLegStart.getMillis()/1000;
        walkItinerary.endTime = dateTimeLegEnd.getMillis()/1000;
        walkItinerary.startTimeMin = startTime;
        walkItinerary.endTimeMin = endTime;

        return walkItinerary;
    }

    /**
     * Joins a tram end and a metro end of a journey. It first tries a tram stop linked to the
     * metro end, covering the gap on foot; then bus stops linked to both ends with a tram stop
     * near the metro-side bus stop; and finally a walk, bus and walk between the linked bus stops.
     * Each stage returns as soon as it has results, and the bus stages stop at five itineraries.
     */
    public AtoBResult getItinerariesBetweenTrainAndMetro(AtoBRequest atoBRequest, String fromToWhere) {
        AtoBResult result = new AtoBResult();
        Stop source = atoBRequest.fromStop;
        Stop dest = atoBRequest.toStop;
        String fromTo = fromToWhere;
        // The tram end of the journey: the source for TRAM_METRO, the destination for METRO_TRAM;
        // the bus fallback routes the tram leg to or from it.
        Stop tram = new Stop();
        List<Stop> nearByStopListTram = new ArrayList<>();
        List<Stop> nearByStopListMetro = new ArrayList<>();
        if(fromTo.equalsIgnoreCase("TRAM_METRO")) {
            // Despite its name, this list holds the tram stop linked to the metro end through
            // stopmaps, at most one.
            nearByStopListMetro = getNearByStopsFromMap(dest, "TRAM", 1);
            tram = source;
        }
        else if(fromTo.equalsIgnoreCase("METRO_TRAM")) {
            nearByStopListMetro = getNearByStopsFromMap(source, "TRAM", 1);
            tram = dest;
        }
        if (nearByStopListMetro!=null && nearByStopListMetro.size()>0) {
            for(Stop nearByStop : nearByStopListMetro) {
                Itinerary walkItinerary;
                AtoBRequest aRequest = new AtoBRequest();
                if(fromTo.equalsIgnoreCase("TRAM_METRO")) {
                    aRequest.fromStop = source;
                    aRequest.toStop = nearByStop;
                }
                else if(fromTo.equalsIgnoreCase("METRO_TRAM")) {
                    aRequest.fromStop = nearByStop;
                    aRequest.toStop = dest;
                }
                aRequest.mode = "TRAM";
                if(fromTo.equalsIgnoreCase("METRO_TRAM")) {
                    // METRO_TRAM: the walk from the metro source to the tram stop comes first, so
                    // the tram search starts after it.
                    walkItinerary = getWalkItinerary(source, nearByStop, atoBRequest);
                    aRequest.departureMinute = atoBRequest.departureMinute+(int) walkItinerary.duration;
                }
                else {
                    // TRAM_METRO: this walk is replaced for each itinerary below by one starting
                    // at the tram's arrival.
                    walkItinerary = getWalkItinerary(nearByStop, dest, atoBRequest);
                    aRequest.departureMinute = atoBRequest.departureMinute;
                }
                // At most five tram itineraries between the tram end and the linked stop.
                AtoBResult resultTM  = this.getTrainMetroItineraries(aRequest,5);
                if(resultTM != null && resultTM.itineraries.size() > 0) {
                    for (Itinerary resultIti : resultTM.itineraries) {
                        if(fromTo.equalsIgnoreCase("METRO_TRAM")) {
                            Itinerary itineraryOne = new Itinerary();
                            itineraryOne.legs = new ArrayList<>();
                            itineraryOne.legs.addAll(walkItinerary.legs);
                            itineraryOne.legs.addAll(resultIti.legs);
                            itineraryOne.duration = resultIti.endTimeMin-walkItinerary.startTimeMin;
                            itineraryOne.startTime = walkItinerary.startTime;
                            itineraryOne.endTime = resultIti.endTime;
                            itineraryOne.startTimeMin = walkItinerary.startTimeMin;
                            itineraryOne.endTimeMin = resultIti.endTimeMin;

                            result.itineraries.add(itineraryOne);
                        }
                        else if(fromTo.equalsIgnoreCase("TRAM_METRO")) {
                            AtoBRequest walkRequest = new AtoBRequest();
                            walkRequest.departureMinute = resultIti.endTimeMin;
                            walkItinerary = getWalkItinerary(nearByStop, dest, walkRequest);
                            Itinerary itineraryOne = new Itinerary();
                            itineraryOne.legs = new ArrayList<>();
                            itineraryOne.legs.addAll(resultIti.legs);
                            itineraryOne.legs.addAll(walkItinerary.legs);
                            itineraryOne.duration = walkItinerary.endTimeMin-resultIti.startTimeMin;
                            itineraryOne.startTime = resultIti.startTime;
                            itineraryOne.endTime = walkItinerary.endTime;
                            itineraryOne.startTimeMin = resultIti.startTimeMin;
                            itineraryOne.endTimeMin = walkItinerary.endTimeMin;

                            result.itineraries.add(itineraryOne);
                        }
                    }
                    // Returns after the first linked stop that yields tram trips.
                    return result;
                }
            }
        }

        // No direct tram connection found: fall back to routes through nearby bus stops
        if(nearByStopListTram.size() == 0 && result.itineraries.size() == 0) {
            // nearByStopListTram is still the empty list created at the start, so this block runs
            // whenever no tram itinerary was found. For TRAM_METRO the first list gets bus stops
            // near the source and the second bus stops near the destination; for METRO_TRAM the
            // roles swap.
            if(fromTo.equalsIgnoreCase("TRAM_METRO")) {
                nearByStopListTram = getNearByStopsFromMap(source, "BUS", 1);
                nearByStopListMetro = getNearByStopsFromMap(dest, "BUS", 1);
            }
            else {
                nearByStopListTram = getNearByStopsFromMap(dest, "BUS", 1);
                nearByStopListMetro = getNearByStopsFromMap(source, "BUS", 1);
            }

            if (nearByStopListMetro != null && nearByStopListMetro.size() > 0) {
                for (Stop nearMetroBus : nearByStopListMetro) {
                    // The nearest tram stop within 3 km of each bus stop on the metro side.
                    List<Stop> nearBusTrainList = getNearByStops(nearMetroBus, "TRAM", 3.0, 1);
                    if (nearBusTrainList != null && nearBusTrainList.size() > 0) {
                        for (Stop nearBusTrain : nearBusTrainList) {
                            // The bus stop linked to that tram stop, where the bus and tram legs
                            // meet.
                            List<Stop> nearTrainBusList = getNearByStopsFromMap(nearBusTrain, "BUS", 1);
                            if (nearTrainBusList != null && nearBusTrainList.size() > 0) {
                                // TRAM_METRO: tram from the source to that tram stop, walk to its
                                // bus stop, bus to the bus stop near the destination, then walk to
                                // the destination.
                                if(fromTo.equalsIgnoreCase("TRAM_METRO")) {
                                    AtoBRequest aRequest = new AtoBRequest();
                                    aRequest.fromStop = tram;
                                    aRequest.toStop = nearBusTrain;
                                    aRequest.departureMinute = atoBRequest.departureMinute;
                                    aRequest.mode = "TRAM";

                                    AtoBResult trainResult = this.getTrainMetroItineraries(aRequest, 2);

                                    if (trainResult != null && trainResult.itineraries.size() > 0) {
                                        for (Itinerary trainResultIti : trainResult.itineraries) {
                                            for (Stop nearTrainBus : nearTrainBusList) {
                                                AtoBRequest tempRequestOne = new AtoBRequest();
                                                tempRequestOne.departureMinute = trainResultIti.endTimeMin;
                                                Itinerary walkOne = getWalkItinerary(nearBusTrain, nearTrainBus, tempRequestOne);

                                                AtoBRequest bRequest = new AtoBRequest();
                                                bRequest.fromStop = nearTrainBus;
                                                bRequest.toStop = nearMetroBus;
                                                bRequest.mode = "BUS";
                                                bRequest.departureMinute = trainResultIti.endTimeMin + (int) walkOne.duration;

                                                AtoBResult busResult = this.getRoutesAtoB(bRequest, 1, 0);

                                                if (busResult != null && busResult.itineraries.size() > 0) {
                                                    for (Itinerary busResultIti : busResult.itineraries) {
                                                        Itinerary itineraryOne = new Itinerary();
                                                        itineraryOne.legs = new ArrayList<>();
                                                        itineraryOne.legs.addAll(trainResultIti.legs);
                                                        itineraryOne.legs.addAll(walkOne.legs);
                                                        itineraryOne.legs.addAll(busResultIti.legs);

                                                        AtoBRequest tempRequestTwo = new AtoBRequest();
                                                        tempRequestTwo.departureMinute = busResultIti.endTimeMin;
                                                        Itinerary walkTwo = getWalkItinerary(nearMetroBus, dest, tempRequestTwo);

                                                        itineraryOne.legs.addAll(walkTwo.legs);
                                                        itineraryOne.duration = walkTwo.endTimeMin - trainResultIti.startTimeMin;
                                                        itineraryOne.startTime = trainResultIti.startTime;
                                                        itineraryOne.endTime = walkTwo.endTime;
                                                        itineraryOne.startTimeMin = trainResultIti.startTimeMin;
                                                        itineraryOne.endTimeMin = walkTwo.endTimeMin;

                                                        result.itineraries.add(itineraryOne);
                                                        // Stops collecting at five itineraries.
                                                        if (result.itineraries.size() >= 5) {
                                                            return result;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                else if(fromTo.equalsIgnoreCase("METRO_TRAM")) {
                                    // METRO_TRAM: walk from the source to a bus stop, bus to the
                                    // stop linked to the tram stop, walk, then tram to the
                                    // destination.
                                    for (Stop nearTrainBus : nearTrainBusList) {
                                        // The first walk is rebuilt for each candidate from the
                                        // original departure minute, so every chain starts at the
                                        // requested time.
                                        Itinerary walkOne = getWalkItinerary(source, nearMetroBus, atoBRequest);

                                        AtoBRequest cRequest = new AtoBRequest();
                                        cRequest.fromStop = nearMetroBus;
                                        cRequest.toStop = nearTrainBus;
                                        cRequest.mode = "BUS";
                                        cRequest.departureMinute = atoBRequest.departureMinute + (int) walkOne.duration;

                                        AtoBResult busResult = this.getRoutesAtoB(cRequest, 1, 0);

                                        if (busResult != null && busResult.itineraries.size() > 0) {
                                            for (Itinerary busItinerary : busResult.itineraries) {
                                                AtoBRequest tempRequestOne = new AtoBRequest();
                                                tempRequestOne.departureMinute = busItinerary.endTimeMin;
                                                Itinerary walkTwo = getWalkItinerary(nearTrainBus, nearBusTrain, tempRequestOne);

                                                AtoBRequest dRequest = new AtoBRequest();
                                                dRequest.fromStop = nearBusTrain;
                                                dRequest.toStop = tram;
                                                dRequest.mode = "TRAM";
                                                dRequest.departureMinute = busItinerary.endTimeMin + (int) walkTwo.duration;

                                                AtoBResult tramResult = this.getTrainMetroItineraries(dRequest, 2);

                                                if (tramResult != null && tramResult.itineraries.size() > 0) {
                                                    for (Itinerary tramItinerary : tramResult.itineraries) {
                                                        Itinerary itinerary = new Itinerary();
                                                        itinerary.legs = new ArrayList<>();
                                                        itinerary.legs.addAll(walkOne.legs);
                                                        itinerary.legs.addAll(busItinerary.legs);
                                                        itinerary.legs.addAll(walkTwo.legs);
                                                        itinerary.legs.addAll(tramItinerary.legs);
                                                        itinerary.duration = tramItinerary.endTimeMin - walkOne.startTimeMin;
                                                        itinerary.startTime = walkOne.startTime;
                                                        itinerary.endTime = tramItinerary.endTime;
                                                        itinerary.startTimeMin = walkOne.startTimeMin;
                                                        itinerary.endTimeMin = tramItinerary.endTimeMin;

                                                        result.itineraries.add(itinerary);
                                                        if(result.itineraries.size() >= 5) {
                                                            return result;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Last resort: walk, bus between the nearby bus stops, walk
            if (result.itineraries.size()==0 && nearByStopListTram!=null && nearByStopListMetro!=null && nearByStopListTram.size()!=0 && nearByStopListMetro.size()!=0) {
                // Last resort: walk to a bus stop near the start, bus to one near the end, then
                // walk; the first pair that yields trips is returned.
                if(fromTo.equalsIgnoreCase("TRAM_METRO")) {
                    for(Stop nearTram : nearByStopListTram) {
                        for(Stop nearMetro : nearByStopListMetro) {
                            Itinerary walkOne = getWalkItinerary(source, nearTram, atoBRequest);
                            AtoBRequest bRequest = new AtoBRequest();
                            bRequest.fromStop = nearTram;
                            bRequest.toStop = nearMetro;
                            bRequest.mode = "BUS";
                            bRequest.departureMinute = atoBRequest.departureMinute + (int) walkOne.duration;

                            // Direct or one-transfer bus trips between the two bus stops, limited
                            // to 5.
                            AtoBResult resultTM  = this.getRoutesAtoB(bRequest,1, 5);
                            if(resultTM != null && resultTM.itineraries.size() > 0) {
                                for (Itinerary resultIti : resultTM.itineraries) {
                                    Itinerary itineraryOne = new Itinerary();
                                    itineraryOne.legs = new ArrayList<>();
                                    itineraryOne.legs.addAll(walkOne.legs);
                                    itineraryOne.legs.addAll(resultIti.legs);
                                    // The final walk starts when the bus arrives.
                                    AtoBRequest walkRequest = new AtoBRequest();
                                    walkRequest.departureMinute = resultIti.endTimeMin;
                                    Itinerary walkTwo = getWalkItinerary(nearMetro, dest, walkRequest);
                                    itineraryOne.legs.addAll(walkTwo.legs);
                                    itineraryOne.duration = walkTwo.endTimeMin-walkOne.startTimeMin;
                                    itineraryOne.startTime = walkOne.startTime;
                                    itineraryOne.endTime = walkTwo.endTime;
                                    itineraryOne.startTimeMin = walkOne.startTimeMin;
                                    itineraryOne.endTimeMin = walkTwo.endTimeMin;

                                    result.itineraries.add(itineraryOne);
                                }
                                return result;
                            }
                        }
                    }
                }
                else {
                    for(Stop nearMetro : nearByStopListMetro) {
                        for(Stop nearTram : nearByStopListTram) {
                            Itinerary walkOne = getWalkItinerary(source, nearMetro, atoBRequest);
                            AtoBRequest bRequest = new AtoBRequest();
                            bRequest.fromStop = nearMetro;
                            bRequest.toStop = nearTram;
                            bRequest.mode = "BUS";
                            bRequest.departureMinute = atoBRequest.departureMinute + (int) walkOne.duration;

                            AtoBResult resultTM  = this.getRoutesAtoB(bRequest,1, 5);
                            if(resultTM != null && resultTM.itineraries.size() > 0) {
                                for (Itinerary resultIti : resultTM.itineraries) {
                                    Itinerary itineraryOne = new Itinerary();
                                    itineraryOne.legs = new ArrayList<>();
                                    itineraryOne.legs.addAll(walkOne.legs);
                                    itineraryOne.legs.addAll(resultIti.legs);
                                    AtoBRequest walkRequest = new AtoBRequest();
                                    walkRequest.departureMinute = resultIti.endTimeMin;
                                    Itinerary walkTwo = getWalkItinerary(nearTram, dest, walkRequest);
                                    itineraryOne.legs.addAll(walkTwo.legs);
                                    itineraryOne.duration = walkTwo.endTimeMin-walkOne.startTimeMin;
                                    itineraryOne.startTime = walkOne.startTime;
                                    itineraryOne.endTime = walkTwo.endTime;
                                    itineraryOne.startTimeMin = walkOne.startTimeMin;
                                    itineraryOne.endTimeMin = walkTwo.endTimeMin;

                                    result.itineraries.add(itineraryOne);
                                }
                                return result;
                            }
                        }
                    }
                }
            }
        }
        // Empty when no stage found a connection.
        return result;
    }


	/************** AtoB Starts **************/
	public AtoBResult getTrainMetroItineraries(AtoBRequest atoBRequest, int noOfItineraries){
		// Plans tram or metro trips: same-agency stops go straight to getRoutesAtoB; for different
		// agencies, a transfer stop shared by both agencies is tried first, then two transfer
		// stops near the ends linked by overlapping agencies. The result is sorted by arrival and
		// cut to the limit; a limit of 0 means 5.
		AtoBResult result = new AtoBResult();
		Stop source = atoBRequest.fromStop;
		Stop dest = atoBRequest.toStop;
		//if maximum itineraries is not passed by activity set 5 as default
		int itineraryNo = noOfItineraries;
		if(noOfItineraries == 0){
			itineraryNo = 5;
		}

		final PointF sourcePoint = new PointF((float) source.lat,(float) source.lon);
		PointF destPoint = new PointF((float) dest.lat,(float) dest.lon);
		// The original agency strings are kept because determineAgency may reduce each side to the
		// one agency they share.
		String originalSourceAgency = source.agency;
		String originalDestAgency = dest.agency;
		String sourceAgency = source.agency;
		String destAgency = dest.agency;
		try{
			// determineAgency returns "source|dest|true" or "source|dest|false"; the split gives
			// the reduced agencies and the flag as text.
			String agency = determineAgency(sourceAgency,destAgency);
			String[] agencyArr = agency.split("\\|");
			//This sourceAgency and destAgency may contain strings separated by comma
			sourceAgency = agencyArr[0];
			destAgency = agencyArr[1];
			//This is either true or false [same agency or not]
			String isSameAgency = agencyArr[2];
			Log.d("atob agencies: ",sourceAgency+"-"+destAgency+"-"+isSameAgency);
			switch (isSameAgency){
				case "true"://source and destination are served by same agency, direct route gonna be there
					// Same agency: transfers 0, so getRoutesAtoB returns its direct trips whenever
					// there are any.
					result = getRoutesAtoB(atoBRequest,0, itineraryNo);
					break;
				case "false"://source and destination served by different agency
					//** Case One: a transfer stop shared by the source and destination agencies exists
					Stop commonStop = getCommonAgencyStop(sourceAgency,destAgency);
					if(commonStop != null){
						//we are just to replace the transfer stop mode with source mode
						commonStop.mode = source.mode;
						// Get route from source stop to transfer stop
						AtoBRequest aRequest = new AtoBRequest();
						aRequest.fromStop = source;
						aRequest.toStop = commonStop;
						aRequest.departureMinute = atoBRequest.departureMinute;
						aRequest.mode = atoBRequest.mode;
						// Both hops use a limit of 0, which becomes 2 inside getRoutesAtoB.
						AtoBResult fromSourcetoTransfer = getRoutesAtoB(aRequest,0,0);
						if(fromSourcetoTransfer != null && fromSourcetoTransfer.itineraries.size()>0){
							for(AtoBResult.Itinerary resultTransfer : fromSourcetoTransfer.itineraries){
								// Get route from transfer stop to destination stop
								AtoBRequest bRequest = new AtoBRequest();
								bRequest.fromStop = commonStop;
								bRequest.toStop = dest;
								// The second hop departs after the first arrives; no walk is
								// added, since both hops use the same stop.
								bRequest.departureMinute = resultTransfer.endTimeMin;
								bRequest.mode = atoBRequest.mode;
								AtoBResult fromTransfertoDest = getRoutesAtoB(bRequest,0,0);
								if(fromTransfertoDest != null && fromTransfertoDest.itineraries.size()>0){
									for(AtoBResult.Itinerary resultDest : fromTransfertoDest.itineraries){
										AtoBResult.Itinerary itinerary = new AtoBResult.Itinerary();
										itinerary.legs = new ArrayList<>();
										itinerary.legs.addAll(resultTransfer.legs);
										itinerary.legs.addAll(resultDest.legs);
										itinerary.duration = resultDest.endTimeMin - resultTransfer.startTimeMin;
										itinerary.startTime = resultTransfer.startTime;
										itinerary.endTime = resultDest.endTime;
										itinerary.startTimeMin = resultTransfer.startTimeMin;
										itinerary.endTimeMin = resultDest.endTimeMin;
										result.itineraries.add(itinerary);
									}
								}
							}
						}
						// Leaves the switch even when no itinerary was built, so case two isn't
						// tried once a shared stop exists.
						break;
					}
					//** Case Two : no shared transfer stop exists.
					//** Now we have to search an alternate route through nearby transfer stops
					Map<String, List<Stop>> sourceAgnStopsMap = new HashMap<>();
					Map<String, List<Stop>> destAgnStopsMap = new HashMap<>();

					// Each comma-separated agency gets its own transfer-stop list, keyed by that
					// agency.
					if(!originalSourceAgency.contains(",") && originalDestAgency.contains(",")){
						String[] destAgn = originalDestAgency.split(",");
						for(String destArr : destAgn){
							List<Stop> destAgnList = getTransferStopsByAgency(destArr);
							destAgnStopsMap.put(destArr,destAgnList);
						}
						List<Stop> sourceAgnList = getTransferStopsByAgency(originalSourceAgency);
						sourceAgnStopsMap.put(originalSourceAgency,sourceAgnList);
					}
					else if(!originalDestAgency.contains(",") && originalSourceAgency.contains(",")){
						String[] sourceAgn = originalSourceAgency.split(",");
						for(String sourceArr : sourceAgn){
							List<Stop> sourceAgnList = getTransferStopsByAgency(sourceArr);
							sourceAgnStopsMap.put(sourceArr,sourceAgnList);
						}
						List<Stop> destAgnList = getTransferStopsByAgency(originalDestAgency);
						destAgnStopsMap.put(originalDestAgency,destAgnList);
					}
					else if(originalSourceAgency.contains(",") && originalDestAgency.contains(",")){
						String[] destAgn = originalDestAgency.split(",");
						for(String destArr : destAgn){
							List<Stop> destAgnList = getTransferStopsByAgency(destArr);
							destAgnStopsMap.put(destArr,destAgnList);
						}
						String[] sourceAgn = originalSourceAgency.split(",");
						for(String sourceArr : sourceAgn){
							List<Stop> sourceAgnList = getTransferStopsByAgency(sourceArr);
							sourceAgnStopsMap.put(sourceArr,sourceAgnList);
						}
					}
					else{
						List<Stop> sourceAgnList = getTransferStopsByAgency(originalSourceAgency);
						sourceAgnStopsMap.put(originalSourceAgency,sourceAgnList);
						List<Stop> destAgnList = getTransferStopsByAgency(originalDestAgency);
						destAgnStopsMap.put(originalDestAgency,destAgnList);
					}

					Set<Stop> sourceLineStopsList = new HashSet<>();
					Set<Stop> destLineStopsList = new HashSet<>();

					// A source-side transfer stop pairs with a destination-side one when the
					// latter's agency text contains one of the source stop's agencies, as a
					// substring: "A,B" and "B,C" pair through "B".
					for(Map.Entry<String, List<Stop>> entry : sourceAgnStopsMap.entrySet()){
						for(Stop st : entry.getValue()){
							Log.d("SourceAgenciesStop: ",st.stopName+"-"+st.agency);
							String sAgency = st.agency;
							if(sAgency.contains(",")){
								String[] sAgen = sAgency.split(",");
								for(int i=0;i<sAgen.length;i++){
									for(Map.Entry<String, List<Stop>> entry1 : destAgnStopsMap.entrySet()){
										for(Stop std : entry1.getValue()){
											Log.d("DestAgenciesStop: ",std.stopName+"-"+std.agency);
											String dAgency = std.agency;
											if(dAgency.contains(sAgen[i])){
												Stop stopOnSourceLine = new Stop();
												Stop stopOnDestLine = new Stop();
												stopOnSourceLine.stopId = st.stopId;
												stopOnSourceLine.stopName = st.stopName;
												stopOnSourceLine.agency = st.agency;
												stopOnSourceLine.mode = st.mode;
												stopOnSourceLine.desc = st.desc;
												stopOnSourceLine.lat = st.lat;
												stopOnSourceLine.lon = st.lon;
												sourceLineStopsList.add(stopOnSourceLine);
												stopOnDestLine.stopId = std.stopId;
												stopOnDestLine.stopName = std.stopName;
												stopOnDestLine.agency = std.agency;
												stopOnDestLine.mode = std.mode;
												stopOnDestLine.desc = std.desc;
												stopOnDestLine.lat = std.lat;
												stopOnDestLine.lon = std.lon;
												destLineStopsList.add(stopOnDestLine);
											}
										}
									}
								}
							}
							else{
								for(Map.Entry<String, List<Stop>> entry1 : destAgnStopsMap.entrySet()){
									for(Stop std : entry1.getValue()){
										Log.d("DestAgenciesStop: ",std.stopName+"-"+std.agency);
										String dAgency = std.agency;
										if(dAgency.contains(sAgency)){
											Stop stopOnSourceLine = new Stop();
											Stop stopOnDestLine = new Stop();
											stopOnSourceLine.stopId = st.stopId;
											stopOnSourceLine.stopName = st.stopName;
											stopOnSourceLine.agency = st.agency;
											stopOnSourceLine.mode = st.mode;
											stopOnSourceLine.desc = st.desc;
											stopOnSourceLine.lat = st.lat;
											stopOnSourceLine.lon = st.lon;
											sourceLineStopsList.add(stopOnSourceLine);
											stopOnDestLine.stopId = std.stopId;
											stopOnDestLine.stopName = std.stopName;
											stopOnDestLine.agency = std.agency;
											stopOnDestLine.mode = std.mode;
											stopOnDestLine.desc = std.desc;
											stopOnDestLine.lat = std.lat;
											stopOnDestLine.lon = std.lon;
											destLineStopsList.add(stopOnDestLine);
										}
									}
								}
							}
						}
					}

					Stop stopOnSourceLine = new Stop();
					Stop stopOnDestLine = new Stop();
					PointF onSourceLineP;
					PointF onDestLineP;

					// The first stop within 30 km of the source, in HashSet iteration order, is
					// taken; no distance ordering is applied. The destination side below works the
					// same way.
					for(Stop onSourceLine : sourceLineStopsList){
						onSourceLineP = new PointF((float)onSourceLine.lat,(float)onSourceLine.lon);
						if(pointIsInCircle(onSourceLineP, sourcePoint, kmToM(30))){
							stopOnSourceLine.stopId = onSourceLine.stopId;
							stopOnSourceLine.stopName = onSourceLine.stopName;
							stopOnSourceLine.lat = onSourceLine.lat;
							stopOnSourceLine.lon = onSourceLine.lon;
							stopOnSourceLine.desc = onSourceLine.desc;
							stopOnSourceLine.agency = onSourceLine.agency;
							stopOnSourceLine.mode = onSourceLine.mode;
							break;
						}
					}

					for(Stop onDestLine : destLineStopsList){
						onDestLineP = new PointF((float)onDestLine.lat,(float)onDestLine.lon);
						if(pointIsInCircle(onDestLineP, destPoint, kmToM(30))){
							stopOnDestLine.stopId = onDestLine.stopId;
							stopOnDestLine.stopName = onDestLine.stopName;
							stopOnDestLine.lat = onDestLine.lat;
							stopOnDestLine.lon = onDestLine.lon;
							stopOnDestLine.desc = onDestLine.desc;
							stopOnDestLine.agency = onDestLine.agency;
							stopOnDestLine.mode = onDestLine.mode;
							break;
						}
					}

					// Without a candidate on either side, the switch ends with an empty result.
					if(stopOnSourceLine.stopId == null || stopOnDestLine.stopId == null) break;

					AtoBRequest aRequest = new AtoBRequest();
					aRequest.fromStop = source;
					aRequest.toStop = stopOnSourceLine;
					aRequest.departureMinute = atoBRequest.departureMinute;
					aRequest.mode = atoBRequest.mode;

					// First hop from the source to the transfer stop on its own line.
					AtoBResult fromSourcetoTransferOne = getRoutesAtoB(aRequest,0,0);
					Log.d("Just to check: ",fromSourcetoTransferOne.itineraries.size()+"");
					if(fromSourcetoTransferOne != null && fromSourcetoTransferOne.itineraries.size()>0){
						for(AtoBResult.Itinerary resultTransferOne : fromSourcetoTransferOne.itineraries){
							AtoBRequest bRequest = new AtoBRequest();
							bRequest.fromStop = stopOnSourceLine;
							bRequest.toStop = stopOnDestLine;
							bRequest.departureMinute = resultTransferOne.endTimeMin;
							bRequest.mode = atoBRequest.mode;
							// Middle hop between the two transfer stops, departing after the first
							// hop arrives.
							AtoBResult fromTransferOnetoTransferTwo = getRoutesAtoB(bRequest,0,0);
							if(fromTransferOnetoTransferTwo != null && fromTransferOnetoTransferTwo.itineraries.size()>0){
								AtoBResult tempResult = new AtoBResult();
								for(AtoBResult.Itinerary resultTransferTwo : fromTransferOnetoTransferTwo.itineraries){
									AtoBResult.Itinerary itineraryOne = new AtoBResult.Itinerary();
									itineraryOne.legs = new ArrayList<>();
									itineraryOne.legs.addAll(resultTransferOne.legs);
									itineraryOne.legs.addAll(resultTransferTwo.legs);
									itineraryOne.duration = resultTransferTwo.endTimeMin - resultTransferOne.startTimeMin;
									itineraryOne.startTime = resultTransferOne.startTime;
									itineraryOne.endTime = resultTransferTwo.endTime;
									itineraryOne.startTimeMin = resultTransferOne.startTimeMin;
									itineraryOne.endTimeMin = resultTransferTwo.endTimeMin;
									tempResult.itineraries.add(itineraryOne);
								}

								for(AtoBResult.Itinerary resultFinal : tempResult.itineraries){
									AtoBRequest cRequest = new AtoBRequest();
									cRequest.fromStop = stopOnDestLine;
									cRequest.toStop = dest;
									cRequest.departureMinute = resultFinal.endTimeMin;
									cRequest.mode = atoBRequest.mode;
									// Last hop from the second transfer stop to the destination,
									// chained onto each two-hop itinerary.
									AtoBResult fromTransferTwotoDest = getRoutesAtoB(cRequest,0,0);
									if(fromTransferTwotoDest != null && fromTransferTwotoDest.itineraries.size()>0){
										for(AtoBResult.Itinerary finalResult : fromTransferTwotoDest.itineraries){
											AtoBResult.Itinerary itinerary = new AtoBResult.Itinerary();
											itinerary.legs = new ArrayList<>();
											itinerary.legs.addAll(resultFinal.legs);
											itinerary.legs.addAll(finalResult.legs);
											itinerary.duration = finalResult.endTimeMin - resultFinal.startTimeMin;
											itinerary.startTime = resultFinal.startTime;
											itinerary.endTime = finalResult.endTime;
											itinerary.startTimeMin = resultFinal.startTimeMin;
											itinerary.endTimeMin = finalResult.endTimeMin;
											result.itineraries.add(itinerary);
										}
									}
								}
							}
						}
					}
					break;
			}
		} catch (Exception e) {
			Ln.e("Unknown exception " + e);
		}

		// Sorted by arrival and cut to itineraryNo, so only the earliest arrivals are kept.
		if (result != null && result.itineraries.size() > 0) {
			Collections.sort(result.itineraries, new AtoBResultAdapter.ComparatorItineraryArrivalTime());
			if(result.itineraries.size() > itineraryNo){
				// keep only the first itineraryNo itineraries
				AtoBResult tempResult = new AtoBResult();
				for(int i=0;i<itineraryNo;i++){
					tempResult.itineraries.add(result.itineraries.get(i));
				}
				result.itineraries.clear();
				result.itineraries.addAll(tempResult.itineraries);
			}
	    }
		return result;
	}

	/**
	 * Returns the stops listed in transfers for one agency, with mode derived from each stop's
	 * route type; any exception is logged and the list built so far is returned.
	 */
	public List<Stop> getTransferStopsByAgency(String agency){
		List<Stop> result = new ArrayList<>();
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cu = db.rawQuery("select t.stop_id, s.* from transfers t, stops s where t.agency = ? and s._id = t.stop_id", new String[]{agency});
			if (cu == null || cu.getCount() <= 0) return result;
			if(cu.moveToFirst()) {
				do {
					Stop stop = new Stop();
					stop.stopId = cu.getString(cu.getColumnIndex("_id"));
					stop.stopName = cu.getString(cu.getColumnIndex("name"));
					stop.lat = cu.getDouble(cu.getColumnIndex("lat"));
					stop.lon = cu.getDouble(cu.getColumnIndex("lon"));
					stop.desc = cu.getString(cu.getColumnIndex("desc"));
					stop.agency = cu.getString(cu.getColumnIndex("agency"));
					stop.mode = Mode.getModeFromRouteType(cu.getInt(cu.getColumnIndex("route_type")));
					result.add(stop);
				} while (cu.moveToNext());
			}
			cu.close();
		} catch (Exception e) {
			Ln.e("Unknown exception: "+e);
		}
		return result;
	}

	/**
	 * Multiplies by 1000: 7 km gives 7000 m.
	 */
	public double kmToM(double km){
		double meter = 1000;
		double finalMeter = km * meter;
		return finalMeter;
	}

	/**
	 * Divides by 1000: 600 m gives 0.6 km.
	 */
	public double mToKm(double m){
		double meter = 1000;
		double finalKilometer = m / meter;
		return finalKilometer;
	}

	/**
	 * Walking time at 20 minutes per km, truncated toward zero: 0.74 km gives 14.8, which becomes
	 * 14 minutes.
	 */
	public int timeInMin(double distance){
		double result = distance * 20;
		int finalResult = (int)result;
		return finalResult;
	}
	/************** AtoB Ends **************/

	public Stop getCommonAgencyStop(String sourceAgency, String destAgency){
		// Looks for a stop shared by the two agency texts, trying every combination of the
		// comma-separated parts and returning the first match; it returns null when no pair shares
		// a stop.
		Stop stop = null;
		Stop stopD;
		if(!sourceAgency.contains(",") && !destAgency.contains(",")){
			stop = getCommonAgencyStopId(sourceAgency,destAgency);
			return stop;
		}
		if(!sourceAgency.contains(",") && destAgency.contains(",")){
			String[] destAgencyArr = destAgency.split(",");
			for(String destArr : destAgencyArr){
				stopD = getCommonAgencyStopId(sourceAgency,destArr);
				if(stopD != null) {
					stop = stopD;
					return stop;
				}
			}
			return stop;
		}
		if(!destAgency.contains(",") && sourceAgency.contains(",")){
			String[] sourceAgencyArr = sourceAgency.split(",");
			for(String sourceArr: sourceAgencyArr){
				stopD = getCommonAgencyStopId(sourceArr,destAgency);
				if(stopD != null) {
					stop = stopD;
					return stop;
				}
			}
			return stop;
		}
		if(sourceAgency.contains(",") || destAgency.contains(",")){
			String[] sourceAgencyArr = sourceAgency.split(",");
			String[] destAgencyArr = destAgency.split(",");
			for(String sourceArr:sourceAgencyArr){
				for(String destArr : destAgencyArr){
					stopD = getCommonAgencyStopId(sourceArr,destArr);
					if(stopD != null) {
						stop = stopD;
						return stop;
					}
				}
			}
		}

		return stop;
	}

	/**
	 * Returns a stop that appears in transfers under both agencies, or null when none does.
	 */
	public Stop getCommonAgencyStopId(String sourceAgency, String destAgency) {
		String stopId = null, stopName = null, desc = null, agency = null;
		double lat = 0D, lon = 0D;
		int routeType = 4;
		Stop stop = null;

		try {
			SQLiteDatabase db = getReadableDatabase();
			// Grouping by stop and keeping groups with two distinct agencies selects stops listed
			// for both; when both arguments are the same agency the count can only be 1, so
			// nothing is returned.
			String query = "select tr.stop_id, s.* from transfers tr, stops s where tr.agency in (?,?) and s._id = tr.stop_id group by tr.stop_id having count(distinct tr.agency) = 2";
			Cursor cu = db.rawQuery(query, new String[] {sourceAgency, destAgency});
			if(cu != null && cu.getCount() > 0) {
				if(cu.moveToFirst()) {
					// Each row overwrites the previous values, so the last row read is the stop
					// returned.
					do {
						stopId = cu.getString(cu.getColumnIndex("stop_id"));
						stopName = cu.getString(cu.getColumnIndex("name"));
						lat = cu.getDouble(cu.getColumnIndex("lat"));
						lon = cu.getDouble(cu.getColumnIndex("lon"));
						desc = cu.getString(cu.getColumnIndex("desc"));
						agency = cu.getString(cu.getColumnIndex("agency"));
						routeType = cu.getInt(cu.getColumnIndex("route_type"));
					} while(cu.moveToNext());
				}
			}
			if (cu != null)
				cu.close();
		} catch (Exception e) {
			Ln.e("Unknown error: " + e);
		}

		if(stopId != null) {
			stop = new Stop();

			stop.stopId = stopId;
			stop.stopName = stopName;
			stop.lat = lat;
			stop.lon = lon;
			stop.desc = desc;
			stop.agency = agency;
			stop.mode = Mode.getModeFromRouteType(routeType);
		}

		return stop;
	}

	/**
	 * returns source and destination agencies
	 * @param agencyOne
	 * @param agencyTwo
	 * @return
	 */
	public String determineAgency(String agencyOne, String agencyTwo) {
		// Reduces two agency texts to a shared agency when one exists, returning
		// "source|dest|flag". Examples: "A,B" and "B,C" give "B|B|true"; "A,B" and "B" give
		// "B|B|true"; "A" and "B,A" give "A|A|true"; "A" and "a" give "A|a|true". Without a match
		// both texts are returned unchanged with false; comparisons ignore case.
		String sourceAgency = agencyOne;
		String destAgency = agencyTwo;
		String[] sourceAgencyArr = new String[0];
		String[] destAgencyArr = new String[0];
		boolean isSameAgency = false;

		if(sourceAgency.contains(","))
			sourceAgencyArr = sourceAgency.split(",");

		if(destAgency.contains(","))
			destAgencyArr = destAgency.split(",");

		if(sourceAgency.contains(",") || destAgency.contains(",")) {
			if(sourceAgencyArr.length > 0) {
				if(destAgencyArr.length > 0) {
					outer:
					for(String sourceArr : sourceAgencyArr) {
						for(String destArr : destAgencyArr) {
							if(sourceArr.equalsIgnoreCase(destArr)) {
								isSameAgency = true;
								sourceAgency = destAgency = destArr;
								break outer;
							}
						}
					}
				} else {
					for(String sourceArr : sourceAgencyArr) {
						if(sourceArr.equalsIgnoreCase(destAgency)) {
							isSameAgency = true;
							sourceAgency = destAgency;
							break;
						}
					}
				}
			} else {
				for(String destArr : destAgencyArr) {
					if(destArr.equalsIgnoreCase(sourceAgency)) {
						isSameAgency = true;
						destAgency = sourceAgency;
						break;
					}
				}
			}
		} else {
			if(sourceAgency.equalsIgnoreCase(destAgency))
				isSameAgency = true;
		}

		String agency = sourceAgency + "|" + destAgency + "|" + isSameAgency;
		Log.d("atob agencies", agency);
		return agency;
	}

	/**
	 * Gets the stops from map table
	 *
	 * @param forStop
	 * @param noOfStops
	 * @return
	 */
	public List<Stop> getNearByStopsFromMap(Stop forStop, String mode, int noOfStops) {
		// Returns up to noOfStops stops linked to forStop in stopmaps, nearest first, with
		// nearbyDistance set in meters.
		PointF center = new PointF((float) forStop.lat, (float) forStop.lon);
		List<Stop> stopsList = new ArrayList<Stop>();
		List<Stop> tempStopsList = new ArrayList<Stop>();
		int noStops = noOfStops;
		int routeType = Mode.getRouteTypeFromMode(mode);
		String query = null;
		// stopmaps links a source_stop_id to a nearby_stop_id, each with a route type; depending
		// on forStop's mode and the wanted route type, forStop is matched either as the source or
		// as the nearby side. A combination outside these four cases leaves query null.
		if(forStop.mode.equalsIgnoreCase("TRAM") && (routeType == 3 || routeType == 1)) {
			query = "select sm.*, s.* from stopmaps sm, stops s where sm.source_stop_id = ? and nearby_route_type = ? and s._id = sm.nearby_stop_id";
		} else if(forStop.mode.equalsIgnoreCase("SUBWAY") && routeType == 3) {
			query = "select sm.*, s.* from stopmaps sm, stops s where sm.source_stop_id = ? and nearby_route_type = ? and s._id = sm.nearby_stop_id";
		} else if(forStop.mode.equalsIgnoreCase("SUBWAY") && routeType == 0) {
			query = "select sm.*, s.* from stopmaps sm, stops s where sm.nearby_stop_id = ? and source_route_type = ? and s._id = sm.source_stop_id";
		} else if(forStop.mode.equalsIgnoreCase("BUS") && (routeType == 0 || routeType == 1)) {
			query = "select sm.*, s.* from stopmaps sm, stops s where sm.nearby_stop_id = ? and source_route_type = ? and s._id = sm.source_stop_id";
		}

		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cu = db.rawQuery(query, new String[] { forStop.stopId, String.valueOf(routeType) });

			if(cu != null && cu.getCount() > 0) {
				if(cu.moveToFirst()) {
					do {
						Stop stop = new Stop();
						stop.stopId = cu.getString(cu.getColumnIndex("_id"));
						stop.stopName = cu.getString(cu.getColumnIndex("name"));
						stop.lat = cu.getDouble(cu.getColumnIndex("lat"));
						stop.lon = cu.getDouble(cu.getColumnIndex("lon"));
						stop.desc = cu.getString(cu.getColumnIndex("desc"));
						stop.agency = cu.getString(cu.getColumnIndex("agency"));
						stop.mode = Mode.getModeFromRouteType(cu.getInt(cu.getColumnIndex("route_type")));
						stopsList.add(stop);
					} while (cu.moveToNext());
				}
			}
			if (cu != null)
				cu.close();

			if(stopsList != null && stopsList.size() > 0) {
				for(Stop stop : stopsList) {
					PointF pointForDistance = new PointF((float) stop.lat, (float) stop.lon);
					stop.nearbyDistance = getDistanceBetweenTwoPoints(pointForDistance, center);
				}

				// Sorted nearest first; with 5 stops and noOfStops 2, the nearest two are kept.
				Collections.sort(stopsList, new ComparatorDistance());

				if(stopsList.size() > noStops) {
					for(int i=0; i<noStops; i++) {
						tempStopsList.add(stopsList.get(i));
					}

					stopsList.clear();
					stopsList.addAll(tempStopsList);
					tempStopsList.clear();
				}
			}
		} catch(Exception e) {
			Ln.e("Unknown exception: " + e.getMessage());
		}

		return stopsList;
	}

    /**
     * Returns a derived position bearing and distance
     *
     * @param point 
     * @param range meters
     * @param bearing value 0..360
     *
     * All units are in meters
     * @return derivedPosition
     */
    static public PointF calculateDerivedPosition(PointF point, double range, double bearing)
    {
            // Moves a point (latitude in x, longitude in y) a given number of meters along a
            // bearing on a sphere of radius 6371000 m. Bearing 0 changes only the latitude: 5500 m
            // is 5500 / 6371000 rad, about 0.0495 degrees.
            double EarthRadius = 6371000; // m

            double latA = Math.toRadians(point.x);
            double lonA = Math.toRadians(point.y);
            double angularDistance = range / EarthRadius;
            double trueCourse = Math.toRadians(bearing);

            double lat = Math.asin(
                            Math.sin(latA) * Math.cos(angularDistance) +
                            Math.cos(latA) * Math.sin(angularDistance)
                            * Math.cos(trueCourse));

            double dlon = Math.atan2(
                            Math.sin(trueCourse) * Math.sin(angularDistance)
                            * Math.cos(latA),
                            Math.cos(angularDistance) - Math.sin(latA) * Math.sin(lat));

            // Shifts the longitude by pi, takes it modulo 2 * pi, then shifts back, bringing
            // results near the antimeridian into the usual range.
            double lon = ((lonA + dlon + Math.PI) % (Math.PI * 2)) - Math.PI;

            lat = Math.toDegrees(lat);
            lon = Math.toDegrees(lon);

            PointF newPoint = new PointF((float) lat, (float) lon);

            return newPoint;

    }
	
	/**
	 * radius is in meters, compared with the great-circle distance from
	 * getDistanceBetweenTwoPoints.
	 */
	static public boolean pointIsInCircle(PointF pointForCheck, PointF center, double radius) {
		return getDistanceBetweenTwoPoints(pointForCheck, center) <= radius;
	}
	
	/**
	 * Haversine distance in meters between two (latitude, longitude) points; one degree of
	 * latitude at the same longitude comes to about 111195 m.
	 */
	static public double getDistanceBetweenTwoPoints(PointF p1, PointF p2) {
		
		  double R = 6371000; // m
		  double dLat = Math.toRadians(p2.x-p1.x);
		  double dLon = Math.toRadians(p2.y-p1.y);
		  double lat1 = Math.toRadians(p1.x);
      	double lat2 = Math.toRadians(p2.x);
      
      	double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
      	          Math.sin(dLon/2) * Math.sin(dLon/2) * Math.cos(lat1) * Math.cos(lat2); 
      	double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a)); 
      	double d = R * c;
      	
      	return d;
	}
	
	/**
	 * Gets stops near to a point
	 * @param forStop
	 * @param radiusInKm
	 * @param noOfStops
	 * @return
	 */
	public List<Stop> getNearByStops(Stop forStop, String mode, double radiusInKm, int noOfStops) {
		// Finds up to noOfStops stops of a mode within radiusInKm of forStop, nearest first, with
		// nearbyDistance in meters.
		double  lat = forStop.lat;
		double  lon = forStop.lon;
		List<Stop> stopsList = new ArrayList<Stop>();
		List<Stop> tempStopsList = new ArrayList<Stop>();
		int routeType = Mode.getRouteTypeFromMode(mode);
		int noStops = noOfStops;
            
    	 PointF center = new PointF((float) lat, (float) lon);
         double radius = kmToM(radiusInKm);
         
         // A box of 1.1 times the radius in each compass direction lets SQL pre-filter by latitude
         // and longitude; 5 km gives edges 5500 m away.
         PointF p1 = calculateDerivedPosition(center, 1.1 * radius, 0);
         PointF p2 = calculateDerivedPosition(center, 1.1 * radius, 90);
         PointF p3 = calculateDerivedPosition(center, 1.1 * radius, 180);
         PointF p4 = calculateDerivedPosition(center, 1.1 * radius, 270);
         
         // The box limits are written into the SQL as text from the float coordinates; only the
         // route type is bound.
         String query = "SELECT * FROM stops WHERE lat > " +
                 String.valueOf(p3.x) + " AND lat < " + String.valueOf(p1.x) +
                 " AND lon < " + String.valueOf(p2.y) + " AND lon > " + String.valueOf(p4.y) +
                 " AND route_type = ?";
    	
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cu = db.rawQuery(query, new String[] { String.valueOf(routeType) });

			if(cu != null && cu.getCount() > 0) {
				if(cu.moveToFirst()) {
					do {
						Stop stop = new Stop();
						stop.stopId = cu.getString(cu.getColumnIndex("_id"));
						stop.stopName = cu.getString(cu.getColumnIndex("name"));
						stop.lat = cu.getDouble(cu.getColumnIndex("lat"));
						stop.lon = cu.getDouble(cu.getColumnIndex("lon"));
						stop.desc = cu.getString(cu.getColumnIndex("desc"));
						stop.agency = cu.getString(cu.getColumnIndex("agency"));
						stop.mode = Mode.getModeFromRouteType(cu.getInt(cu.getColumnIndex("route_type")));
						stopsList.add(stop);
					} while (cu.moveToNext());
				}
			}
			if (cu != null)
				cu.close();

			if(stopsList != null && stopsList.size() > 0) {
				for(Iterator<Stop> stopsIterator = stopsList.iterator(); stopsIterator.hasNext();) {
					Stop stop = stopsIterator.next();
					PointF pointForCheck = new PointF((float) stop.lat, (float) stop.lon);
					// The exact circle test drops stops in the box corners, which can lie up to
					// about 5500 * sqrt(2), or 7778 m, away for a 5 km radius.
					if(!pointIsInCircle(pointForCheck, center, radius)) {
						stopsIterator.remove();
					}
				}

				for(Stop stop : stopsList) {
					PointF pointForDistance = new PointF((float) stop.lat, (float) stop.lon);
					stop.nearbyDistance = getDistanceBetweenTwoPoints(pointForDistance, center);
				}

				Collections.sort(stopsList, new ComparatorDistance());

				if(stopsList.size() > noStops) {
					for(int i=0; i<noStops; i++) {
						tempStopsList.add(stopsList.get(i));
					}

					stopsList.clear();
					stopsList.addAll(tempStopsList);
					tempStopsList.clear();
				}
			}
		} catch(Exception e) {
			Ln.e("Unknown exception: " + e.getMessage());
		}

		return stopsList;
	}

	/**
	 * Orders stops by nearbyDistance, nearest first.
	 */
	public static class ComparatorDistance implements Serializable, Comparator<Stop> {

		@Override
		public int compare(Stop e1, Stop e2) {
			return Double.compare(e1.nearbyDistance, e2.nearbyDistance);
		}
	}

	/**
	 * translate routes, stops on an itinerary
	 * @param result
	 */
	public void translateResults(AtoBResult result) {
		// Replaces route names, headsigns, end-stop names and intermediate-stop names on every leg
		// with their translations where the table has one; getRoutesAtoB calls this before
		// returning, so legs that the composite planners reuse are already translated.
		Map<String, String> translatedData = loadTranslatedData(language);
		for(AtoBResult.Itinerary itinerary : result.itineraries) {
			for(AtoBResult.ItineraryLeg itineraryLeg : itinerary.legs){
				String route = translatedData.get(itineraryLeg.route);
				if(route != null)
					itineraryLeg.route = route;

				String tripShortName = translatedData.get(itineraryLeg.tripShortName);
				if(tripShortName != null)
					itineraryLeg.tripShortName = tripShortName;

				String headSign = translatedData.get(itineraryLeg.headsign);
				if(headSign != null)
					itineraryLeg.headsign = headSign;

				String fromStopName = translatedData.get(itineraryLeg.from.name);
				if(fromStopName != null)
					itineraryLeg.from.name = fromStopName;

				String toStopName = translatedData.get(itineraryLeg.to.name);
				if(toStopName != null)
					itineraryLeg.to.name = toStopName;

				String routeLongName = translatedData.get(itineraryLeg.routeLongName);
				if(routeLongName != null)
					itineraryLeg.routeLongName = routeLongName;

				for(AtoBResult.LegStop legStop : itineraryLeg.intermediateStops) {
					String legStopName = translatedData.get(legStop.name);
					if(legStopName != null)
						legStop.name = legStopName;
				}
			}
		}
	}

}
