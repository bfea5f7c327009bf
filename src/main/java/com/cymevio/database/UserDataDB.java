/*
 * Keeps UserData records in one SQLite table on the device, keyed by an id made of the
 * registration instance id, a region id and the record's own unique id. putUserData looks a record
 * up by its unique id and either updates the stored JSON of the matching row or inserts a new row.
 * Reads only return rows in the current region or Region.REGION_INDIA whose language equals the
 * one read at construction. The async readers run the same queries on a SafeAsyncTask and pass the
 * list to an OnUserDataLoaded callback. Most paths lock on the class object, so separate instances
 * do not interleave their work.
 */
package com.cymevio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.cymevio.pojo.UserData;
import com.cymevio.pojo.local.Region;
import com.cymevio.service.impl.RegistrationService;
import com.cymevio.ui.framework.Injector;
import com.cymevio.util.JSONUtils;
import com.cymevio.util.LanguageUtils;
import com.cymevio.util.Ln;
import com.cymevio.util.LocalConfig;
import com.cymevio.util.SafeAsyncTask;
import com.cymevio.util.CymeVioTracker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Stores user data in a SQLite database.
 */
public class UserDataDB extends SQLiteOpenHelper {
    /**
     * Screen label sent with every tracker hit this class logs on a failure.
     */
    private static final String SCREEN_NAME = "UserDataDB";
    static {
        // Runs once when the class loads. mkdir creates only the last folder of the path, and a
        // failure is just logged, so the database helper still opens its own file.
        File textDBDirectory = new File(Environment.getDataDirectory().toString()
                + "/data/CymeVio/databases");
        if (!textDBDirectory.exists()) {
            if (!textDBDirectory.mkdir())
                Ln.e("Failed creating the directory of databases.");
        }
    }

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 4;

    // Database Name
    private static final String DATABASE_NAME = "UserDataDB";

    // User data table name
    private static final String TABLE_NAME_USER_DATA = "UserData";

    // User Data Table Columns names
    private static final String ID = "_id";
    /**
     * All of these columns are declared TEXT in onCreate, including the two timestamps, which are
     * written from currentTimeMillis longs.
     */
    private static final String DEVICE_ID = "deviceId";
    private static final String USER_ID = "userId";
    private static final String TOKEN = "token";
    private static final String TYPE = "type";
    private static final String SUB_TYPE = "subType";
    private static final String MODE = "mode";
    private static final String DATA = "data";
    private static final String REGION = "region";
    private static final String CREATED_AT = "createdAt";
    private static final String UPDATED_AT = "updatedAt";
    /**
     * Each row records the language of the instance that wrote it, and every read filters on it.
     */
    private static final String LANGUAGE = "language";

    /**
     * Needed to look up the registration instance id and local config on each call.
     */
    private Context context;
    /**
     * Read once here, so a later language change is not seen by this instance; it scopes every
     * write and read.
     */
    private String language;

    /**
     * Set by dependency injection from the constructor and used to log exceptions; it is
     * package-visible so the generated injector can assign it.
     */
    protected CymeVioTracker tracker;


