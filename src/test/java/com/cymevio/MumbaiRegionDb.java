package com.cymevio;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The stand-in region server's Mumbai file (stubs/server/data: a train line Andheri - Dadar - Churchgate and a bus
 * route Andheri Stn - Dadar TT, with trips every hour of the day, fast trains every other hour), put in place
 * without a download, for the city jobs that start after the first run.
 */
public final class MumbaiRegionDb {

    private MumbaiRegionDb() {
    }

    public static void create(Context context) {
        String sql;
        try {
            sql = Files.readString(Paths.get("stubs/server/data/schema.sql"), StandardCharsets.UTF_8)
                    + Files.readString(Paths.get("stubs/server/data/mumbai.sql"), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        context.getDatabasePath("mumbai.db").getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("mumbai.db"), null);
        for (String statement : com.cymevio.standin.RegionData.statements(sql)) {
            db.execSQL(statement);
        }
        db.close();
    }
}
