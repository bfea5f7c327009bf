/*
 * Stand-in for Uber's price estimates (cymevio.uber.url): GET estimates/price answers, for each product of
 * data/uber.txt ("name|base ₹|₹ a km|₹ a minute|minimum ₹"), the straight-line distance in km between the start and
 * end coordinates, the time it takes at a city speed of 20 km/h in seconds, and a fare range "₹low-high" from the
 * rates; 400 without the coordinates, 404 for another path.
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
import java.util.List;
import java.util.Map;

final class UberHandler implements HttpHandler {

    private static final double KM_AN_HOUR = 20;

    private final List<String> products;

    UberHandler(Path dataDir) throws IOException {
        products = Files.readAllLines(dataDir.resolve("uber.txt"), StandardCharsets.UTF_8);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!StandInServer.rest(exchange).equals("estimates/price")) {
            StandInServer.notFound(exchange);
            return;
        }
        Map<String, String> query = StandInServer.query(exchange);
        double km;
        try {
            km = StandInServer.metres(Double.parseDouble(query.get("start_latitude")), Double.parseDouble(query.get("start_longitude")),
                    Double.parseDouble(query.get("end_latitude")), Double.parseDouble(query.get("end_longitude"))) / 1000;
        } catch (NullPointerException | NumberFormatException e) {
            StandInServer.send(exchange, 400, new byte[0], "text/plain");
            return;
        }
        int seconds = (int) Math.round(km / KM_AN_HOUR * 3600);
        List<Map<String, Object>> prices = new ArrayList<>();
        for (String product : products) {
            String[] rate = product.split("\\|");
            long low = Math.round(Math.max(Double.parseDouble(rate[4]), Double.parseDouble(rate[1])
                    + Double.parseDouble(rate[2]) * km + Double.parseDouble(rate[3]) * seconds / 60));
            prices.add(Map.of("display_name", rate[0], "estimate", "₹" + low + "-" + Math.round(low * 1.25),
                    "distance", Math.round(km * 100) / 100.0, "duration", seconds));
        }
        StandInServer.send(exchange, 200, new ObjectMapper().writeValueAsBytes(Map.of("prices", prices)), "application/json");
    }
}
