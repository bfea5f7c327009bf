package com.cymevio;

import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;

import com.cymevio.R;
import com.cymevio.ui.activity.MainActivity;
import com.cymevio.ui.fragment.CityHomeFragment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** What the job tests share: waiting for the app's background work, and the city page. */
public final class Jobs {

    private Jobs() {
    }

    /** Background work and downloads run on real threads: waits for them, running the main looper as time goes. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The city page's nearby stops, once they are listed for a location fix at lat, lon. */
    public static ExpandableListView nearbyStops(MainActivity main, double lat, double lon) throws InterruptedException {
        CityHomeFragment city = cityHome(main);
        Location fix = new Location("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        city.onLocationChanged(fix);
        ExpandableListView nearby = (ExpandableListView) city.getView().findViewById(R.id.stops_routes_list);
        waitFor(() -> nearby.getExpandableListAdapter() != null && nearby.getExpandableListAdapter().getGroupCount() > 0);
        return nearby;
    }

    public static CityHomeFragment cityHome(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CityHomeFragment) {
                return (CityHomeFragment) f;
            }
        }
        throw new AssertionError("no city page");
    }
}
