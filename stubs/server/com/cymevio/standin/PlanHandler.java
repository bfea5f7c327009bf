/*
 * Stand-in for the journey planner of the app's own server (GET plan on cymevio.api.url; the real one is a whole
 * routing server, not rebuilt here). It plans over the region files that RegionData builds, in the region whose
 * stops are nearest fromPlace. Each route of the requested modes gives one itinerary: walk to the route's stop
 * nearest fromPlace, ride its first trip that leaves there once the walk, begun at timeInMs, is over (with
 * arriveBy=true its last trip arriving in time to walk on by then) to the route's stop nearest toPlace, walk on; one
 * walking itinerary where no route serves. mode=CAR gives a car itinerary and the costs of the alternateModes, both
 * from the distance. Times are epoch seconds as the app reads them; the query comes back in requestParameters, where
 * the app looks for its rid.
 */
package com.cymevio.standin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PlanHandler implements HttpHandler {

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final ZoneId ZONE = ZoneId.of("Asia/Kolkata");
    /** Walking: metres a second, along a way this many times the straight line; no walk to a stop longer than MAX_WALK m. */
    private static final double WALK_SPEED = 1.2, WALK_DETOUR = 1.25, MAX_WALK = 1500;
    /** By route_type (0 suburban train, 1 metro, 3 bus, 4 ferry): the leg's mode, and its fare in ₹ (see fare). */
    private static final String[] MODES = {"TRAM", "SUBWAY", null, "BUS", "FERRY"};
    private static final double[][] FARES = {{5, 0.5}, {10, 1.5}, null, {8, 1}, {10, 2}};
    /** By road: the way is this many times the straight line, driven at 30 km/h, or 20 km/h in traffic. */
    private static final double ROAD = 1.3, ROAD_SPEED = 30 / 3.6, TRAFFIC_SPEED = 20 / 3.6;
    /** The alternate modes and their fares in ₹ (see fare; a car's is its fuel). */
    private static final String[] VEHICLES = {"CAR", "RICKSHAW", "taxi"};
    private static final double[][] VEHICLE_FARES = {{0, 7}, {21, 14}, {25, 17}};

    private final RegionData regions;

    PlanHandler(RegionData regions) {
        this.regions = regions;
    }

    /** A place or a route's stop. */
    private static final class Place {
        final String name;
        final double lat;
        final double lon;
        int sequence;
        double multiplier;

        Place(String name, double lat, double lon) {
            this.name = name;
            this.lat = lat;
            this.lon = lon;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = StandInServer.query(exchange);
        Place from = place("Origin", query.get("fromPlace"));
        Place to = place("Destination", query.get("toPlace"));
        if (from == null || to == null) {
            StandInServer.notFound(exchange);
            return;
        }
        long time = query.containsKey("timeInMs") ? Long.parseLong(query.get("timeInMs")) / 1000 : Instant.now().getEpochSecond();
        boolean arriveBy = Boolean.parseBoolean(query.get("arriveBy"));
        List<String> modes = Arrays.asList(query.getOrDefault("mode", "").split(","));
        ObjectNode reply = JSON.createObjectNode();
        reply.set("requestParameters", JSON.valueToTree(query));
        ArrayNode itineraries = reply.putObject("plan").putArray("itineraries");
        double road = ROAD * distance(from, to);
        if (modes.contains("CAR")) {
            long duration = Math.round(road / TRAFFIC_SPEED);
            long start = arriveBy ? time - duration : time;
            itineraries.add(itinerary(null, leg("CAR", stop(from, start, null), stop(to, start + duration, null), from, to)));
            ArrayNode alternates = reply.putArray("alternateModes");
            for (int i = 0; i < VEHICLES.length; i++) {
                alternates.addObject().put("vehicle", VEHICLES[i]).putObject("cost")
                        .put("minDuration", Math.round(road / ROAD_SPEED)).put("maxDuration", duration)
                        .put("minFare", fare(VEHICLE_FARES[i], road)).put("maxFare", fare(VEHICLE_FARES[i], road * 1.25));
            }
        } else {
            try {
                ride(from, to, time, arriveBy, modes, itineraries);
            } catch (SQLException e) {
                throw new IOException(e);
            }
            if (itineraries.size() == 0) {
                long duration = walkSeconds(from, to);
                long start = arriveBy ? time - duration : time;
                itineraries.add(itinerary(null, leg("WALK", stop(from, start, null), stop(to, start + duration, null), from, to)));
            }
        }
        StandInServer.send(exchange, 200, JSON.writeValueAsBytes(reply), "application/json");
    }

    /** Adds an itinerary for each route of the modes asked for (all when none) that serves from and to. */
    private void ride(Place from, Place to, long time, boolean arriveBy, List<String> modes, ArrayNode itineraries)
            throws SQLException {
        LocalDate day = Instant.ofEpochSecond(time).atZone(ZONE).toLocalDate();
        long midnight = day.atStartOfDay(ZONE).toEpochSecond();
        try (Connection db = regions.open(nearestRegion(from))) {
            Map<String, String> encodings = new HashMap<>();
            ResultSet codes = db.createStatement().executeQuery("SELECT _id, name FROM encodings");
            while (codes.next()) {
                encodings.put(codes.getString(1), codes.getString(2));
            }
            ResultSet routes = db.createStatement().executeQuery("SELECT _id, short_name, long_name, desc, agency, route_type FROM routes");
            while (routes.next()) {
                int type = routes.getInt("route_type");
                String mode = type < MODES.length ? MODES[type] : null;
                if (mode == null || !(modes.contains(mode) || modes.contains(""))) continue;
                List<Place> stops = routeStops(db, routes.getString("_id"));
                int board = nearest(stops, from);
                int alight = nearest(stops, to);
                if (board >= alight || distance(from, stops.get(board)) > MAX_WALK || distance(stops.get(alight), to) > MAX_WALK) {
                    continue;
                }
                long walkIn = walkSeconds(from, stops.get(board));
                long walkOut = walkSeconds(stops.get(alight), to);
                // The trip: the first leaving the boarding stop in time to walk there, or the last arriving in time
                // to walk on; its time (epoch seconds) and coded values (pairs of encodings codes after '-') at each stop.
                long[] times = null;
                String[] values = new String[stops.size()];
                PreparedStatement trips = db.prepareStatement("SELECT service_id, stops_details, has_multiplier FROM trips WHERE route_id = ?");
                trips.setString(1, routes.getString("_id"));
                ResultSet rows = trips.executeQuery();
                while (rows.next()) {
                    if (rows.getString(1).charAt(day.getDayOfWeek().getValue() - 1) != '1') continue;
                    boolean multiplier = rows.getInt(3) == 1;
                    for (String trip : rows.getString(2).split(";")) {
                        String[] entries = trip.split(",");
                        long[] at = new long[stops.size()];
                        for (int i = 0; i < at.length; i++) {
                            at[i] = midnight + 60 * minute(entries, multiplier, stops.get(i), i);
                        }
                        if (arriveBy ? at[alight] + walkOut <= time && (times == null || at[alight] > times[alight])
                                : at[board] - walkIn >= time && (times == null || at[board] < times[board])) {
                            times = at;
                            for (int i = 0; i < values.length; i++) {
                                values[i] = multiplier || !entries[i].contains("-") ? "" : entries[i].substring(entries[i].indexOf('-') + 1);
                            }
                        }
                    }
                }
                if (times == null) continue;
                List<ObjectNode> legs = new ArrayList<>();
                ObjectNode boardStop = stop(stops.get(board), times[board], decode(values[board], encodings).get("Platform"));
                ObjectNode alightStop = stop(stops.get(alight), times[alight], decode(values[alight], encodings).get("Platform"));
                if (walkIn > 0) {
                    legs.add(leg("WALK", stop(from, times[board] - walkIn, null), boardStop, from, stops.get(board)));
                }
                ObjectNode leg = leg(mode, boardStop, alightStop, stops.subList(board, alight + 1).toArray(new Place[0]));
                String speed = decode(values[board], encodings).get("Speed");
                leg.put("route", routes.getString("short_name")).put("routeLongName", routes.getString("long_name"))
                        .put("tripShortName", routes.getString("short_name")).put("agencyName", routes.getString("agency"))
                        .put("headsign", speed != null ? speed : routes.getString("desc"));
                double along = 0;
                for (int i = board + 1; i <= alight; i++) {
                    along += distance(stops.get(i - 1), stops.get(i));
                    if (i < alight) {
                        ((ArrayNode) leg.get("intermediateStops")).add(stop(stops.get(i), times[i], decode(values[i], encodings).get("Platform")));
                    }
                }
                legs.add(leg);
                if (walkOut > 0) {
                    legs.add(leg("WALK", alightStop, stop(to, times[alight] + walkOut, null), stops.get(alight), to));
                }
                itineraries.add(itinerary(fare(FARES[type], along), legs.toArray(new ObjectNode[0])));
            }
        }
    }

    /** The region whose stops come nearest the place. */
    private String nearestRegion(Place place) throws SQLException {
        String nearest = null;
        double least = Double.MAX_VALUE;
        for (String region : regions.regions()) {
            try (Connection db = regions.open(region)) {
                ResultSet stops = db.createStatement().executeQuery("SELECT name, lat, lon FROM stops");
                while (stops.next()) {
                    double d = distance(place, new Place(stops.getString(1), stops.getDouble(2), stops.getDouble(3)));
                    if (d < least) {
                        least = d;
                        nearest = region;
                    }
                }
            }
        }
        return nearest;
    }

    private static List<Place> routeStops(Connection db, String route) throws SQLException {
        PreparedStatement select = db.prepareStatement("SELECT s.name, s.lat, s.lon, rs.sequence, rs.multiplier FROM routestops rs"
                + " JOIN stops s ON s._id = rs.stop_id WHERE rs.route_id = ? ORDER BY rs.sequence");
        select.setString(1, route);
        ResultSet rows = select.executeQuery();
        List<Place> stops = new ArrayList<>();
        while (rows.next()) {
            Place stop = new Place(rows.getString(1), rows.getDouble(2), rows.getDouble(3));
            stop.sequence = rows.getInt(4);
            stop.multiplier = rows.getDouble(5);
            stops.add(stop);
        }
        return stops;
    }

    /**
     * The minute of the day of a trip at its i-th stop: the i-th entry before any '-', or with multiplier the trip's
     * first and last minutes, first + (last - first) * the stop's multiplier / 100.
     */
    private static int minute(String[] entries, boolean multiplier, Place stop, int i) {
        if (!multiplier) {
            return Integer.parseInt(entries[i].split("-")[0]);
        }
        int first = Integer.parseInt(entries[0].split("-")[0]);
        int last = Integer.parseInt(entries[1].split("-")[0]);
        return first + (int) ((last - first) * stop.multiplier / 100);
    }

    /** Key/value pairs of one-character codes, by their names in the encodings table. */
    private static Map<String, String> decode(String codes, Map<String, String> encodings) {
        Map<String, String> values = new HashMap<>();
        for (int i = 0; i + 1 < codes.length(); i += 2) {
            values.put(encodings.get(codes.substring(i, i + 1)), encodings.get(codes.substring(i + 1, i + 2)));
        }
        return values;
    }

    private static int nearest(List<Place> stops, Place place) {
        int nearest = 0;
        for (int i = 1; i < stops.size(); i++) {
            if (distance(stops.get(i), place) < distance(stops.get(nearest), place)) nearest = i;
        }
        return nearest;
    }

    private static ObjectNode itinerary(Long fareRupees, ObjectNode... legs) {
        long start = legs[0].get("startTime").asLong();
        long end = legs[legs.length - 1].get("endTime").asLong();
        ObjectNode itinerary = JSON.createObjectNode().put("duration", end - start).put("startTime", start).put("endTime", end);
        if (fareRupees != null) {
            itinerary.putObject("fare").putObject("fare").putObject("regular").put("cents", fareRupees * 100);
        }
        itinerary.putArray("legs").addAll(Arrays.asList(legs));
        return itinerary;
    }

    /** A leg between two stops along the given points; a walk or drive gets the steps from the one to the other. */
    private static ObjectNode leg(String mode, ObjectNode from, ObjectNode to, Place... points) {
        ObjectNode leg = JSON.createObjectNode().put("mode", mode)
                .put("startTime", from.get("departure").asLong()).put("endTime", to.get("arrival").asLong());
        leg.set("from", from);
        leg.set("to", to);
        leg.putArray("intermediateStops");
        ArrayNode steps = leg.putArray("steps");
        if (mode.equals("WALK") || mode.equals("CAR")) {
            String heading = heading(points[0], points[points.length - 1]);
            steps.addObject().put("relativeDirection", "DEPART").put("streetName", from.get("name").asText()).put("absoluteDirection", heading);
            steps.addObject().put("relativeDirection", "CONTINUE").put("streetName", to.get("name").asText()).put("absoluteDirection", heading);
        }
        leg.putObject("legGeometry").put("points", polyline(points)).put("length", points.length);
        return leg;
    }

    private static ObjectNode stop(Place place, long time, String platform) {
        return JSON.createObjectNode().put("name", place.name).put("lat", place.lat).put("lon", place.lon)
                .put("arrival", time).put("departure", time).put("platformCode", platform).put("stopIndex", place.sequence);
    }

    /** "lat,lon" as a place, or null. */
    private static Place place(String name, String latLon) {
        String[] parts = latLon == null ? new String[0] : latLon.split(",");
        return parts.length == 2 ? new Place(name, Double.parseDouble(parts[0]), Double.parseDouble(parts[1])) : null;
    }

    /** A fare in whole rupees over a distance: the base for the first 1.5 km, then the rate a km. */
    private static long fare(double[] rates, double metres) {
        return Math.round(rates[0] + rates[1] * Math.max(0, metres / 1000 - 1.5));
    }

    private static long walkSeconds(Place from, Place to) {
        return Math.round(WALK_DETOUR * distance(from, to) / WALK_SPEED);
    }

    /** Haversine distance in metres. */
    private static double distance(Place a, Place b) {
        return StandInServer.metres(a.lat, a.lon, b.lat, b.lon);
    }

    /** The compass heading from a to b, as NORTH, NORTHEAST, ... */
    private static String heading(Place a, Place b) {
        double degrees = Math.toDegrees(Math.atan2((b.lon - a.lon) * Math.cos(Math.toRadians(a.lat)), b.lat - a.lat));
        String[] names = {"NORTH", "NORTHEAST", "EAST", "SOUTHEAST", "SOUTH", "SOUTHWEST", "WEST", "NORTHWEST"};
        return names[(int) Math.round((degrees + 360) / 45) % 8];
    }

    /** The points as an encoded polyline (1e5 precision). */
    private static String polyline(Place... points) {
        StringBuilder encoded = new StringBuilder();
        long lastLat = 0;
        long lastLon = 0;
        for (Place point : points) {
            long lat = Math.round(point.lat * 1e5);
            long lon = Math.round(point.lon * 1e5);
            for (long delta : new long[]{lat - lastLat, lon - lastLon}) {
                long value = delta < 0 ? ~(delta << 1) : delta << 1;
                while (value >= 0x20) {
                    encoded.append((char) ((0x20 | (value & 0x1f)) + 63));
                    value >>= 5;
                }
                encoded.append((char) (value + 63));
            }
            lastLat = lat;
            lastLon = lon;
        }
        return encoded.toString();
    }
}
