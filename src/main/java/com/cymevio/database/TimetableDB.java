package com.cymevio.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.location.Location;

import com.cymevio.pojo.Mode;
import com.cymevio.pojo.Stop;
import com.cymevio.pojo.local.Agency;
import com.cymevio.pojo.local.Region;
import com.cymevio.pojo.local.TimetableRoute;
import com.cymevio.ui.framework.Injector;
import com.cymevio.util.LanguageUtils;
import com.cymevio.util.Ln;
import com.cymevio.util.MapUtils;
import com.cymevio.util.SafeAsyncTask;
import com.cymevio.util.CymeVioTracker;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Timetable db helper
 */
public class TimetableDB extends SQLiteOpenHelper {

    public static interface OnAgenciesLoaded {
        public void onAgenciesLoaded(List<Agency> agencies);
    }

    public static interface OnStopsLoaded {
        public void onStopsLoaded(List<Stop> stop);
    }

    public static interface OnRoutesLoaded {
        public void onRoutesLoaded(List<TimetableRoute> route);
    }

    private static final int DB_VERSION = 6;

    private static final String TABLE_NAME_CITY_INFO = "city_info";
    private static final String AGENCY_ICON_URL = "agency_icon";
    private static final String AGENCY_TYPE_ICON_URL = "agency_type_icon";
    private static final String EMAIL = "email";
    private static final String AGENCY_TYPE = "agency_type";
    private static final String AGENCY = "agency_name";
    private static final String PRIORITY = "priority";
    private static final String PHONE_NUMBERS = "phone";
    private static final String WEBSITE = "website";

    protected CymeVioTracker tracker;

    // Database encoding lookup list
    private final Map<String, String> encodings = new HashMap<String, String>(32);

    private String language;

    public TimetableDB(Context context) {
        // The file name comes from the region that is current at construction; an instance keeps
        // using that file even if the region changes later.
        super(context, Region.getCurrRegion().id + ".db", null, DB_VERSION);
        Injector.getComponent().inject(this);
        // The language is read once here; loadTranslatedData is called only when it is not "en".
        language = LanguageUtils.getLanguage(context);
    }

