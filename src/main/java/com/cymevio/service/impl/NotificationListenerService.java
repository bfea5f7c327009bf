package com.cymevio.service.impl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.cymevio.database.NotificationsDB;
import com.cymevio.pojo.NotificationData;
import com.cymevio.ui.framework.Injector;
import com.cymevio.util.CymeVioTracker;
import com.cymevio.util.Ln;
import com.cymevio.util.NotificationUtils;
import com.cymevio.util.UIUtils;
import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * Receives the push messages. The push service starts it with the message's key/value pairs as
 * intent extras, "from" among them; each message that has not expired and is meant for this app
 * version is stored unread in NotificationsDB and, unless it says otherwise, shown.
 */
public class NotificationListenerService extends Service {

    /**
     * Extra holding the sender of the message.
     */
    public static final String EXTRA_FROM = "from";

    @Inject
    protected CymeVioTracker tracker;

    @Inject
    protected Context context;

    @Inject
    protected Bus bus;

    @Override
    public void onCreate() {
        super.onCreate();
        Injector.getComponent().inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            onMessageReceived(intent.getStringExtra(EXTRA_FROM), intent.getExtras());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Handles one message.
     * @param from the sender of the message
     * @param data the message's values under the NotificationData.FIELD_ keys, all as strings
     */
    public void onMessageReceived(String from, Bundle data) {
        NotificationData notificationData = new NotificationData();
        notificationData.notificationId = data.getString(NotificationData.FIELD_ID);
        notificationData.title = data.getString(NotificationData.FIELD_TITLE);
        notificationData.message = data.getString(NotificationData.FIELD_MESSAGE);
        notificationData.action = data.getString(NotificationData.FIELD_ACTION);
        notificationData.imageLink = data.getString(NotificationData.FIELD_IMAGE_LINK);
        notificationData.sourceLink = data.getString(NotificationData.FIELD_WEB_LINK);
        notificationData.sourceText = data.getString(NotificationData.FIELD_SOURCE_TEXT);
        notificationData.region = data.getString(NotificationData.FIELD_REGION);
        // Absent values keep the defaults: no expiry, every app version, shown.
        notificationData.expiryDate = getLong(data, NotificationData.FIELD_EXPIRY_DATE, notificationData.expiryDate);
        notificationData.minAppVersion = getLong(data, NotificationData.FIELD_MIN_APP_VERSION, notificationData.minAppVersion);
        notificationData.maxAppVersion = getLong(data, NotificationData.FIELD_MAX_APP_VERSION, notificationData.maxAppVersion);
        if (data.getString(NotificationData.FIELD_SHOW_NOTIFICATION) != null) {
            notificationData.showNotification = Boolean.parseBoolean(data.getString(NotificationData.FIELD_SHOW_NOTIFICATION));
        }
        notificationData.featureName = data.getString(NotificationData.FIELD_FEATURE_NAME);
        notificationData.featureStatus = data.getString(NotificationData.FIELD_FEATURE_STATUS);
        // The time of receipt, in milliseconds.
        notificationData.date = String.valueOf(System.currentTimeMillis());
        notificationData.status = "unread";

        // The id keys the stored row and the shown notification, so a message without one is
        // dropped.
        if (notificationData.notificationId == null) {
            Ln.e("Push message without an id from " + from);
            return;
        }
        // expiry_date is in milliseconds since the epoch; the versions are version codes.
        int appVersion = UIUtils.getAppVersion(context);
        if (System.currentTimeMillis() > notificationData.expiryDate
                || appVersion < notificationData.minAppVersion || appVersion > notificationData.maxAppVersion) {
            Ln.d("Push message " + notificationData.notificationId + " dropped: expired or not for version " + appVersion);
            return;
        }

        NotificationsDB db = new NotificationsDB(context);
        db.addNotification(notificationData);
        db.close();

        if (notificationData.showNotification) {
            NotificationUtils.sendNotification(context, notificationData, tracker);
        }
    }

    /**
     * A missing or malformed value gives defValue.
     */
    private static long getLong(Bundle data, String key, long defValue) {
        String value = data.getString(key);
        if (value == null) {
            return defValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            Ln.e("Push message value " + key + " is not a number: " + value);
            return defValue;
        }
    }
}
