/*
 * Pushes three messages through NotificationListenerService and checks that only the one without
 * an expiry or version extra is saved and posted. Each push builds an intent with the same title,
 * message and region, may add one more extra, and runs the service's create and startCommand. The
 * test then reads NotificationsDB and the shadowed NotificationManager.
 */
package com.cymevio.service.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cymevio.AppState;
import com.cymevio.database.NotificationsDB;
import com.cymevio.pojo.NotificationData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationListenerServiceTest {

    @After
    public void tearDown() throws Exception {
        // Runs after every test, because each push writes to the app's notification store.
        AppState.reset();
    }

    /**
     * A null key adds no extra, which gives a plain message.
     */
    private void push(String id, String key, String value) {
        Intent message = new Intent(RuntimeEnvironment.getApplication(), NotificationListenerService.class)
                .putExtra("from", "/topics/global")
                .putExtra(NotificationData.FIELD_ID, id)
                .putExtra(NotificationData.FIELD_TITLE, "Metro line 3")
                .putExtra(NotificationData.FIELD_MESSAGE, "Opens on Monday")
                .putExtra(NotificationData.FIELD_REGION, "All");
        if (key != null) {
            message.putExtra(key, value);
        }
        // startCommand is called with flags 0 and start id 1. The assertions read the results with
        // no wait, so the test relies on the message being handled within this call.
        Robolectric.buildService(NotificationListenerService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void aPushMessageIsStoredAndShownUnlessExpiredOrForOtherVersions() {
        Application app = RuntimeEnvironment.getApplication();
        // Ids 8 and 9 carry an expiry of 1000 and a minimum app version of 100000. The assertions
        // below keep only id 7, so both of those are dropped.
        push("7", null, null);
        push("8", NotificationData.FIELD_EXPIRY_DATE, "1000");
        push("9", NotificationData.FIELD_MIN_APP_VERSION, "100000");

        List<NotificationData> stored = new NotificationsDB(app).getNotifications();
        assertEquals(1, stored.size());
        assertEquals("7", stored.get(0).notificationId);
        assertEquals("unread", stored.get(0).status);
        List<Notification> shown =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Metro line 3", shadowOf(shown.get(0)).getContentTitle());
        // The notification's tap intent carries the stored id under "id", which links the shown
        // notification back to row 7.
        assertEquals("7", shadowOf(shown.get(0).contentIntent).getSavedIntent().getStringExtra("id"));
    }
}