    /**
     * The schema is not created here; tables are expected to already exist in the region file or
     * to be added through languageTextFileToDb.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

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
     * Returns agencies of the route type mapped from mode, ordered by _id; an empty list when none
     * match.
     */
    private List<Agency> getAgencies(String mode) {
        List<Agency> agencies = new ArrayList<Agency>();
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "select * from agencies " +
                " where route_type = ? " +
                " order by _id ";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(Mode.getRouteTypeFromMode(mode))});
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
            cursor.close();
        }
        return agencies;
    }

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
                // With several matches, only the first row is returned. No match yields the empty
                // string.
                stopId = cursor.getString(cursor.getColumnIndex("_id"));
            }
            cursor.close();
        }
        return stopId;
    }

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
            cursor.close();
        }
        return routeId;
    }

    /**
     * Queries run off the main thread; the handler receives the result in onSuccess and is not
     * called if call throws.
     */
    public void getStopsAsync(final OnStopsLoaded stopHandler, final List<String> modes, final TimetableRoute route, final Location lastKnownLocation) {
        (new SafeAsyncTask<ArrayList<Stop>>() {
            public ArrayList<Stop> call() {
                ArrayList<Stop> stops = null;
                // A null route lists stops by mode; with a route, only the first mode is used. A
                // non-null route with no modes returns null to the handler.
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

    private ArrayList<Stop> getStopsByModes(List<String> modes, Location lastKnownLocation) {
        long startTime = System.currentTimeMillis();
        ArrayList<Stop> stops = new ArrayList<Stop>();
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = null;
        Cursor cursor = null;
        // Builds one "?" per mode, e.g. two modes give "?,?", so every route type is bound rather
        // than concatenated. Null or empty modes return all stops.
        if (modes != null && !modes.isEmpty()) {
            String[] modesArr = new String[modes.size()];
            int count = 0;
            String inStr = "";
            boolean first = true;
            for(String mode : modes){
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

                    if (lastKnownLocation != null) {
                        stop.nearbyDistance = MapUtils.distance(stop.lat, stop.lon,
                                lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
                        // Rounds to one decimal place: 1.26 becomes round(12.6) = 13, then 13 /
                        // 10.0 = 1.3.
                        stop.nearbyDistance = Math.round(stop.nearbyDistance * 10) / (double) 10; // round 1 decimal point
                    }

                    int routeType = cursor.getInt(cursor.getColumnIndex("route_type"));
                    stop.mode = Mode.getModeFromRouteType(routeType);


                } while (cursor.moveToNext());
            }
            // close cursor
            cursor.close();
        }

        // The sort is stable, so stops at equal rounded distance keep their route_type, name
        // order.
        if (lastKnownLocation != null) {
            Collections.sort(stops, new Comparator<Stop>() {
                @Override
                public int compare(final Stop lhs, final Stop rhs) {
                    return Double.compare(lhs.nearbyDistance, rhs.nearbyDistance);
                }
            });
        }

        // Translation is looked up by the English text after sorting, so the distance order holds
        // and no re-sort by translated name happens.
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
        tracker.logTiming("TimetableDB", "Timetable", "getStopsByModesResponseTime", (endTime - startTime), "");
        return stops;
    }

    private ArrayList<Stop> getStopsByRoute(String mode, TimetableRoute route) {
        long startTime = System.currentTimeMillis();
        ArrayList<Stop> stops = new ArrayList<Stop>();
        SQLiteDatabase db = this.getReadableDatabase();

        String sql = null;
        Cursor cursor = null;
        String routeTypeStr = String.valueOf(Mode.getRouteTypeFromMode(mode));

        // Only BUS, TRAM and SUBWAY build a query; any other mode leaves the cursor null and
        // returns an empty list.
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
            // close cursor
            cursor.close();
        }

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
                // Tram and subway routes are grouped by distinct agency, desc and short_name, so
                // several route rows with the same description show up once.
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
                    // Only the bus queries select _id, long_name, short_name and agency; for tram,
                    // subway and ferry those fields stay unset and only desc is read.
                    if("BUS".equalsIgnoreCase(mode)){
                        route.routeId = cursor.getString(cursor.getColumnIndex("_id"));
                        route.longName = cursor.getString(cursor.getColumnIndex("long_name"));
                        route.shortName = cursor.getString(cursor.getColumnIndex("short_name"));
                        route.agency = cursor.getString(cursor.getColumnIndex("agency"));
                    }
                    route.desc = cursor.getString(cursor.getColumnIndex("desc"));

                    // Drops a route whose description equals the selected stop's name, compared
                    // case-insensitively; such a route is headed to this very stop. Needs
                    // stop.stopName non-null when a stop is given.
                    if (!(stop != null && route.desc != null && stop.stopName.equalsIgnoreCase(route.desc))) {
                        routes.add(route);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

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

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    /**
     * Synchronized so concurrent calls do not interleave clear and put on the shared map.
     */
    public synchronized void loadEncodings() {
        Cursor cur = this.getReadableDatabase().rawQuery("select * from encodings", null);

        if (cur != null && cur.getCount() > 0) {
            // The map is cleared only when the table has rows, so an empty table keeps the
            // previous entries.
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

    public void languageTextFileToDb(String fileName, String language, BufferedReader reader) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The table and column names are concatenated into the SQL rather than bound, since
        // placeholders cannot stand for identifiers; fileName and language must be valid SQLite
        // identifiers.
        String sql = "CREATE TABLE IF NOT EXISTS " + fileName + "(en VARCHAR, "+language+" VARCHAR)";
        db.execSQL(sql);
        sql = "INSERT INTO " + fileName + " (en, "+language+") VALUES (?, ?)";
        SQLiteStatement statement = db.compileStatement(sql);
        try {
            db.beginTransaction();

            // Reads until readLine returns null; every line inside one transaction, so a failure
            // partway rolls back all rows inserted so far.
            while (true) {
                String line = reader.readLine();
                if (line != null) {
                    // '|' is a regex metacharacter, so it has to be escaped
                    String[] colums = line.split("\\|");
                    // Each line must split into exactly two fields, English text then the
                    // translation, matching the two placeholders; the split drops trailing empty
                    // fields, so "abc|" yields one value.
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
            // endTransaction commits only if setTransactionSuccessful was reached; after an
            // IOException the rows are rolled back.
            db.endTransaction();
            // The reader is closed here even though the caller passed it in, so the caller must
            // not reuse it.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Ln.e("buffer reader close error");
                }
            }
        }

    }

    public Map<String,String> loadTranslatedData(String language) {
        Map<String, String> translatedData = new HashMap<String, String>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The table name is "<region id>_<language>"; it needs columns "en" and one named after
        // the language, as created by languageTextFileToDb.
        Cursor cursor = db.rawQuery("select * from " + Region.getCurrRegion().id +"_"+ language, null);

        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    // Maps English to the translation; when an English text appears more than
                    // once, the last row wins.
                    translatedData.put(cursor.getString(cursor.getColumnIndex("en")), cursor.getString(cursor.getColumnIndex(language)));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return translatedData;
    }

    public Map<String,String> loadTranslatedDataReverse(String language) {
        Map<String, String> translatedData = new HashMap<String, String>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + Region.getCurrRegion().id +"_"+ language, null);

        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    // Maps the translation back to English; when two English texts share one
                    // translation, the last row wins.
                    translatedData.put(cursor.getString(cursor.getColumnIndex(language)), cursor.getString(cursor.getColumnIndex("en")));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return translatedData;
    }

}
