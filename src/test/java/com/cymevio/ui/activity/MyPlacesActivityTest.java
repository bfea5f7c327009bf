package com.cymevio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.ListView;

import com.cymevio.AppState;
import com.cymevio.R;
import com.cymevio.pojo.GooglePlaceAutoComplete;
import com.cymevio.pojo.MyPlaces;
import com.cymevio.ui.adapter.GooglePlaceAutocompleteAdapter;
import com.cymevio.ui.fragment.GooglePlaceListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/**
 * Save an address: the form saves nothing without an address; the address comes from the place search, whose
 * server is absent here (its suggestion is put in the search list by the test); the saved place is listed, renamed
 * and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPlacesActivityTest {

    @After
    public void tearDown() throws Exception {
        AppState.reset();
    }

    @Test
    public void addRenameAndDeleteAPlace() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = (NavigationView) main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.save_address));
        MyPlacesActivity places = Robolectric.buildActivity(MyPlacesActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) places.findViewById(R.id.my_places_list);

        places.findViewById(R.id.add_place).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) places.findViewById(R.id.user_place_name_view)).setText("Home");
        places.findViewById(R.id.add_user_place).performClick();
        settle();
        assertEquals(0, list.getAdapter().getCount());

        places.findViewById(R.id.user_place_address_view).performClick();
        ShadowLooper.idleMainLooper();
        GooglePlaceListFragment search = (GooglePlaceListFragment) places.getSupportFragmentManager()
                .findFragmentByTag("Search Address");
        ((EditText) search.getView().findViewById(R.id.query)).setText("Andheri");
        settle();
        GooglePlaceAutoComplete andheri = new GooglePlaceAutoComplete();
        andheri.description = "Andheri West, Mumbai";
        andheri.place_id = "andheri";
        ListView suggestions = (ListView) search.getView().findViewById(R.id.search_list);
        ((GooglePlaceAutocompleteAdapter) suggestions.getAdapter()).setPlaces(Collections.singletonList(andheri));
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        settle();
        places.findViewById(R.id.add_user_place).performClick();
        settle();
        assertEquals(1, list.getAdapter().getCount());
        MyPlaces home = (MyPlaces) list.getAdapter().getItem(0);
        assertEquals("Home", home.name);
        assertEquals("Andheri West, Mumbai", home.stop.stopName);

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowLooper.idleMainLooper();
        ((EditText) places.findViewById(R.id.user_place_name_view)).setText("Old home");
        places.findViewById(R.id.update_user_place).performClick();
        settle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Old home", ((MyPlaces) list.getAdapter().getItem(0)).name);

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowLooper.idleMainLooper();
        places.findViewById(R.id.delete_user_place).performClick();
        settle();
        assertEquals(0, list.getAdapter().getCount());
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }
}
