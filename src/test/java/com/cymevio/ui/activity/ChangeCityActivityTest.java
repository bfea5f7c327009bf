package com.cymevio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.NavigationView;
import android.widget.ListView;

import com.cymevio.AppState;
import com.cymevio.R;
import com.cymevio.pojo.local.Region;
import com.cymevio.util.LocalConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Change city from the drawer: a city whose database is already here is switched to at once; one whose download
 * fails (no server here) leaves the current region as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeCityActivityTest {

    @After
    public void tearDown() throws Exception {
        AppState.reset();
    }

    @Test
    public void switchesOnlyToACityWhoseDatabaseIsHere() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalConfig.putStringValue(app, "selected_region", "india");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.getDatabasePath("pune.db").getParentFile().mkdirs();
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("pune.db"), null).close();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = (NavigationView) main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.change_city));
        ChangeCityActivity changeCity = Robolectric.buildActivity(ChangeCityActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView cities = (ListView) changeCity.findViewById(R.id.select_city_list);

        pick(cities, "mumbai");
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Region.REGION_INDIA.id, Region.getCurrRegion().id);
        assertNull(shadowOf(changeCity).getNextStartedActivity());

        pick(cities, "pune");
        ShadowLooper.idleMainLooper();
        assertEquals("pune", Region.getCurrRegion().id);
        Intent back = shadowOf(changeCity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(changeCity.isFinishing());
    }

    private static void pick(ListView cities, String regionId) {
        for (int i = 0; i < cities.getCount(); i++) {
            if (regionId.equals(((Region) cities.getItemAtPosition(i)).id)) {
                cities.performItemClick(cities.getAdapter().getView(i, null, cities), i, i);
            }
        }
    }
}
