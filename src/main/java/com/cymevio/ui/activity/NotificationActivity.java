/*
 * Shows stored notifications and reacts to taps reported over the event bus. onResume registers
 * for bus events and reloads the adapter from NotificationsDB; the adapter posts
 * OnNotificationClicked, and the handler writes any status change back to the database before
 * acting on the tap. The handler runs only between onResume and onPause, while the activity is
 * registered.
 */
package com.cymevio.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.cymevio.R;
import com.cymevio.database.NotificationsDB;
import com.cymevio.pojo.NotificationData;
import com.cymevio.ui.adapter.NotificationAdapter;
import com.cymevio.ui.framework.CymevioActivityBase;
import com.cymevio.util.UIUtils;

import java.util.ArrayList;

/**
 * Lists the stored notifications, newest first. Tapping one marks it read, which lowers the
 * unread count that MainActivity and CityHomeFragment read, and then follows it: a "change city"
 * notification opens ChangeCityActivity, and one with a source link opens the link.
 */
public class NotificationActivity extends CymevioActivityBase {

    public static final String SCREEN_NAME = "Notifications";

    private NotificationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(SCREEN_NAME);
        }

        ListView listView = (ListView) findViewById(R.id.notification_list);
        TextView noNotification = (TextView) findViewById(R.id.no_notification);
        // Starts empty and is filled in onResume; the empty view shows while the adapter has no
        // rows.
        adapter = new NotificationAdapter(context, new ArrayList<NotificationData>());
        listView.setAdapter(adapter);
        listView.setEmptyView(noNotification);

        UIUtils.setStatusBarColor(this);
        tracker.logScreenName(SCREEN_NAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is balanced with onPause, so each resume registers once.
        bus.register(this);
        // Reloaded on every resume, so notifications that arrived meanwhile show up.
        NotificationsDB db = new NotificationsDB(context);
        adapter.setNotifications(db.getNotifications());
        db.close();
    }

    @Override
    protected void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    @Subscribe
    public void onNotificationClicked(NotificationAdapter.OnNotificationClicked event) {
        NotificationData notificationData = event.notificationData;
        // Only an unread item is written back; tapping a read one skips the database and just
        // follows it.
        if ("unread".equalsIgnoreCase(notificationData.status)) {
            notificationData.status = "read";
            NotificationsDB db = new NotificationsDB(context);
            db.updateNotificationStatus(notificationData);
            db.close();
            // Redraws the rows so the tapped item shows its new status.
            adapter.notifyDataSetChanged();
        }
        // Every tap is logged with the message text, whether the item was read or not.
        tracker.logHit(SCREEN_NAME, "Notification", "ClickedByUser", notificationData.message);

        // The "change city" action wins over a link; a notification with neither does nothing
        // beyond being marked read and logged.
        if ("change city".equalsIgnoreCase(notificationData.action)) {
            startActivity(new Intent(context, ChangeCityActivity.class));
        } else if (notificationData.sourceLink != null && !notificationData.sourceLink.isEmpty()) {
            // When no app can open the link, startActivity throws ActivityNotFoundException, which
            // is turned into a short message instead of a crash.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(notificationData.sourceLink)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "No app can open this link", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up finishes the activity directly instead of going through onBackPressed.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
