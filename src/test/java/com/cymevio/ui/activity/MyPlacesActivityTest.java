/*
 * Drives MyPlacesActivity end to end under Robolectric. setUp loads the Mumbai region database,
 * makes it the current region, starts a StandInServer with port 0 and the stub data folder, and
 * points the app at it. tearDown stops the server and resets AppState. The single test reaches the
 * screen through the main drawer and moves between fragments by clicking. After each click it
 * idles the main looper, because fragment changes and server replies are delivered there.
 * Background saves are waited out with settle, and the form's coordinates are read back through
 * edited, which uses the fragment's saved state instead of any view.
 */
package com.cymevio.ui.activity;

import static com.cymevio.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.ListView;

import com.cymevio.AppState;
import com.cymevio.MumbaiRegionDb;
import com.cymevio.R;
import com.cymevio.pojo.GooglePlaceAutoComplete;
import com.cymevio.pojo.MyPlaces;
import com.cymevio.pojo.local.Region;
import com.cymevio.standin.StandInServer;
import com.cymevio.ui.fragment.AddMyPlacesFragment;
import com.cymevio.ui.fragment.GooglePlaceListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;

/**
 * Save an address in Mumbai, through the stand-in Places server: the form saves nothing without an address; the
 * address is found by the place search and its coordinates by the place's details; the saved place is listed,
 * renamed and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPlacesActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        MumbaiRegionDb.create(RuntimeEnvironment.getApplication());
        // Fails the test at once if mumbai cannot be made the current region, instead of failing
        // later and less clearly in the place search.
        assertTrue(Region.setCurrRegion("mumbai"));
        server = StandInServer.start(0, Paths.get("stubs/server/data"));
        server.pointAppHere();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AppState.reset();
    }

    @Test
    public void addRenameAndDeleteAPlace() throws Exception {
        // setup() runs the activity through create, start and resume, so the drawer view can be
        // found.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = (NavigationView) main.findViewById(R.id.nav_view);
        // Choosing the drawer item only records an intent; Robolectric does not start the next
        // activity itself, so MyPlacesActivity is built by hand from that recorded intent.
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.save_address));
        MyPlacesActivity places = Robolectric.buildActivity(MyPlacesActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) places.findViewById(R.id.my_places_list);

        // The form is opened and given a name but no address; after settle the list must still be
        // empty, showing the form saved nothing.
        places.findViewById(R.id.add_place).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) places.findViewById(R.id.user_place_name_view)).setText("Home");
        places.findViewById(R.id.add_user_place).performClick();
        settle();
        assertEquals(0, list.getAdapter().getCount());

        // Tapping the address field adds the search fragment under the tag "Search Address", which
        // is looked up below once the looper has run.
        places.findViewById(R.id.user_place_address_view).performClick();
        ShadowLooper.idleMainLooper();
        GooglePlaceListFragment search = (GooglePlaceListFragment) places.getSupportFragmentManager()
                .findFragmentByTag("Search Address");
        ((EditText) search.getView().findViewById(R.id.query)).setText("station");
        ListView suggestions = (ListView) search.getView().findViewById(R.id.search_list);
        // Suggestions come from the server on another thread, so the test polls until at least one
        // row is present before reading row 0.
        waitFor(() -> suggestions.getAdapter().getCount() > 0);
        // The description of the first suggestion is kept so it can be compared with the saved
        // stop's name after saving.
        String picked = ((GooglePlaceAutoComplete) suggestions.getAdapter().getItem(0)).description;
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        ShadowLooper.idleMainLooper();
        AddMyPlacesFragment form = (AddMyPlacesFragment) places.getSupportFragmentManager()
                .findFragmentById(R.id.route_plan_results_container);
        // The coordinates arrive from a second request after the pick, so the test waits until lat
        // is no longer 0, which means it has been filled. Saving before that point would store the
        // place without its position.
        waitFor(() -> edited(form).stop.lat != 0);
        places.findViewById(R.id.add_user_place).performClick();
        settle();
        assertEquals(1, list.getAdapter().getCount());
        MyPlaces home = (MyPlaces) list.getAdapter().getItem(0);
        assertEquals("Home", home.name);
        assertEquals(picked, home.stop.stopName);
        // These are the exact coordinates held in the stub data for the picked place; the 1e-9
        // tolerance allows no rounding at all.
        assertEquals(19.1197, home.stop.lat, 1e-9);
        assertEquals(72.8468, home.stop.lon, 1e-9);

        // Tapping the saved row opens it in the form again, where the name is changed and then
        // sent with update instead of add.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowLooper.idleMainLooper();
        ((EditText) places.findViewById(R.id.user_place_name_view)).setText("Old home");
        places.findViewById(R.id.update_user_place).performClick();
        settle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Old home", ((MyPlaces) list.getAdapter().getItem(0)).name);

        // The row is opened once more, this time to delete it; the list then drops back to zero
        // entries.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowLooper.idleMainLooper();
        places.findViewById(R.id.delete_user_place).performClick();
        settle();
        assertEquals(0, list.getAdapter().getCount());
    }

    /** The place as the form holds it, coordinates included. */
    private static MyPlaces edited(AddMyPlacesFragment form) {
        Bundle state = new Bundle();
        // onSaveInstanceState writes the form's MyPlaces under the key "myplaces". Reading it back
        // exposes lat and lon, which no view shows directly.
        form.onSaveInstanceState(state);
        return state.getParcelable("myplaces");
    }

    /**
     * This is a fixed wait with no condition: 20 rounds of 50 ms, about one second in total.
     * Sleeping gives background work time to finish, and idling delivers any results it posted. It
     * is used where the expected outcome may be that nothing changes, which a condition-based
     * waitFor could not detect.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }
}
