package com.cymevio.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.cymevio.AppState;
import com.cymevio.R;
import com.cymevio.pojo.local.Region;
import com.cymevio.ui.activity.GuideActivity;
import com.cymevio.ui.activity.MainActivity;
import com.cymevio.util.LocalConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The first run's city choice in the guide's pager: skipping it means India and opens the app; a chosen city needs
 * the storage permission for its region database, asked through the guide.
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
        for (int page = 0; page < 4; page++) {
            next.performClick();
            ShadowLooper.idleMainLooper();
        }

        assertEquals(Region.REGION_INDIA.id, LocalConfig.getStringValue(guide, "selected_region"));
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void aChosenCityAsksForStorageThroughTheGuide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        TextView next = (TextView) guide.findViewById(R.id.next);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        next.performClick();
        ShadowLooper.idleMainLooper();

        ListView cities = (ListView) guide.findViewById(R.id.select_city_list);
        for (int i = 0; i < cities.getCount(); i++) {
            if ("mumbai".equals(((Region) cities.getItemAtPosition(i)).id)) {
                cities.performItemClick(cities.getAdapter().getView(i, null, cities), i, i);
            }
        }
        assertEquals("mumbai", LocalConfig.getStringValue(app, "selected_region"));
        // Next asks for the storage permission; the answer comes back through the activity.
        next.performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(guide).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        guide.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
    }
}
