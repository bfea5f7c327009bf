/*
 * Stand-in for the national train paths of the app's own server (cymevio.api.url, "national/..." of CymevioApi),
 * answering from the timetable data/national.json (stations, and trains with their stops' times, run days and
 * classes) and the bookings data/bookings.json; times are Indian time, a stop's time earlier than the one before it
 * is on the next day:
 * - national/stops?query, national/trains?query: the stations (name or code) and trains (number or name) that
 *   contain the text;
 * - national/routes?from&to: the trains that stop at from before to, with their times there and the days they
 *   leave from;
 * - national/trains/{no}/status?date=yyyy-MM-dd: where the train is now on the run that leaves on that day, from its
 *   timetable (always on time): not started, between the last stop passed and the stops ahead, or arrived. "Now" is
 *   this machine's clock, or the system property standin.now (epoch milliseconds) when set, read per request;
 * - national/pnr/{pnr}: the booking's train, journey and passengers.
 * A train, booking or run that the data lacks is a 404.
 */
package com.cymevio.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class NationalTrainsHandler implements HttpHandler {

    private static final ZoneId INDIA = ZoneId.of("Asia/Kolkata");
    private static final List<String> WEEK_DAYS = Arrays.asList("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun");

    private final ObjectMapper json = new ObjectMapper();
    private final Map<String, JsonNode> stations = new LinkedHashMap<>();
    private final Map<String, JsonNode> trains = new LinkedHashMap<>();
    private final Map<String, JsonNode> bookings = new LinkedHashMap<>();

    NationalTrainsHandler(Path dataDir) throws IOException {
        JsonNode timetable = json.readTree(dataDir.resolve("national.json").toFile());
        timetable.get("stations").forEach(station -> stations.put(station.get("stopId").asText(), station));
        timetable.get("trains").forEach(train -> trains.put(train.get("no").asText(), train));
        json.readTree(dataDir.resolve("bookings.json").toFile()).forEach(booking -> bookings.put(booking.get("pnrNo").asText(), booking));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] path = StandInServer.rest(exchange).split("/");
        Map<String, String> query = StandInServer.query(exchange);
        Object reply = null;
        if (path.length == 2 && path[1].equals("stops")) {
            reply = search(stations.values(), query.getOrDefault("query", ""), "stopId", "stopName");
        } else if (path.length == 2 && path[1].equals("trains")) {
            List<Object> found = new ArrayList<>();
            for (JsonNode train : search(trains.values(), query.getOrDefault("query", ""), "no", "name")) {
                found.add(train(train));
            }
            reply = found;
        } else if (path.length == 2 && path[1].equals("routes")) {
            reply = routes(query.get("from"), query.get("to"));
        } else if (path.length == 4 && path[1].equals("trains") && path[3].equals("status") && trains.containsKey(path[2])) {
            reply = status(trains.get(path[2]), LocalDate.parse(query.get("date")));
        } else if (path.length == 3 && path[1].equals("pnr") && bookings.containsKey(path[2])) {
            reply = pnr(bookings.get(path[2]));
        }
        if (reply == null) {
            StandInServer.notFound(exchange);
        } else {
            StandInServer.send(exchange, 200, json.writeValueAsBytes(reply), "application/json; charset=utf-8");
        }
    }

    private static List<JsonNode> search(Iterable<JsonNode> items, String text, String code, String name) {
        String lower = text.toLowerCase(Locale.ROOT);
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode item : items) {
            if (item.get(code).asText().toLowerCase(Locale.ROOT).contains(lower)
                    || item.get(name).asText().toLowerCase(Locale.ROOT).contains(lower)) {
                found.add(item);
            }
        }
        return found;
    }

    private List<Object> routes(String from, String to) {
        List<Object> routes = new ArrayList<>();
        for (JsonNode train : trains.values()) {
            int board = indexOf(train, from);
            int alight = indexOf(train, to);
            if (board < 0 || alight <= board) continue;
            Integer[][] times = minutes(train);
            int departure = times[board][1];
            Map<String, Object> route = journey(train, board, alight);
            route.put("fromArrival", hhmm(times[board][0] != null ? times[board][0] : departure));
            route.put("fromDeparture", hhmm(departure));
            route.put("toArrival", hhmm(times[alight][0]));
            route.put("toDeparture", hhmm(times[alight][1]));
            int minutes = times[alight][0] - departure;
            route.put("duration", minutes / 60 + " h " + minutes % 60 + " m");
            // the days it leaves from: the train's run days, moved on by the days it has run by then
            List<String> runDays = new ArrayList<>();
            for (JsonNode day : train.get("runDays")) {
                runDays.add(WEEK_DAYS.get((WEEK_DAYS.indexOf(day.asText()) + departure / 1440) % 7));
            }
            route.put("runDays", runDays);
            route.put("classes", train.get("classes"));
            routes.add(route);
        }
        return routes;
    }

    /** The run of the train that leaves its first stop on the day, at the stand-in's now; null when none leaves that day. */
    private Map<String, Object> status(JsonNode train, LocalDate day) {
        if (!contains(train.get("runDays"), WEEK_DAYS.get(day.getDayOfWeek().getValue() - 1))) return null;
        long now = Long.getLong("standin.now", System.currentTimeMillis());
        long minutesNow = (now - day.atStartOfDay(INDIA).toInstant().toEpochMilli()) / 60000;
        Integer[][] times = minutes(train);
        int last = times.length - 1;
        int passed = -1;
        for (int i = 0; i <= last; i++) {
            if ((times[i][0] != null ? times[i][0] : times[i][1]) <= minutesNow) passed = i;
        }
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("train", train(train));
        status.put("sourceStop", stop(train, 0));
        status.put("destinationStop", stop(train, last));
        status.put("reachedDestination", passed == last);
        status.put("arrivalDelay", 0);
        status.put("updateTime", String.valueOf(now));
        if (passed == last) {
            status.put("lastStopArrivalTime", hhmm(times[last][0]));
        } else if (passed >= 0) {
            status.put("currentStop", stop(train, passed));
            List<Object> upcoming = new ArrayList<>();
            for (int i = passed + 1; i <= last; i++) {
                Map<String, Object> stop = new LinkedHashMap<>();
                stop.put("stop", stop(train, i));
                stop.put("eta", hhmm(times[i][0]));
                stop.put("etd", hhmm(times[i][1]));
                stop.put("arrivalDelay", 0);
                stop.put("departureDelay", 0);
                upcoming.add(stop);
            }
            status.put("nationalTrainStatusUpcomingStops", upcoming);
        }
        return status;
    }

    private Map<String, Object> pnr(JsonNode booking) {
        JsonNode train = trains.get(booking.get("trainNo").asText());
        int board = indexOf(train, booking.get("from").asText());
        int alight = indexOf(train, booking.get("to").asText());
        Integer[][] times = minutes(train);
        long start = LocalDate.parse(booking.get("date").asText()).atStartOfDay(INDIA).toInstant().toEpochMilli()
                + times[board][1] % 1440 * 60000L;
        Map<String, Object> pnr = journey(train, board, alight);
        pnr.put("pnrNo", booking.get("pnrNo"));
        pnr.put("startTime", String.valueOf(start));
        pnr.put("endTime", String.valueOf(start + (times[alight][0] - times[board][1]) * 60000L));
        pnr.put("reservationClass", booking.get("reservationClass"));
        pnr.put("quota", booking.get("quota"));
        pnr.put("chartPrepared", booking.get("chartPrepared"));
        pnr.put("passengers", booking.get("passengers"));
        return pnr;
    }

    /** The train, its first and last stops and the stops of the journey on it. */
    private Map<String, Object> journey(JsonNode train, int board, int alight) {
        Map<String, Object> journey = new LinkedHashMap<>();
        journey.put("train", train(train));
        journey.put("sourceStop", stop(train, 0));
        journey.put("destStop", stop(train, train.get("stops").size() - 1));
        journey.put("boardingStop", stop(train, board));
        journey.put("alightStop", stop(train, alight));
        return journey;
    }

    private static Map<String, Object> train(JsonNode train) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("name", train.get("name"));
        reply.put("no", train.get("no"));
        reply.put("mode", train.get("mode"));
        return reply;
    }

    private JsonNode stop(JsonNode train, int index) {
        return stations.get(train.get("stops").get(index).get(0).asText());
    }

    private static int indexOf(JsonNode train, String stationCode) {
        JsonNode stops = train.get("stops");
        for (int i = 0; i < stops.size(); i++) {
            if (stops.get(i).get(0).asText().equals(stationCode)) return i;
        }
        return -1;
    }

    /** Each stop's arrival and departure in minutes from the midnight before the run leaves; null where there is none. */
    private static Integer[][] minutes(JsonNode train) {
        JsonNode stops = train.get("stops");
        Integer[][] times = new Integer[stops.size()][2];
        int day = 0;
        int previous = 0;
        for (int i = 0; i < stops.size(); i++) {
            for (int j = 0; j < 2; j++) {
                JsonNode time = stops.get(i).get(j + 1);
                if (time.isNull()) continue;
                int minutes = day * 1440 + LocalTime.parse(time.asText()).toSecondOfDay() / 60;
                if (minutes < previous) {
                    day++;
                    minutes += 1440;
                }
                times[i][j] = previous = minutes;
            }
        }
        return times;
    }

    private static String hhmm(Integer minutes) {
        return minutes == null ? null : String.format(Locale.ROOT, "%02d:%02d", minutes / 60 % 24, minutes % 60);
    }

    private static boolean contains(JsonNode list, String text) {
        for (JsonNode item : list) {
            if (item.asText().equals(text)) return true;
        }
        return false;
    }
}
