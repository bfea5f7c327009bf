package com.cymevio.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.Pair;
import com.cymevio.pojo.Stop;
import com.cymevio.pojo.local.AtoBResult;
import com.cymevio.pojo.local.AtoBRouteStop;
import com.cymevio.pojo.local.TimetableRoute;
import com.cymevio.service.request.AtoBRequest;
import com.cymevio.ui.adapter.AtoBResultAdapter;
import com.cymevio.util.Ln;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class TimetableDB extends SQLiteOpenHelper {

    private final Map<String, String> encodings = new HashMap<String, String>(32);
    private String language;

    /**
     * Builds up to noOfItineraries trips from source to dest for today. Direct routes are tried
     * first, then routes with one transfer at a stop both sides share. Times are minutes since
     * midnight; leg and stop times are epoch seconds.
     */
    public AtoBResult getRoutesAtoB(AtoBRequest atoBRequest, int noOfTransfers, int itinerariesNumber) {

        String mode = atoBRequest.fromStop.mode;
        Stop source = atoBRequest.fromStop;
        Stop dest = atoBRequest.toStop;
        int departureTime = atoBRequest.departureMinute;

        DateTime date = new DateTime();

        int transfers = noOfTransfers;
        int noOfItineraries = itinerariesNumber;

        // Zero means no count was requested, so two itineraries are the default limit.
        if(noOfItineraries == 0){
            noOfItineraries = 2;
        }

        Log.d("atoblocal start: ", String.valueOf(new DateTime()));
        // The encodings map must be filled before the per-stop tokens below are decoded, since
        // keys and values are looked up in it.
        loadEncodings();
        AtoBResult result = new AtoBResult();

        AtoBResult tp_result = new AtoBResult();

        List<AtoBRouteStop> listSequence = new ArrayList<AtoBRouteStop>();

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // Returns one row per stop, per trip group, for every route that passes through source
            // or dest. Rows are ordered by route and then by stop sequence, so the first row seen
            // for a stop-route pair is the one with the lowest sequence.
            Cursor cursor = db
                    .rawQuery(
                            "select rs.stop_id as stop_id, rs.route_id as route_id, rs.multiplier as multiplier, rs.sequence as sequence, s.name as stop_name, s.lat as lat, s.lon as lon, s.desc as stop_desc, s.agency as stop_agency, r.short_name as short_name, r.long_name as long_name, r.agency as route_agency, t.* from routestops rs, stops s, routes r, trips t where rs.route_id in (select route_id from routestops where stop_id in (?,?)) and s._id = rs.stop_id and r._id = rs.route_id and t.route_id = rs.route_id order by rs.route_id, rs.sequence ",
                            new String[]{source.stopId, dest.stopId});

            Map<TimetableRoute, Set<Stop>> stopsByRoute = new HashMap<TimetableRoute, Set<Stop>>();
            Map<Stop, Set<TimetableRoute>> routesByStop = new HashMap<Stop, Set<TimetableRoute>>();

            Map<String, String> stops = new HashMap<String, String>();
            Map<String,Stop> stopById = new HashMap<String, Stop>();
            // The request's own Stop objects are seeded here so that rows for those ids reuse
            // these same instances. The later routesByStop.get(source) and get(dest) lookups
            // depend on that.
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

                        // service_id is a day mask with one character per weekday. Joda's
                        // getDayOfWeek runs from 1 (Monday) to 7 (Sunday), so index 0 is Monday.
                        // Groups not running today are skipped entirely.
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
                            // These two values live outside the trip loop. A decoded platform or
                            // headsign stays set for every later trip of the same row until
                            // another token overwrites it.
                            String platform = "";
                            String headSign = "";
                            String[] trips = stopsDetails.split(";");
                            List<Pair<Integer,String>> timePlatformHeadSignList = new ArrayList<Pair<Integer, String>>();
                            for (String trip : trips){
                                String[] stopTimes = trip.split(",");
                                if (hasMultiplier == 0){
                                    // sequence is 1-based, so a stop with sequence 3 reads the
                                    // third comma-separated entry of each trip. In
                                    // "480-2,481-3,485-4" that is "485-4", giving time 485.
                                    String[] tokens = stopTimes[sequence-1].split("-");
                                    int time = Integer.parseInt(tokens[0]);
                                    // Only departures strictly after the requested minute are
                                    // kept. A trip leaving at exactly departureTime is dropped.
                                    if (time > departureTime){
                                        if (tokens.length > 1){
                                            //headsign and platform code are available
                                            String misc = tokens[1];
                                            // misc is read as pairs of single characters: a key
                                            // code followed by a value code, both resolved through
                                            // encodings. A trailing odd character is ignored. The
                                            // key's meaning decides whether the value becomes the
                                            // platform or the headsign.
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
                                        // Platform and headsign are packed as "platform,headsign".
                                        // Readers split on ',' and only use them when exactly two
                                        // parts come back.
                                        Pair<Integer,String> pair = new Pair<Integer, String>(time,platform+","+headSign);
                                        timePlatformHeadSignList.add(pair);
                                    }
                                }else{
                                    //format ex: 885-2,1015-3;725-2,855-3;
                                    if (stopTimes.length != 2){
                                        Ln.d("*** Total stop times has to be 2 when using multiplier based trips. ");
                                        continue;
                                    }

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
                            // A row adds nothing when none of its trips leave after departureTime.
                            // Stops with no usable time never become part of the route graph.
                            if (timePlatformHeadSignList.size() > 0){
                                //if exists then we dont include it again. cause it would be a duplicate.
                                if (stopRouteAndTimeMap.get(stopId+","+routeId) == null) {
                                    //each stop-route combination will have one record only.
                                    //we only keep the first record, the rest are discarded.
                                    stopRouteAndTimeMap.put(stopId+","+routeId, timePlatformHeadSignList);
                                }
                                //this map is to keep this stop-route-sequence trio in a map
                                if (seqMap.get(stopId+","+routeId) == null) {
                                    //we only keep the first record, the rest are discarded.
                                    seqMap.put(stopId+","+routeId,sequence);
                                }

                                // Stop and route objects are created once per id. The Set and Map
                                // entries below then refer to the same instances across all rows.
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

                                AtoBRouteStop atobRouteStop = new AtoBRouteStop();
                                atobRouteStop.setRouteId(routeId);
                                atobRouteStop.setStopId(stopId);
                                atobRouteStop.setSequence(sequence);
                                atobRouteStop.setStopName(stopName);
                                atobRouteStop.setStopLat(lat);
                                atobRouteStop.setStopLon(lon);

                                // listSequence keeps every accepted row, including repeats of a
                                // stop-route pair. Intermediate-stop collection below therefore
                                // removes duplicates by stop id.
                                listSequence.add(atobRouteStop);

                                if (!stops.containsKey(stopId)) {
                                    stops.put(stopId, lat + "," + lon);
                                }
                            }
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

            Set<TimetableRoute> routesFromSource = routesByStop.get(source);
            Set<TimetableRoute> routesFromDest = routesByStop.get(dest);
            Set<Stop> sourceRouteStops = new HashSet<Stop>();

            Set<TimetableRoute> nonStopRoutes = new HashSet<TimetableRoute>();
            Set<TimetableRoute> nonStopRoutesReverseDir = new HashSet<TimetableRoute>();

            // A route serving both ends is direct only if source comes before dest on it.
            // Otherwise it runs the wrong way and is set aside. Routes that reach only source
            // contribute their stops as possible transfer points.
            for (TimetableRoute route : routesFromSource) {
                if (routesFromDest.contains(route)) {
                    // direct trip
                    String sourceSequence = String.valueOf(seqMap.get(source.stopId+","+route.routeId));
                    String destSequence = String.valueOf(seqMap.get(dest.stopId+","+route.routeId));
                    // seqMap holds the first sequence recorded for each stop-route pair. Its lower
                    // value decides the direction of travel.
                    if (Integer.parseInt(sourceSequence) < Integer.parseInt(destSequence)) {
                        nonStopRoutes.add(route);
                    } else{
                        // same direct trip in reverse direction not OK
                        nonStopRoutesReverseDir.add(route);
                    }

                }else {
                    if(stopsByRoute.get(route) != null) {
                        sourceRouteStops.addAll(stopsByRoute.get(route));
                    }
                }
            }

            // Direct routes, whichever direction they run, are removed here so they never serve as
            // a leg of a transfer itinerary. Both sets are the live values stored in routesByStop,
            // so the removal also changes those entries.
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
                int sourceSize = sourceTimePlatformMap.size();
                int destSize = destTimePlatformMap.size();
                int sizeDiff = 0;

                // When dest has more trip entries than source, its leading entries are skipped so
                // both lists line up by trip. For example, with dest 5 and source 3, the first 2
                // dest times are passed over.
                if(destSize > sourceSize){
                    sizeDiff = destSize - sourceSize;
                }
                if(sourceTimePlatformMap!=null && destTimePlatformMap!=null) {
                    // Takes the first source time after departureTime in list order. That order
                    // follows the stored trip order, not a sort by time.
                    for (Pair<Integer, String> pairs : sourceTimePlatformMap) {
                        int minOfDay = pairs.first;
                        String platformHeadsign = pairs.second;

                        if (minOfDay > departureTime) {
                            // The minute of day is placed on today's local midnight in
                            // Asia/Kolkata and then converted to epoch seconds. Minute 480 becomes
                            // 08:00 local.
                            DateTime dateTime = new DateTime()
                                    .withZone(DateTimeZone.forID("Asia/Kolkata")).withTime(0, 0, 0, 0)
                                    .plusMillis(minOfDay * 60 * 1000);
                            String[] platHead = platformHeadsign.split(",");
                            sourceTime = minOfDay;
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

                    // A time of 0 means no departure was found, so a trip at minute 0 is treated
                    // as absent.
                    if (sourceTime > 0) {
                        for (Pair<Integer, String> pairs : destTimePlatformMap) {
                            int minOfDay = pairs.first;
                            String platformHeadsign = pairs.second;

                            if( (sizeDiff != 0) ){
                                sizeDiff--;
                                continue;
                            }
                            // The alighting time must come after the boarding time. Without this
                            // check, a dest time from an earlier trip could be paired with the
                            // source departure.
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
                        for (AtoBRouteStop seq : listSequence) {
                            String routeId = seq.getRouteId();
                            int sequence = seq.getSequence();
                            if (route.routeId.equalsIgnoreCase(routeId)) {
                                // Only stops strictly between boarding and alighting count. The
                                // two ends are already held in from and to.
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
                        // Sorting by stop index restores route order after the set-based duplicate
                        // removal.
                        Collections.sort(legC.intermediateStops, new AtoBResultAdapter.ComparatorItineraryLegSeq());
                    }
                }
                // An itinerary is added only when both a boarding time and an alighting time were
                // found. Otherwise this route is dropped for today.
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
                    // Duration is in minutes, while startTime and endTime are epoch seconds.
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
                // Transfers are searched only when some were requested and fewer than five direct
                // trips exist. Otherwise the direct trips alone are returned.
                if (transfers == 0 || result.itineraries.size() >= 5){
                    //return as soon as required number of trips is reached.
                    AtoBResult temp = new AtoBResult();
                    // Results are sorted by arrival time, so trimming keeps the earliest-arriving
                    // noOfItineraries trips.
                    if(result.itineraries.size() > noOfItineraries){
                        for(int i=0;i<noOfItineraries;i++){
                            temp.itineraries.add(result.itineraries.get(i));
                        }
                        result.itineraries.clear();
                        result.itineraries.addAll(temp.itineraries);
                    }
                    // Any language other than "en" triggers translation of the results before they
                    // are returned.
                    if (!"en".equalsIgnoreCase(language))
                        translateResults(result);
                    return result;
                }
                // Direct trips are set aside here and placed ahead of the transfer trips in the
                // final result. The result list keeps them too and goes on to collect transfer
                // trips.
                tp_result.itineraries.addAll(result.itineraries);
            }

            // routes with one transfer at a stop common to both sides
            Set<Stop> commonStops = new HashSet<Stop>(sourceRouteStops);
            // A transfer point must lie on a non-direct route from source and also on a route that
            // reaches dest.
            commonStops.retainAll(destRouteStops);
            Ln.e("atoblocal common stops: "+new DateTime());
            Ln.e("atoblocal non stop routes: "+nonStopRoutes.size());
            // This list holds "firstRoute,secondRoute" pairs so each route combination yields at
            // most one itinerary.
            List<String> routesInList = new ArrayList<String>();
            for (Stop commonStop : commonStops) {
                Set<TimetableRoute> commonStopRoutes = routesByStop.get(commonStop);
                Set<TimetableRoute> allRoutesFromSource = new HashSet<TimetableRoute>();
                Set<TimetableRoute> allRoutesToDest = new HashSet<TimetableRoute>();
                for (TimetableRoute route : commonStopRoutes) {
                    Set<Stop> routeStops = stopsByRoute.get(route);
                    // Direct routes are left out of both sides, so every transfer itinerary uses
                    // two routes that do not each connect source and dest alone.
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

                    // The first leg counts only when source comes before the common stop on that
                    // route.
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

                                    // Same alignment as for direct trips: extra leading entries at
                                    // the common stop are skipped to match the source list by
                                    // trip.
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

                                // Saved copy used when building leg1 for additional itineraries
                                // below.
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

                    // Onward routes are tried for each first-leg route. Their boarding search
                    // relies on commonTime, the arrival set by the first leg above.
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

                        // The second leg counts only when the common stop comes before dest on the
                        // onward route.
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
                                    // The onward departure must come strictly after arrival at the
                                    // common stop.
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
                                            // Departure is 0 because the trip ends at dest.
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

                                    legOneIntermediateStops.addAll(legOne.intermediateStops);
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

                                // An itinerary with no legs means the first leg failed, so nothing
                                // is added. The first onward route to succeed completes the shared
                                // itinerary; later ones would exceed two legs and take the branch
                                // below.
                                if (itinerary.legs.size() != 0) {
                                    if (itinerary.legs.size() < 2) {
                                        itinerary.legs.add(legTwo);

                                        itinerary.startTime = sourceTimeMillis;
                                        itinerary.endTime = destTimeMillis;
                                        // Whole-trip times run from source boarding to dest
                                        // arrival and include the transfer wait.
                                        itinerary.duration = destTime - sourceTime;
                                        itinerary.startTimeMin = sourceTime;
                                        itinerary.endTimeMin = destTime;
                                        // The same route pair can be reached through more than one
                                        // common stop. Only the first one found is kept.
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
            Ln.e("Unexpected exception.",e.getLocalizedMessage());
        }

        Log.d("atoblocal end: ", String.valueOf(new DateTime()));
        Log.d("atobitineraries size: ", String.valueOf(result.itineraries.size()));
        // Transfer and direct results are sorted together by arrival, then cut to noOfItineraries.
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
        // The direct trips from tp_result are placed first, followed by the trimmed list. That
        // list already holds those same direct trips, so they can appear twice, and the total can
        // exceed noOfItineraries.
        AtoBResult temp_i = new AtoBResult();
        temp_i.itineraries.addAll(tp_result.itineraries);
        temp_i.itineraries.addAll(result.itineraries);
        result = temp_i;
        if (!"en".equalsIgnoreCase(language))
            translateResults(result);
        return result;
    }

}
