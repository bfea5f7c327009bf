/*
 * Keeps received push notifications in one SQLite table whose text primary key is the notification
 * id, so storing a message again replaces its row instead of adding a second one. Rows are read
 * back newest first by SQLite's hidden rowid, which a replaced row gets anew. Unread rows are
 * counted by their exact status text, and a row's status can be changed later by id. Each database
 * call runs inside a lock on the class object, so separate helper instances, such as one created
 * per message, do not interleave their reads and writes.
 */
package com.cymevio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cymevio.pojo.NotificationData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the received notifications in a SQLite database, one row per notification id, with a
 * status of "unread" or "read".
 */
public class NotificationsDB extends SQLiteOpenHelper {

    /**
     * Counted by exact match, so it must be spelled as the status stored for new messages; any
     * other text, null included, is not counted as unread.
     */
    private static final String STATUS_UNREAD = "unread";

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "NotificationsDB";

    // Notifications table name
    private static final String TABLE_NAME_NOTIFICATIONS = "Notifications";

    // Notifications Table Columns names
    private static final String ID = "_id";
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String ACTION = "action";
    private static final String REGION = "region";
    private static final String DATE = "date";
    private static final String STATUS = "status";
    private static final String IMAGE_LINK = "imageLink";
    private static final String SOURCE_TEXT = "sourceText";
    private static final String SOURCE_LINK = "sourceLink";
    private static final String EXPIRY_DATE = "expiryDate";
    private static final String MIN_APP_VERSION = "minAppVersion";
    private static final String MAX_APP_VERSION = "maxAppVersion";
    /**
     * Stored as 1 or 0, because SQLite has no boolean type.
     */
    private static final String SHOW_NOTIFICATION = "showNotification";
    private static final String FEATURE_NAME = "featureName";
    private static final String FEATURE_STATUS = "featureStatus";

    /**
     * The database file is opened, and created if absent, only on the first getReadableDatabase or
     * getWritableDatabase call, not here.
     */
    public NotificationsDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the database file is first created. The table keeps SQLite's implicit
        // rowid, which getNotifications sorts by.
        db.execSQL("CREATE TABLE " + TABLE_NAME_NOTIFICATIONS + "("
                + ID + " TEXT PRIMARY KEY, " + TITLE + " TEXT, " + MESSAGE + " TEXT, "
                + ACTION + " TEXT, " + REGION + " TEXT, " + DATE + " TEXT, " + STATUS + " TEXT, "
                + IMAGE_LINK + " TEXT, " + SOURCE_TEXT + " TEXT, " + SOURCE_LINK + " TEXT, "
                + EXPIRY_DATE + " INTEGER, " + MIN_APP_VERSION + " INTEGER, "
                + MAX_APP_VERSION + " INTEGER, " + SHOW_NOTIFICATION + " INTEGER, "
                + FEATURE_NAME + " TEXT, " + FEATURE_STATUS + " TEXT );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores a notification. One with an id already stored replaces it and counts as the newest.
     */
    public void addNotification(NotificationData data) {
        ContentValues values = new ContentValues();
        values.put(ID, data.notificationId);
        values.put(TITLE, data.title);
        values.put(MESSAGE, data.message);
        values.put(ACTION, data.action);
        values.put(REGION, data.region);
        values.put(DATE, data.date);
        values.put(STATUS, data.status);
        values.put(IMAGE_LINK, data.imageLink);
        values.put(SOURCE_TEXT, data.sourceText);
        values.put(SOURCE_LINK, data.sourceLink);
        values.put(EXPIRY_DATE, data.expiryDate);
        values.put(MIN_APP_VERSION, data.minAppVersion);
        values.put(MAX_APP_VERSION, data.maxAppVersion);
        values.put(SHOW_NOTIFICATION, data.showNotification ? 1 : 0);
        values.put(FEATURE_NAME, data.featureName);
        values.put(FEATURE_STATUS, data.featureStatus);
        // The lock is on the class, not on this instance, because callers create a new helper for
        // each use.
        synchronized (NotificationsDB.class) {
            // Replace deletes the old row with the same id and inserts a new one, which takes a
            // higher rowid. With A stored as rowid 1 and B as rowid 2, storing A again gives it
            // rowid 3, so A is listed before B. Every column, status included, takes the new
            // values.
            getWritableDatabase().insertWithOnConflict(TABLE_NAME_NOTIFICATIONS, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * All stored notifications, the most recently stored first.
     */
    public List<NotificationData> getNotifications() {
        List<NotificationData> notifications = new ArrayList<>();
        synchronized (NotificationsDB.class) {
            // Ordered by insertion, not by the date column, which holds text.
            Cursor cursor = getReadableDatabase().query(TABLE_NAME_NOTIFICATIONS, null, null, null,
                    null, null, "rowid DESC");
            try {
                while (cursor.moveToNext()) {
                    NotificationData data = new NotificationData();
                    data.notificationId = cursor.getString(cursor.getColumnIndex(ID));
                    data.title = cursor.getString(cursor.getColumnIndex(TITLE));
                    data.message = cursor.getString(cursor.getColumnIndex(MESSAGE));
                    data.action = cursor.getString(cursor.getColumnIndex(ACTION));
                    data.region = cursor.getString(cursor.getColumnIndex(REGION));
                    data.date = cursor.getString(cursor.getColumnIndex(DATE));
                    data.status = cursor.getString(cursor.getColumnIndex(STATUS));
                    data.imageLink = cursor.getString(cursor.getColumnIndex(IMAGE_LINK));
                    data.sourceText = cursor.getString(cursor.getColumnIndex(SOURCE_TEXT));
                    data.sourceLink = cursor.getString(cursor.getColumnIndex(SOURCE_LINK));
                    data.expiryDate = cursor.getLong(cursor.getColumnIndex(EXPIRY_DATE));
                    data.minAppVersion = cursor.getLong(cursor.getColumnIndex(MIN_APP_VERSION));
                    data.maxAppVersion = cursor.getLong(cursor.getColumnIndex(MAX_APP_VERSION));
                    data.showNotification = cursor.getInt(cursor.getColumnIndex(SHOW_NOTIFICATION)) != 0;
                    data.featureName = cursor.getString(cursor.getColumnIndex(FEATURE_NAME));
                    data.featureStatus = cursor.getString(cursor.getColumnIndex(FEATURE_STATUS));
                    notifications.add(data);
                }
            } finally {
                // Closed in finally, so the cursor is released even if reading a row throws.
                cursor.close();
            }
        }
        // An empty table gives an empty list.
        return notifications;
    }

    /**
     * Number of notifications not yet read.
     */
    public int getNotificationStatusCount() {
        synchronized (NotificationsDB.class) {
            // The status is passed as a bound argument; queryNumEntries returns a long, which is
            // narrowed to int.
            return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_NAME_NOTIFICATIONS,
                    STATUS + " = ?", new String[]{STATUS_UNREAD});
        }
    }

    /**
     * Sets the stored status of the notification with the same id to data.status. Without an id
     * no row matches.
     */
    public void updateNotificationStatus(NotificationData data) {
        if (data.notificationId == null) {
            // Returns before opening the database, so nothing is written.
            return;
        }
        ContentValues values = new ContentValues();
        // Only the status column is set; the row's other columns keep their values.
        values.put(STATUS, data.status);
        synchronized (NotificationsDB.class) {
            // If no row has that id, nothing changes and no row is created, unlike
            // addNotification.
            getWritableDatabase().update(TABLE_NAME_NOTIFICATIONS, values, ID + " = ?",
                    new String[]{data.notificationId});
        }
    }
}
