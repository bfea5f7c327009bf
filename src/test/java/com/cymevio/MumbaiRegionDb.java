package com.cymevio;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * A small Mumbai region file for the city jobs: a train line Andheri - Dadar - Churchgate and a bus route
 * Andheri Stn - Dadar TT, with trips every hour of the day (fast trains every other hour).
 */
public final class MumbaiRegionDb {

    private MumbaiRegionDb() {
    }

    public static void create(Context context) {
        StringBuilder train = new StringBuilder(), bus = new StringBuilder();
        for (int m = 0; m < 1440; m += 60) {
            train.append(train.length() > 0 ? ";" : "").append(m).append(m % 120 == 0 ? "-abcd," : "-abcs,").append(m + 20).append(',').append(m + 40);
            bus.append(bus.length() > 0 ? ";" : "").append(m + 5).append(',').append(m + 35);
        }
        context.getDatabasePath("mumbai.db").getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("mumbai.db"), null);
        for (String sql : new String[]{
                "CREATE TABLE agencies(_id TEXT, long_name TEXT, route_type INT)",
                "CREATE TABLE stops(_id TEXT, name TEXT, lat REAL, lon REAL, desc TEXT, agency TEXT, route_type INT)",
                "CREATE TABLE routes(_id TEXT, short_name TEXT, long_name TEXT, desc TEXT, agency TEXT, route_type INT)",
                "CREATE TABLE routestops(route_id TEXT, stop_id TEXT, sequence INT, multiplier REAL)",
                "CREATE TABLE trips(route_id TEXT, service_id TEXT, stops_details TEXT, has_multiplier INT, key_values TEXT)",
                "CREATE TABLE encodings(_id TEXT, name TEXT)",
                "CREATE TABLE city_info(priority INT, agency_type TEXT, agency_type_icon TEXT, agency_name TEXT, agency_icon TEXT, phone TEXT, email TEXT, website TEXT)",
                "CREATE TABLE transfers(stop_id TEXT, agency TEXT)",
                "CREATE TABLE stopmaps(source_stop_id TEXT, source_route_type INT, nearby_stop_id TEXT, nearby_route_type INT)",
                "INSERT INTO encodings VALUES('a','Platform'),('b','1'),('c','Speed'),('d','Fast'),('s','Slow'),('e','Cars'),('f','12 Car')",
                "INSERT INTO agencies VALUES('WR','Western Railway',0),('BEST','BEST',3)",
                "INSERT INTO stops VALUES('S1','Andheri',19.119,72.846,'West','WR',0),('S2','Dadar',19.018,72.843,'Central','WR',0),"
                        + "('S3','Churchgate',18.935,72.827,'South','WR',0),('B1','Andheri Stn',19.120,72.847,'Depot','BEST',3),"
                        + "('B2','Dadar TT',19.019,72.844,'TT','BEST',3)",
                "INSERT INTO routes VALUES('R1','WR-S','Andheri-Churchgate','Churchgate','WR',0),('R2','1','Andheri Stn To Dadar TT','Dadar TT','BEST',3)",
                "INSERT INTO routestops VALUES('R1','S1',1,0),('R1','S2',2,50),('R1','S3',3,100),('R2','B1',1,0),('R2','B2',2,100)",
                "INSERT INTO trips VALUES('R1','1111111','" + train + "',0,'ef'),('R2','1111111','" + bus + "',1,NULL)",
                "INSERT INTO transfers VALUES('S2','WR')",
                "INSERT INTO stopmaps VALUES('S1',0,'B1',3),('S2',0,'B2',3)",
                "PRAGMA user_version=6"}) {
            db.execSQL(sql);
        }
        db.close();
    }
}
