/*
 * Runs a first start from SplashScreen through GuideActivity to MainActivity against a server
 * built over stubs/server/data. setUp points the app at that server and tearDown stops it. Each
 * screen is built by hand with Robolectric from the intent the previous screen started. waitFor
 * polls until background work has started the next screen. chooseCity is public and static, so it
 * can be called from outside this class.
 */
package com.cymevio.ui.activity;

import static com.cymevio.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cymevio.AppState;
import com.cymevio.Jobs;
import com.cymevio.R;
import com.cymevio.pojo.Stop;
import com.cymevio.pojo.local.Region;
import com.cymevio.standin.StandInServer;
import com.cymevio.ui.fragment.WelcomeScreenHolderFragment;
import com.cymevio.ui.framework.CymevioApplication;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's first start, through the stand-in region server: the splash opens the guide, the city chosen there is
 * downloaded, and the city page shows its nearby stops.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server is started for each test and stopped in tearDown.
        server = StandInServer.start(0, Paths.get("stubs/server/data"));
        server.pointAppHere();
    }

    @After
    public void tearDown() throws Exception {
        // The server stops before app state is reset.
        server.stop();
        AppState.reset();
    }

    @Test
    public void firstStartDownloadsTheChosenCityAndShowsItsNearbyStops() throws Exception {
        // Makes sure Robolectric built the app's own Application class, which the splash runs
        // under.
        assertTrue(RuntimeEnvironment.getApplication() instanceof CymevioApplication);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The splash starts the guide in the background, so the wait uses peek, which leaves the
        // intent queued; the next line takes it.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        assertTrue(guide.getSupportFragmentManager().findFragmentById(R.id.guide_container)
                instanceof WelcomeScreenHolderFragment);

        chooseCity(guide, "mumbai");
        // The guide starts MainActivity only after handling the chosen city, so the region is
        // checked after this start is seen.
        waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
        Intent home = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("mumbai", Region.getCurrRegion().id);

        // Asks for stops near 19.1195, 72.8465. The downloaded data gives three groups, and
        // Andheri is the first.
        ExpandableListView nearby = Jobs.nearbyStops(Robolectric.buildActivity(MainActivity.class, home).setup().get(), 19.1195, 72.8465);
        assertEquals(3, nearby.getExpandableListAdapter().getGroupCount());
        assertEquals("Andheri", ((Stop) nearby.getExpandableListAdapter().getGroup(0)).stopName);
    }

    /** Picks the city on the guide's city page, then Next, with the storage permission granted. */
    public static void chooseCity(GuideActivity guide, String regionId) {
        TextView next = (TextView) guide.findViewById(R.id.next);
        // The first Next leaves the welcome page for the city list. Idling the main looper runs
        // that change, so the list exists below.
        next.performClick();
        ShadowLooper.idleMainLooper();
        ListView cities = (ListView) guide.findViewById(R.id.select_city_list);
        // Every row is checked. If no row matches, nothing is clicked and the next steps fail.
        for (int i = 0; i < cities.getCount(); i++) {
            if (regionId.equals(((Region) cities.getItemAtPosition(i)).id)) {
                // Each click passes a freshly built row view, with the position used as the id
                // too.
                cities.performItemClick(cities.getAdapter().getView(i, null, cities), i, i);
            }
        }
        next.performClick();
        // The second Next asks for storage permission. Robolectric records the request as a
        // started activity, and this assertion takes it off the queue.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(guide).getNextStartedActivity().getAction());
        shadowOf(guide.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not answer the request, so the permission is granted on the shadow and
        // the guide's callback is called by hand with request code 1.
        guide.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Lets the guide act on the grant before the caller waits for the next screen.
        ShadowLooper.idleMainLooper();
    }
}
