package com.cymevio.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.cymevio.R;
import com.cymevio.ui.fragment.MyPlacesListFragment;
import com.cymevio.ui.framework.CymevioActivityBase;
import com.cymevio.util.UIUtils;

/**
 * Saved addresses. Hosts MyPlacesListFragment in route_plan_results_container; the add/edit form
 * (AddMyPlacesFragment) and its place search (GooglePlaceListFragment) are stacked in the same
 * container on the back stack. The form hides this activity's toolbar and sets its own, so the
 * toolbar is set up again whenever the back stack empties.
 */
public class MyPlacesActivity extends CymevioActivityBase implements FragmentManager.OnBackStackChangedListener {

    public static final String SCREEN_NAME = "Saved Address";

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_places);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setUpToolbar();

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.route_plan_results_container, MyPlacesListFragment.newInstance())
                    .commit();
        }
        getSupportFragmentManager().addOnBackStackChangedListener(this);

        UIUtils.setStatusBarColor(this);
        tracker.logScreenName(SCREEN_NAME);
    }

    private void setUpToolbar() {
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("Saved Addresses");
        }
    }

    @Override
    public void onBackStackChanged() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            setUpToolbar();
        }
    }

    @Override
    protected void onDestroy() {
        getSupportFragmentManager().removeOnBackStackChangedListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up leaves the form first, as Back does, and closes the screen from the list.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
