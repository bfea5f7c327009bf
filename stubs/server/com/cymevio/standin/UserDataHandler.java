/*
 * Stand-in for the device and user-data store of the app's own server (cymevio.api.url), held in memory while the
 * stand-in runs: POST devices stores a registration by its deviceId and answers with what it holds; PUT userdata
 * stores each record by its id and answers with the stored records; GET userdata/{id} and
 * GET userdata?deviceID=|userID=|token= answer {"userData":[..]} from the store, and the same DELETEs remove those
 * records. 404 for an id it doesn't hold.
 */
package com.cymevio.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class UserDataHandler implements HttpHandler {

    private static final ObjectMapper JSON = new ObjectMapper();

    private final Map<String, JsonNode> devices = new ConcurrentHashMap<>();
    private final Map<String, JsonNode> records = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] path = StandInServer.rest(exchange).split("/");
        String method = exchange.getRequestMethod();
        if (path.length == 1 && path[0].equals("devices") && method.equals("POST")) {
            JsonNode registration = JSON.readTree(exchange.getRequestBody());
            devices.put(registration.path("deviceId").asText(), registration);
            send(exchange, devices.get(registration.path("deviceId").asText()));
        } else if (path.length == 1 && path[0].equals("userdata") && method.equals("PUT")) {
            List<JsonNode> stored = new ArrayList<>();
            for (JsonNode record : JSON.readTree(exchange.getRequestBody())) {
                records.put(record.path("id").asText(), record);
                stored.add(records.get(record.path("id").asText()));
            }
            send(exchange, stored);
        } else if (path[0].equals("userdata") && path.length <= 2 && (method.equals("GET") || method.equals("DELETE"))) {
            List<JsonNode> found = new ArrayList<>();
            if (path.length == 2) {
                if (records.containsKey(path[1])) found.add(records.get(path[1]));
            } else {
                Map<String, String> keys = StandInServer.query(exchange);
                for (JsonNode record : records.values()) {
                    if (keys.entrySet().stream().allMatch(key -> record.path(key.getKey()).asText().equals(key.getValue()))) {
                        found.add(record);
                    }
                }
            }
            if (path.length == 2 && found.isEmpty()) {
                StandInServer.notFound(exchange);
            } else if (method.equals("GET")) {
                send(exchange, JSON.createObjectNode().set("userData", JSON.valueToTree(found)));
            } else {
                for (JsonNode record : found) {
                    records.remove(record.path("id").asText());
                }
                StandInServer.send(exchange, 204, new byte[0], "text/plain");
            }
        } else {
            StandInServer.notFound(exchange);
        }
    }

    private static void send(HttpExchange exchange, Object body) throws IOException {
        StandInServer.send(exchange, 200, JSON.writeValueAsBytes(body), "application/json");
    }
}
