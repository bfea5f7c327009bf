/*
 * Stand-in for the language pack server (cymevio.langpack.url): GET <region>.<lang>.gz answers gzipped
 * "English|Translation" lines for the region's stop and route names that the word list data/<lang>.txt translates
 * word by word; 404 for a region or language with no data.
 */
package com.cymevio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class LanguagePackHandler implements HttpHandler {

    private static final Pattern WORD = Pattern.compile("[^ \\-]+");

    private final RegionData regions;
    private final Path dataDir;

    LanguagePackHandler(RegionData regions, Path dataDir) {
        this.regions = regions;
        this.dataDir = dataDir;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] name = StandInServer.rest(exchange).split("\\.");
        Path words = name.length == 3 && name[2].equals("gz") ? dataDir.resolve(name[1] + ".txt") : null;
        if (words == null || regions.file(name[0]) == null || !Files.exists(words)) {
            StandInServer.notFound(exchange);
            return;
        }
        Map<String, String> dictionary = new HashMap<>();
        for (String line : Files.readAllLines(words, StandardCharsets.UTF_8)) {
            String[] pair = line.split("\\|");
            dictionary.put(pair[0], pair[1]);
        }
        StringBuilder pack = new StringBuilder();
        try (Connection db = regions.open(name[0]);
             ResultSet names = db.createStatement().executeQuery("SELECT name FROM stops UNION SELECT desc FROM stops"
                     + " UNION SELECT short_name FROM routes UNION SELECT long_name FROM routes UNION SELECT desc FROM routes")) {
            TreeSet<String> texts = new TreeSet<>();
            while (names.next()) {
                if (names.getString(1) != null) texts.add(names.getString(1));
            }
            for (String text : texts) {
                String translated = translate(text, dictionary);
                if (translated != null) pack.append(text).append('|').append(translated).append('\n');
            }
        } catch (SQLException e) {
            throw new IOException(e);
        }
        StandInServer.send(exchange, 200, StandInServer.gzip(pack.toString().getBytes(StandardCharsets.UTF_8)), "application/gzip");
    }

    /** The text with each word translated, or null when a word is not in the list. */
    private static String translate(String text, Map<String, String> dictionary) {
        Matcher word = WORD.matcher(text);
        StringBuffer translated = new StringBuffer();
        while (word.find()) {
            String meaning = dictionary.get(word.group());
            if (meaning == null) return null;
            word.appendReplacement(translated, Matcher.quoteReplacement(meaning));
        }
        return word.appendTail(translated).toString();
    }
}
