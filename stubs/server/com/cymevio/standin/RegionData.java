/*
 * Stand-in data for the region database server: each data/<region>.sql (after data/schema.sql) is built into an
 * SQLite file when the stand-in starts. The other stand-ins read the same files.
 */
package com.cymevio.standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class RegionData {

    private final Map<String, Path> databases = new TreeMap<>();

    RegionData(Path dataDir) throws IOException, SQLException {
        Path dir = Files.createTempDirectory("standin-regions");
        String schema = Files.readString(dataDir.resolve("schema.sql"), StandardCharsets.UTF_8);
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dataDir, "*.sql")) {
            for (Path file : files) {
                String region = file.getFileName().toString().replace(".sql", "");
                if (region.equals("schema")) continue;
                Path db = dir.resolve(region + ".db");
                try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + db);
                     Statement statement = connection.createStatement()) {
                    for (String sql : statements(schema + Files.readString(file, StandardCharsets.UTF_8))) {
                        statement.executeUpdate(sql);
                    }
                }
                db.toFile().deleteOnExit();
                databases.put(region, db);
            }
        }
        dir.toFile().deleteOnExit();
    }

    /** The statements of an SQL text whose statements each end with ';' at the end of a line. */
    public static String[] statements(String sql) {
        return sql.replaceAll("(?m)^--.*\\n", "").trim().split(";\\s*\\n");
    }

    /** The built file of a region, or null when there is no data for it. */
    Path file(String region) {
        return databases.get(region);
    }

    /** The regions that have data. */
    Set<String> regions() {
        return databases.keySet();
    }

    Connection open(String region) throws SQLException {
        return DriverManager.getConnection("jdbc:sqlite:" + databases.get(region));
    }
}
