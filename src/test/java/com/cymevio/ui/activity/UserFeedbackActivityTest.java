/*
 * Opens UserFeedbackActivity from the main drawer and submits feedback twice. The first submission
 * has no text and is expected to keep the screen open. The second has padded text, which closes
 * the screen and must appear, trimmed, among the user-data rows changed since the last sync time.
 * tearDown resets AppState.
 */
package com.cymevio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.design.widget.NavigationView;
import android.widget.EditText;

import com.cymevio.AppState;
import com.cymevio.R;
import com.cymevio.database.UserDataDB;
import com.cymevio.pojo.UserData;
import com.cymevio.pojo.UserReport;
import com.cymevio.util.LocalConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Send feedback from the drawer: blank text is refused; sent text is stored as user data that the next sync
 * uploads.
 */
@RunWith(RobolectricTestRunner.class)
public class UserFeedbackActivityTest {

    @After
    public void tearDown() throws Exception {
        AppState.reset();
    }

    @Test
    public void feedbackIsStoredForTheSync() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = (NavigationView) main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.feedback));
        UserFeedbackActivity feedback = Robolectric.buildActivity(UserFeedbackActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        feedback.findViewById(R.id.submit_feedback).performClick();
        // With an empty text field the submit is refused, so the activity does not finish.
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("  Please add ferry times ");
        feedback.findViewById(R.id.submit_feedback).performClick();
        assertTrue(feedback.isFinishing());

        // What the user-data sync reads.
        final List<UserData> toSync = new ArrayList<>();
        // Rows are read from the stored sync time onward, and the result arrives through a
        // callback.
        new UserDataDB(app).getUserDataSinceLastSyncAsync(LocalConfig.getLongValue(app, "user_data_sync_time"),
                new UserDataDB.OnUserDataLoaded() {
                    @Override
                    public void onUserDataLoaded(List<UserData> userData) {
                        toSync.addAll(userData);
                    }
                });
        // Polls for up to 40 rounds of 50 ms, about two seconds. It stops as soon as the callback
        // has added rows, and idling the main looper delivers a callback posted there.
        for (int i = 0; i < 40 && toSync.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Exactly one row: the refused blank submission stored nothing.
        assertEquals(1, toSync.size());
        assertEquals(UserData.USER_DATA_TYPE, toSync.get(0).type);
        assertEquals(UserData.USER_DATA_SUBTYPE, toSync.get(0).subType);
        assertEquals("Please add ferry times", ((UserReport) toSync.get(0).data).comments);
    }
}
