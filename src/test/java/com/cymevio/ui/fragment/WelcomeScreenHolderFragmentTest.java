/*
 * Runs GuideActivity's first-run pager in two ways. In the first, Next is clicked through every
 * page, which leaves India as the selected region and starts MainActivity. In the second, delhi is
 * chosen as the city against a StandInServer that has no database for it, and the test checks that
 * the guide stays on page 2, shows the please_connect message and starts nothing. tearDown resets
 * AppState.
 */
package com.cymevio.ui.fragment;

import static com.cymevio.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.cymevio.AppState;
import com.cymevio.R;
import com.cymevio.pojo.local.Region;
import com.cymevio.standin.StandInServer;
import com.cymevio.ui.activity.AppStartTest;
import com.cymevio.ui.activity.GuideActivity;
import com.cymevio.ui.activity.MainActivity;
import com.cymevio.util.LocalConfig;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The first run's city choice in the guide's pager: skipping it means India and opens the app; a chosen city whose
 * region database can't be had shows the database error.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenHolderFragmentTest {

    @After
    public void tearDown() throws Exception {
        AppState.reset();
    }

    @Test
    public void skippingTheCityChoiceStartsTheAppForIndia() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        TextView next = (TextView) guide.findViewById(R.id.next);
        // Four Next clicks, each followed by a looper idle, run through the pager with no city
        // chosen; this count matches the pages up to the start of the app.
        for (int page = 0; page < 4; page++) {
            next.performClick();
            ShadowLooper.idleMainLooper();
        }

        // Skipping the choice stores India's id as the selected region.
        assertEquals(Region.REGION_INDIA.id, LocalConfig.getStringValue(guide, "selected_region"));
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void aCityTheServerHasNoDataForShowsTheDatabaseError() throws Exception {
        // Only this test needs the server, so it starts here and is stopped in finally, which runs
        // even when an assertion fails.
        StandInServer server = StandInServer.start(0, Paths.get("stubs/server/data"));
        server.pointAppHere();
        try {
            GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
            AppStartTest.chooseCity(guide, "delhi");
            ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
            // After delhi is chosen the pager stays on page 2, where the database download runs.
            assertEquals(2, pager.getCurrentItem());
            // The failed download shows its error and a restart, instead of waiting for ever.
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            // The dialog's message must be the please_connect text, and no further activity may
            // have been started.
            assertEquals(guide.getString(R.string.please_connect), ((TextView) ShadowDialog.getLatestDialog()
                    .findViewById(android.R.id.message)).getText().toString());
            assertNull(shadowOf(guide).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }
}
