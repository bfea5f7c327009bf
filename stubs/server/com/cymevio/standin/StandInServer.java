/*
 * Stand-in for the servers that the app calls and that can't be had here (region databases, language packs, the app's
 * own server, Google Places and Uber): one small HTTP program on 127.0.0.1, a handler a server (the app's own server,
 * "api", hands each path to the handler of its first segment), each answer computed from the request and the data
 * files in stubs/server/data. Not part of the app.
 */
package com.cymevio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public final class StandInServer {

    private final HttpServer server;

    private StandInServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the stand-ins on 127.0.0.1:port (0 takes a free port), reading their data from dataDir. */
    public static StandInServer start(int port, Path dataDir) throws Exception {
        RegionData regions = new RegionData(dataDir);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/data/", new RegionDataHandler(regions));
        server.createContext("/lang/", new LanguagePackHandler(regions, dataDir));
        // The app's own server: a handler for each first path segment.
        Map<String, HttpHandler> api = new HashMap<>();
        UserDataHandler userData = new UserDataHandler();
        api.put("plan", new PlanHandler(regions));
        api.put("devices", userData);
        api.put("userdata", userData);
        api.put("national", new NationalTrainsHandler(dataDir));
        server.createContext("/api/", exchange -> {
            HttpHandler handler = api.get(rest(exchange).split("/")[0]);
            if (handler == null) {
                notFound(exchange);
            } else {
                handler.handle(exchange);
            }
        });
        server.createContext("/places/", new PlacesHandler(dataDir));
        server.createContext("/uber/", new UberHandler(dataDir));
        server.start();
        return new StandInServer(server);
    }

    /** The base address of a stand-in, as the app's cymevio.*.url settings take it: "data", "lang", "api", "places", "uber". */
    public String url(String context) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + context + "/";
    }

    /** Points the app's settings at these stand-ins. */
    public void pointAppHere() {
        System.setProperty("cymevio.timetable.url", url("data"));
        System.setProperty("cymevio.langpack.url", url("lang"));
        System.setProperty("cymevio.api.url", url("api"));
        System.setProperty("cymevio.places.url", url("places"));
        System.setProperty("cymevio.uber.url", url("uber"));
    }

    public void stop() {
        server.stop(0);
    }

    static void send(HttpExchange exchange, int status, byte[] body, String contentType) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream gzipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(gzipped)) {
            gzip.write(data);
        }
        return gzipped.toByteArray();
    }

    static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, new byte[0], "text/plain");
    }

    /** The path after the handler's context, e.g. "mumbai.db.gz" for /data/mumbai.db.gz. */
    static String rest(HttpExchange exchange) {
        return exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
    }

    /** The great-circle distance in metres between two points. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** Runs the stand-ins until stopped: {@code StandInServer [port [dataDir]]}, port 8080 by default. */
    public static void main(String[] args) throws Exception {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Paths.get(args.length > 1 ? args[1] : "stubs/server/data"));
        for (String context : new String[]{"data", "lang", "api", "places", "uber"}) {
            System.out.println(context + ": " + server.url(context));
        }
        Thread.currentThread().join();
    }
}
