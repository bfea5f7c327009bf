/*
 * Stores a push message by starting NotificationListenerService with the message's extras, then
 * opens NotificationActivity from the main drawer. It checks the listed title, the status count
 * before and after opening, and the link the opened notification starts. tearDown resets AppState
 * after the test.
 */
package com.cymevio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.ListView;
import android.widget.TextView;

import com.cymevio.AppState;
import com.cymevio.R;
import com.cymevio.database.NotificationsDB;
import com.cymevio.service.impl.NotificationListenerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * See notifications: push messages are stored by the listener service, listed from the
 * drawer, and opening one marks it read and follows its link.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @After
    public void tearDown() throws Exception {
        AppState.reset();
    }

    @Test
    public void storedNotificationIsListedAndOpeningItMarksItRead() {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(app, NotificationListenerService.class)
                .putExtra("from", "/topics/global").putExtra("id", "n1").putExtra("title", "Block on WR")
                .putExtra("message", "Trains run late").putExtra("source_link", "https://news.example/1");
        // startCommand(0, 1) runs onStartCommand with flags 0 and startId 1, as the system would
        // for a delivered push. The message is stored before the main screen is built.
        Robolectric.buildService(NotificationListenerService.class, push).create().startCommand(0, 1);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = (NavigationView) main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.notifications));
        NotificationActivity notifications = Robolectric.buildActivity(NotificationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        ListView list = (ListView) notifications.findViewById(R.id.notification_list);
        assertEquals(1, list.getAdapter().getCount());
        // The row is built straight from the adapter, so no layout pass is needed to click it.
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Block on WR", ((TextView) row.findViewById(R.id.notification_title)).getText().toString());
        NotificationsDB db = new NotificationsDB(app);
        // The count is 1 while the notification is unopened and must drop to 0 once its row has
        // been clicked.
        assertEquals(1, db.getNotificationStatusCount());

        row.performClick();
        // The click's work is posted to the main looper, so it is idled before the count is read
        // again.
        ShadowLooper.idleMainLooper();
        assertEquals(0, db.getNotificationStatusCount());
        db.close();
        // The opened notification starts an activity whose data is the message's source_link.
        assertEquals("https://news.example/1", shadowOf(notifications).getNextStartedActivity().getDataString());
    }
}
