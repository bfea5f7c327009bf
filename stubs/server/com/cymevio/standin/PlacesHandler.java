/*
 * Stand-in for Google Places (cymevio.places.url) over the named places of data/places.txt ("id|name|area|lat|lon"):
 * place/autocomplete/json lists the places whose name contains the input (within the radius of the location where
 * one is given), place/details/json gives a place's coordinates by its id, place/nearbysearch/json lists the places
 * within the radius of the location, nearest first; 404 for an unknown place or path.
 */
package com.cymevio.standin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class PlacesHandler implements HttpHandler {

    private final List<String[]> places = new ArrayList<>();

    PlacesHandler(Path dataDir) throws IOException {
        for (String line : Files.readAllLines(dataDir.resolve("places.txt"), StandardCharsets.UTF_8)) {
            places.add(line.split("\\|"));
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = StandInServer.query(exchange);
        Object answer;
        switch (StandInServer.rest(exchange)) {
            case "place/autocomplete/json":
                List<Map<String, Object>> predictions = new ArrayList<>();
                String input = query.getOrDefault("input", "").trim().toLowerCase(Locale.ROOT);
                // Places beyond the radius are dropped here; Google's autocomplete only biases
                // results toward the location and radius unless strictbounds is set.
                for (String[] place : near(query.get("location"), query.get("radius"))) {
                    if (place[1].toLowerCase(Locale.ROOT).contains(input)) {
                        predictions.add(Map.of("description", place[1] + ", " + place[2], "place_id", place[0]));
                    }
                }
                answer = Map.of("predictions", predictions);
                break;
            case "place/details/json":
                String[] found = null;
                for (String[] place : places) {
                    if (place[0].equals(query.get("placeid"))) found = place;
                }
                // An unknown id gets an HTTP 404 with no body, and a nearby search without
                // location or radius a bare 400; Google answers 200 with a JSON status such as
                // NOT_FOUND or INVALID_REQUEST, a status field that no answer here carries.
                if (found == null) {
                    StandInServer.notFound(exchange);
                    return;
                }
                answer = Map.of("result", Map.of("geometry", geometry(found)));
                break;
            case "place/nearbysearch/json":
                if (query.get("location") == null || query.get("radius") == null) {
                    StandInServer.send(exchange, 400, new byte[0], "text/plain");
                    return;
                }
                List<Map<String, Object>> results = new ArrayList<>();
                for (String[] place : near(query.get("location"), query.get("radius"))) {
                    results.add(Map.of("name", place[1], "vicinity", place[2], "geometry", geometry(place)));
                }
                answer = Map.of("results", results);
                break;
            default:
                StandInServer.notFound(exchange);
                return;
        }
        StandInServer.send(exchange, 200, new ObjectMapper().writeValueAsBytes(answer), "application/json");
    }

    /** The places within radius metres of "lat,lon", nearest first; all places when no location is given. */
    private List<String[]> near(String location, String radius) {
        if (location == null) return places;
        String[] at = location.split(",");
        double lat = Double.parseDouble(at[0]), lon = Double.parseDouble(at[1]);
        List<String[]> near = new ArrayList<>();
        for (String[] place : places) {
            if (radius == null || metres(lat, lon, place) <= Double.parseDouble(radius)) near.add(place);
        }
        // Sorted nearest first; Google's nearby search ranks by prominence unless rankby=distance
        // is asked for.
        near.sort(Comparator.comparingDouble(place -> metres(lat, lon, place)));
        return near;
    }

    private static double metres(double lat, double lon, String[] place) {
        return StandInServer.metres(lat, lon, Double.parseDouble(place[3]), Double.parseDouble(place[4]));
    }

    private static Map<String, Object> geometry(String[] place) {
        return Map.of("location", Map.of("lat", Double.parseDouble(place[3]), "lng", Double.parseDouble(place[4])));
    }
}