    public UserDataDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Must run before any method that can log a failure, since those calls dereference
        // tracker.
        Injector.getComponent().inject(this);
        this.context = context;
        this.language = LanguageUtils.getLanguage(this.context);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Dropping first lets onCreate always end with one fresh table, even if an older one is
        // still present.
        String CREATE_USER_DATA_TABLE = "drop table if exists "
                + TABLE_NAME_USER_DATA;
        db.execSQL(CREATE_USER_DATA_TABLE);
        // _id holds the composite instance_region_unique id as TEXT, and its primary key lets the
        // replace in putUserData overwrite a row with the same id.
        CREATE_USER_DATA_TABLE = "CREATE TABLE " + TABLE_NAME_USER_DATA + "("
                + ID + " TEXT PRIMARY KEY," + DEVICE_ID + " TEXT ,"
                + USER_ID + " TEXT," + TOKEN + " TEXT," + REGION + " TEXT,"
                + TYPE + " TEXT," + SUB_TYPE + " TEXT," + MODE + " TEXT,"
                + DATA + " TEXT, " + CREATED_AT + " TEXT, "
                + UPDATED_AT + " TEXT, " + LANGUAGE
                + " TEXT );";
        db.execSQL(CREATE_USER_DATA_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The steps are cumulative: a version 1 database gets the language column set to 'en',
        // then has its ids rewritten, then has 'Default' mapped to 'en'.
        if (oldVersion == 1) {
            db.execSQL("ALTER TABLE " + TABLE_NAME_USER_DATA + " ADD COLUMN " +
                    LANGUAGE + " TEXT ");
            db.execSQL("UPDATE " + TABLE_NAME_USER_DATA + " SET " + LANGUAGE + " = 'en'");
        }
        if (oldVersion <= 2) {
            // Expects ids still in the older instanceId_uniqueId form, so it runs for databases at
            // version 2 or below.
            updateUserDataIds(db);
        }
        if (oldVersion <= 3) {
            db.execSQL("UPDATE " + TABLE_NAME_USER_DATA + " SET " + LANGUAGE + " = 'en' where " + LANGUAGE + " = 'Default'");
        }
    }

