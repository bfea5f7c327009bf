/*
 * Each test starts from Mumbai already downloaded, saved as selected_region and made current.
 * Storage and location are granted, so no permission request gets in the way. setUp opens
 * ChangeCityActivity by calling MainActivity's drawer handler directly, then builds the activity
 * from the intent it started. Each test picks a city with pick and waits for the background
 * result. A city the server has data for leads to a MainActivity start. A city without data leads
 * to the please_connect dialog.
 */
package com.cymevio.ui.activity;

import static com.cymevio.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cymevio.AppState;
import com.cymevio.Jobs;
import com.cymevio.MumbaiRegionDb;
import com.cymevio.R;
import com.cymevio.pojo.Stop;
import com.cymevio.pojo.local.Region;
import com.cymevio.standin.StandInServer;
import com.cymevio.util.LocalConfig;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Change city from the drawer, through the stand-in region server: a city not downloaded yet is downloaded and
 * switched to; one the server has no data for shows the database error and leaves the current region as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeCityActivityTest {

    private StandInServer server;
    private MainActivity main;
    private ChangeCityActivity changeCity;

    @Before
    public void setUp() throws Exception {
        // Each test has its own server over stubs/server/data, stopped in tearDown.
        server = StandInServer.start(0, Paths.get("stubs/server/data"));
        server.pointAppHere();
        Application app = RuntimeEnvironment.getApplication();
        MumbaiRegionDb.create(app);
        // The region is set both in LocalConfig and in memory, so both agree on Mumbai before the
        // switch.
        LocalConfig.putStringValue(app, "selected_region", "mumbai");
        Region.setCurrRegion("mumbai");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = (NavigationView) main.findViewById(R.id.nav_view);
        // Calls the menu handler directly instead of opening the drawer.
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.change_city));
        changeCity = Robolectric.buildActivity(ChangeCityActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // The server stops before app state is reset.
        server.stop();
        AppState.reset();
    }

    @Test
    public void aCityNotDownloadedYetIsDownloadedAndShown() throws Exception {
        pick("pune");
        // ChangeCityActivity starts MainActivity only after the pick has been handled, so the
        // region is checked after this start.
        waitFor(() -> shadowOf(changeCity).peekNextStartedActivity() != null);
        assertEquals("pune", Region.getCurrRegion().id);
        Intent back = shadowOf(changeCity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The activity closes itself after sending the user back.
        assertTrue(changeCity.isFinishing());

        // Near 18.529, 73.874 the downloaded Pune data puts Pune Jn first.
        ExpandableListView nearby = Jobs.nearbyStops(Robolectric.buildActivity(MainActivity.class, back).setup().get(), 18.529, 73.874);
        assertEquals("Pune Jn", ((Stop) nearby.getExpandableListAdapter().getGroup(0)).stopName);
    }

    @Test
    public void aCityWithoutDataShowsTheDatabaseErrorAndKeepsTheRegion() throws Exception {
        pick("delhi");
        // The wait compares the message text of the latest dialog, shown in android.R.id.message,
        // with please_connect. An earlier dialog with other text does not end the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && changeCity.getString(R.string.please_connect)
                .equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        assertEquals("mumbai", Region.getCurrRegion().id);
        // No screen was started, so the user stays on the city list.
        assertNull(shadowOf(changeCity).getNextStartedActivity());
    }

    /**
     * Clicks every row whose region id matches. If no id matches, nothing is clicked and the waits
     * in the tests time out.
     */
    private void pick(String regionId) {
        ListView cities = (ListView) changeCity.findViewById(R.id.select_city_list);
        for (int i = 0; i < cities.getCount(); i++) {
            if (regionId.equals(((Region) cities.getItemAtPosition(i)).id)) {
                cities.performItemClick(cities.getAdapter().getView(i, null, cities), i, i);
            }
        }
    }
}