    /**
     * UserDataTable CRUD Operations
     */
    public void putUserData(UserData ud) {
        // Saves the record under the current region's id.
        putUserData(ud, Region.getCurrRegion().id);
    }
    // Adding or updating user data
    public UserData putUserData(UserData ud, String region) {
        // Returns the row as read back after the write, or null when it cannot be read under the
        // current region and language, such as when region is neither the current one nor
        // Region.REGION_INDIA.
        synchronized (UserDataDB.class) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // Mutates the caller's object, so the region is also serialised into the DATA JSON.
            ud.region = region;
            UserData udExist;
            String mode = null;
            // Modes are kept as text joined by commas, so modes a, b, c give "a,b,c".
            if (ud.getModes() != null && !ud.getModes().isEmpty()) {
                boolean isFirst = true;
                for (String m : ud.getModes()) {
                    if (isFirst) {
                        mode = m;
                        isFirst = false;
                    } else
                        mode += "," + m;
                }
            }
            // Only the insert branch uses these two prefixes.
            String instanceUniqueId = RegistrationService
                    .getInstanceId(this.context) + "_";
            String regionUniqueId = region + "_";

            // The lookup is scoped to the current region and this instance's language. A row
            // written under another language is not found, and a new row is inserted with the same
            // id, replacing it.
            udExist = getUserData(ud.data.uniqueId());
            if (udExist != null) {
                // An existing row read with a null id is neither updated nor replaced, and is
                // returned as read.
                if (udExist.id != null) {
                    // Only updatedAt, type, language and data change; deviceId, userId, token,
                    // subType, mode, region and createdAt keep the values from the first insert.
                    values.put(UPDATED_AT, System.currentTimeMillis());
                    values.put(TYPE, ud.type);
                    values.put(LANGUAGE, this.language);
                    // If serialising fails, DATA is absent from values, so the old JSON stays
                    // while updatedAt still moves.
                    try {
                        values.put(DATA,
                                JSONUtils.getObjectMapper().writeValueAsString(
                                        ud));
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                        tracker.logHit(SCREEN_NAME, "Put UserData", "Exception", e.getMessage());
                    }
                    // Targets the stored id, which may be the Region.REGION_INDIA id rather than
                    // the one built from the region argument.
                    db.update(TABLE_NAME_USER_DATA, values, ID + " = ? ",
                            new String[]{udExist.id});
                    // Read back so the caller gets the stored state, including the refreshed data.
                    udExist = getUserData(ud.data.uniqueId());
                }
            } else {
                // The id is instanceId_regionId_uniqueId, with the region it is saved under.
                values.put(ID, instanceUniqueId + regionUniqueId
                        + ud.data.uniqueId());
                // A new row gets every column; a failed serialisation below leaves DATA null.
                values.put(DEVICE_ID, ud.deviceID);
                values.put(USER_ID, ud.userID);
                values.put(TOKEN, ud.token);
                values.put(TYPE, ud.type);
                values.put(SUB_TYPE, ud.subType);
                values.put(MODE, mode);
                // Two separate clock reads, so createdAt and updatedAt may differ by a
                // millisecond.
                values.put(CREATED_AT, System.currentTimeMillis());
                values.put(UPDATED_AT, System.currentTimeMillis());
                values.put(REGION, region);
                values.put(LANGUAGE, this.language);
                try {
                    values.put(DATA,
                            JSONUtils.getObjectMapper().writeValueAsString(ud));
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                    tracker.logHit(SCREEN_NAME, "Put UserData", "Exception", e.getMessage());
                }
                // A row with the same id, such as one saved under another language, is replaced.
                db.replace(TABLE_NAME_USER_DATA, null, values);
                // Reads the row back; with region "r1" that is not current, the new id "abc_r1_u"
                // is not looked up, so null is returned.
                udExist = getUserData(ud.data.uniqueId());
            }
            return udExist;
        }
    }

    /**
     * Runs the query off the calling thread; the handler is only called on success, with a
     * possibly empty list.
     */
    public void getUserDataAsync(final String type, final String subType, final Set<String> modes,
                               final OnUserDataLoaded userDataLoadedHandler){

        new SafeAsyncTask<List<UserData>>() {

            @Override
            public List<UserData> call() throws Exception {
                // Both branches end in the three-argument query, since the two-argument form
                // passes null modes.
                if(modes!=null)
                    return getUserDataList(type,subType,modes);
                else
                    return getUserDataList(type,subType);
            }

            @Override
            protected void onSuccess(List<UserData> ud) {
                userDataLoadedHandler.onUserDataLoaded(ud);
            }
        }.execute();
    }


    /**
     * Same as passing null modes, so no mode filter is added.
     */
    private List<UserData> getUserDataList(String type, String subType) {
        return getUserDataList(type, subType, null);
    }
    // Getting User datas
    private List<UserData> getUserDataList(String type, String subType, Set<String> modes) {
        // Returns an empty list when nothing matches.
        List<UserData> userDatas = new ArrayList<UserData>();
        synchronized (UserDataDB.class) {
            SQLiteDatabase db = this.getReadableDatabase();

            // subType goes through String.valueOf before escaping, so a null subType matches the
            // text 'null', not SQL NULL.
            String selectQuery = "select * from " + TABLE_NAME_USER_DATA
                    + " where " + REGION + " in ('" + Region.getCurrRegion().id
                    + "','" + Region.REGION_INDIA.id + "') and " + SUB_TYPE + " = "
                    + DatabaseUtils.sqlEscapeString(String.valueOf(subType))
                    + " and " + LANGUAGE + " = '" + this.language + "'";

            // A null type adds no type condition, so every type in the region, subType and
            // language is returned.
            if (type != null)
                selectQuery += " and " + TYPE + " = " + DatabaseUtils.sqlEscapeString(type);

            // The modes are joined with commas, the same way putUserData stores them, and matched
            // as one value.
            if (modes != null) {
                // The match is on the exact text, so iteration order counts: {a, b} read as "b,a"
                // does not match a row stored as "a,b".
                final String MODE_DELIMITER = ",";
                String modeForSelection = "";
                boolean isFirstMode = true;

                // An empty set adds no mode condition, the same as null.
                if (modes != null && !modes.isEmpty()) {
                    for (String md : modes) {
                        if (isFirstMode) {
                            modeForSelection = String.valueOf(md);
                            isFirstMode = false;
                        } else
                            modeForSelection += MODE_DELIMITER + md;
                    }
                    selectQuery += " and " + MODE + " = " + DatabaseUtils.sqlEscapeString(modeForSelection);
                }
            }

            // At most the ten most recently updated rows come back, newest first.
            selectQuery += " order by " + UPDATED_AT + " desc limit 10";

            Cursor cursor = db.rawQuery(selectQuery, null);
            try {
                // An empty cursor leaves the list empty.
                if ((cursor != null) && (cursor.getCount() > 0)) {
                    if (cursor.moveToFirst()) {
                        do {
                            // The mode column is not read back, so the returned objects carry only
                            // what the DATA JSON holds.
                            UserData ud = new UserData();
                            ud.id = cursor.getString(cursor.getColumnIndex(ID));
                            ud.deviceID = cursor.getString(cursor
                                    .getColumnIndex(DEVICE_ID));
                            ud.userID = cursor.getString(cursor
                                    .getColumnIndex(USER_ID));
                            ud.token = cursor.getString(cursor.getColumnIndex(TOKEN));
                            ud.type = cursor.getString(cursor.getColumnIndex(TYPE));
                            ud.subType = cursor.getString(cursor.getColumnIndex(SUB_TYPE));
                            ud.region = cursor.getString(cursor.getColumnIndex(REGION));

                            String jsonData = cursor.getString(cursor.getColumnIndex(DATA));
                            UserData ud2;
                            // A row whose JSON fails to parse is logged and skipped, so the list
                            // can be shorter than the row count.
                            try {
                                ud2 = JSONUtils.getObjectMapper().readValue(jsonData,
                                        UserData.class);
                                // Only the data field comes from the JSON; the other fields come
                                // from the columns.
                                ud.data = ud2.data;
                                userDatas.add(ud);

                            } catch (Throwable e) {
                                Ln.e(e);
                                e.printStackTrace();
                                tracker.logHit(SCREEN_NAME, "Get UserDataList", "Exception", e.getMessage());
                            }
                        } while (cursor.moveToNext());
                    }
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            // return user data list
            return userDatas;
        }
    }

    /**
     * Callback for the async readers, called from SafeAsyncTask's success path with the loaded
     * list.
     */
    public interface OnUserDataLoaded{
        void onUserDataLoaded(List<UserData> userDatas);
    }


    /**
     * Looks up two candidate ids: with instance id "abc" and current region "r1", unique id "u"
     * becomes "abc_r1_u" or "abc_" + Region.REGION_INDIA.id + "_u". Returns null if neither exists
     * in this language.
     */
    public UserData getUserData(String uniqueId) {
        UserData datas = null;

        synchronized (UserDataDB.class) {
            SQLiteDatabase db = this.getReadableDatabase();

            String selection = REGION + " in ('" + Region.getCurrRegion().id
                    + "','" + Region.REGION_INDIA.id + "') and " + ID
                    + " in (?, ?) " + " and " + LANGUAGE + " = ? ";

            String instanceId = RegistrationService.getInstanceId(this.context)
                    + "_";
            String regionId = Region.getCurrRegion().id + "_";
            String userDataId = instanceId + regionId + uniqueId;
            Cursor cursor = db.query(TABLE_NAME_USER_DATA, null, selection,
                    new String[]{userDataId, instanceId + Region.REGION_INDIA.id + "_" + uniqueId, this.language}, null, null, null);

            // If both ids match, the loop reuses one object, so its fields hold whichever row the
            // cursor yields last.
            if ((cursor != null) && cursor.getCount() > 0) {
                datas = new UserData();
                if (cursor.moveToFirst()) {
                    do {
                        datas.id = cursor.getString(cursor.getColumnIndex(ID));
                        datas.deviceID = cursor.getString(cursor
                                .getColumnIndex(DEVICE_ID));
                        datas.userID = cursor.getString(cursor
                                .getColumnIndex(USER_ID));
                        datas.token = cursor.getString(cursor
                                .getColumnIndex(TOKEN));
                        datas.type = cursor.getString(cursor.getColumnIndex(TYPE));
                        datas.subType = cursor.getString(cursor
                                .getColumnIndex(SUB_TYPE));
                        datas.region = cursor.getString(cursor
                                .getColumnIndex(REGION));
                        String jsonData = cursor.getString(cursor
                                .getColumnIndex(DATA));
                        UserData udata;
                        try {
                            udata = JSONUtils.getObjectMapper().readValue(jsonData,
                                    UserData.class);
                            datas.data = udata.data;
                        } catch (IOException e) {
                            e.printStackTrace();
                            tracker.logHit(SCREEN_NAME, "Put UserData", "Exception", e.getMessage());
                        }
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null)
                cursor.close();
            // return user data
            return datas;
        }
    }

    /**
     * Runs the since-sync query off the calling thread and passes the result to the callback on
     * success.
     */
    public void getUserDataSinceLastSyncAsync(final long syncTimeInMillis,
                                        final OnUserDataLoaded onUserDataLoaded){

        new SafeAsyncTask<List<UserData>>() {

            @Override
            public List<UserData> call() throws Exception {
                    return getUserDataSinceLastSync(syncTimeInMillis);
            }

            @Override
            protected void onSuccess(List<UserData> uds) {
                onUserDataLoaded.onUserDataLoaded(uds);
            }
        }.execute();
    }

    // Getting User datas Since Synctime
    private List<UserData> getUserDataSinceLastSync(Long lastSyncTimeInMillis) {
        // No row limit or ordering is applied, unlike the typed query.
        List<UserData> userDatas = new ArrayList<UserData>();
        synchronized (UserDataDB.class) {
            SQLiteDatabase db = this.getReadableDatabase();
            // updatedAt is compared with the sync time written as a quoted literal, alongside the
            // same region and language filters as the other reads.
            String selectQuery = "select * from " + TABLE_NAME_USER_DATA
                    + " where " + REGION + " in ('" + Region.getCurrRegion().id
                    + "','" + Region.REGION_INDIA.id + "') and " + UPDATED_AT
                    + " > '" + lastSyncTimeInMillis + "' and " + LANGUAGE + " = '" + this.language + "'";

            Cursor cursor = db.rawQuery(selectQuery, null);
            if ((cursor != null) && (cursor.getCount() > 0)) {
                if (cursor.moveToFirst()) {
                    do {
                        UserData ud = new UserData();
                        ud.id = cursor.getString(cursor.getColumnIndex(ID));
                        ud.deviceID = cursor.getString(cursor.getColumnIndex(DEVICE_ID));
                        ud.userID = cursor.getString(cursor.getColumnIndex(USER_ID));
                        // Each row gets the token currently saved under "gcm_token" in local
                        // config, not the token stored in its column.
                        ud.token = LocalConfig.getStringValue(context
                                , "gcm_token");
                        ud.type = cursor.getString(cursor.getColumnIndex(TYPE));
                        ud.subType = cursor.getString(cursor
                                .getColumnIndex(SUB_TYPE));
                        ud.region = cursor.getString(cursor.getColumnIndex(REGION));
                        String jsonData = cursor.getString(cursor.getColumnIndex(DATA));
                        UserData ud2;
                        try {
                            ud2 = JSONUtils.getObjectMapper().readValue(jsonData, UserData.class);
                            ud.data = ud2.data;
                            userDatas.add(ud);
                        } catch (Throwable e) {
                            Ln.e(e);
                            e.printStackTrace();
                            tracker.logHit(SCREEN_NAME, "Get UserDataList Ahead Sync Time", "Exception", e.getMessage());
                        }

                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null)
                cursor.close();
            // return user data list
            return userDatas;
        }
    }

    // Deleting user data
    public boolean deleteUserDataById(String uniqueId) {
        // Removes only the current-region id, never the Region.REGION_INDIA one, and takes no
        // lock.
        boolean ret;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String instanceId = RegistrationService.getInstanceId(this.context)
                    + "_";
            String regionId = Region.getCurrRegion().id + "_";
            String userDataId = instanceId + regionId + uniqueId;
            int affectedRows = db.delete(TABLE_NAME_USER_DATA, ID
                    + " = ?", new String[]{userDataId});
            // True only when exactly one row was removed; no match gives false.
            ret = (1 == affectedRows);
        } catch (Throwable ex) {
            Ln.d("Failed deleting entry " + uniqueId + ". Exception trace: " + ex);
            // Any exception, such as failing to open the database, is logged and reported as
            // false.
            ret = false;
        }
        return ret;
    }

    // Inserts each row's region into its id, right after the instance id prefix
    private void updateUserDataIds(SQLiteDatabase db) {
        // All rows are read before the table is emptied, then each one is re-inserted under its
        // new id.
        List<UserData> userDataList = getUserDataList(db);
        StringBuilder sbUId;
        String instanceId = RegistrationService.getInstanceId(this.context) + "_";
        db.execSQL("delete from " + TABLE_NAME_USER_DATA);
        for (UserData userData : userDataList) {
            sbUId = new StringBuilder(userData.id);
            // Puts the region right after the instance id prefix: with prefix "abc_" and region
            // "r1", "abc_u" becomes "abc_r1_u".
            sbUId.insert(instanceId.length(), userData.region + "_");
            userData.id = sbUId.toString();
            updateUserDataOnUpgrade(db, userData);
        }
    }


    /**
     * Re-inserts a user data row during a database upgrade.
     */
    private UserData updateUserDataOnUpgrade(SQLiteDatabase db, UserData ud) {
        // Writes through the handle passed in by onUpgrade, and re-inserts every row with fresh
        // timestamps and this instance's current language.
        synchronized (UserDataDB.class) {
            ContentValues values = new ContentValues();
            UserData udExist;
            String mode = null;
            // Rows read during the upgrade carry a single mode, the stored joined text, so the
            // loop runs once and keeps that text.
            if (ud.getModes() != null && !ud.getModes().isEmpty()) {
                boolean isFirst = true;
                for (String m : ud.getModes()) {
                    if (isFirst) {
                        mode = m;
                        isFirst = false;
                    } else
                        mode += ",";
                }
            }

            values.put(ID, ud.id);
            values.put(DEVICE_ID, ud.deviceID);
            values.put(USER_ID, ud.userID);
            values.put(TOKEN, ud.token);
            values.put(TYPE, ud.type);
            values.put(SUB_TYPE, ud.subType);
            values.put(REGION, ud.region);
            values.put(MODE, mode);
            values.put(CREATED_AT, System.currentTimeMillis());
            values.put(UPDATED_AT, System.currentTimeMillis());
            values.put(LANGUAGE, this.language);
            try {
                values.put(DATA,
                        JSONUtils.getObjectMapper().writeValueAsString(ud));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
                tracker.logHit(SCREEN_NAME, "Put UserData", "Exception", e.getMessage());
            }
            // A plain insert is enough because updateUserDataIds emptied the table first.
            db.insert(TABLE_NAME_USER_DATA, null, values);
            udExist = ud;
            return udExist;
        }
    }

    /**
     * Reads every row through the given handle, with no region or language filter and no lock; it
     * is used only during the upgrade.
     */
    private List<UserData> getUserDataList(SQLiteDatabase db) {
        List<UserData> userDatas = new ArrayList<UserData>();
        String selectQuery = "select * from " + TABLE_NAME_USER_DATA;

        Cursor cursor = db.rawQuery(selectQuery, null);
        if ((cursor != null) && (cursor.getCount() > 0)) {
            if (cursor.moveToFirst()) {
                do {
                    UserData ud = new UserData();
                    ud.id = cursor.getString(cursor.getColumnIndex(ID));
                    ud.deviceID = cursor.getString(cursor
                            .getColumnIndex(DEVICE_ID));
                    ud.userID = cursor.getString(cursor
                            .getColumnIndex(USER_ID));
                    ud.token = cursor.getString(cursor.getColumnIndex(TOKEN));
                    ud.type = cursor.getString(cursor.getColumnIndex(TYPE));
                    ud.subType = cursor.getString(cursor.getColumnIndex(SUB_TYPE));
                    ud.region = cursor.getString(cursor.getColumnIndex(REGION));
                    // The stored mode text is kept whole as one element, so the re-insert writes
                    // it back unchanged.
                    ud.setModes(Collections.singletonList(cursor.getString(cursor
                            .getColumnIndex(MODE))));

                    String jsonData = cursor.getString(cursor.getColumnIndex(DATA));
                    UserData ud2;
                    try {
                        ud2 = JSONUtils.getObjectMapper().readValue(jsonData, UserData.class);
                        ud.data = ud2.data;
                        userDatas.add(ud);

                    } catch (Throwable e) {
                        Ln.e(e);
                        e.printStackTrace();
                        tracker.logHit(SCREEN_NAME, "Get UserDataList", "Exception", e.getMessage());
                    }
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null)
            cursor.close();
        // return user data list
        return userDatas;
    }

}
