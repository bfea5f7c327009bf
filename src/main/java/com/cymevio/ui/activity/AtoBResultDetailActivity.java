/*
 * Shows the detail of one chosen trip, either a timetable itinerary or an online A-to-B itinerary,
 * selected by a string extra on the launching Intent. onCreate uses a layout with a map when Play
 * services and a network are both present, then places the matching detail fragment in the
 * container. onMapReady later draws the same itinerary on the map from the fields onCreate stored.
 * While resumed, the activity listens on the event bus for stop clicks and recentres the map on
 * the clicked stop.
 */
package com.cymevio.ui.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Subscribe;
import com.cymevio.R;
import com.cymevio.pojo.local.AtoBPrivateMode;
import com.cymevio.pojo.local.AtoBResult;
import com.cymevio.pojo.local.TimetableItinerary;
import com.cymevio.service.request.AtoBRequest;
import com.cymevio.service.request.TimetableRequest;
import com.cymevio.ui.fragment.AtoBResultDetailFragment;
import com.cymevio.ui.fragment.AtoBResultMap;
import com.cymevio.ui.fragment.TimetableResultDetailFragment;
import com.cymevio.ui.fragment.TimetableResultMap;
import com.cymevio.ui.framework.CymevioActivityBase;
import com.cymevio.util.MapUtils;
import com.cymevio.util.NetworkUtils;
import com.cymevio.util.UIUtils;

public class AtoBResultDetailActivity extends CymevioActivityBase implements OnMapReadyCallback {

    public static final String SCREEN_NAME = "Timetable Result Detail";

    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    /**
     * Stays null until onMapReady runs, and always stays null when the layout without a map was
     * chosen.
     */
    private GoogleMap googleMap;
    /**
     * Counts layout changes of the app bar; only the third one resizes the collapsing toolbar.
     */
    private int counter = 0;
    /**
     * Null when the Intent lacks the extra, and a null value routes to the timetable branch.
     */
    private String resultType;

    // Timetable map related data
    private TimetableItinerary timetableItinerary;
    private TimetableRequest timetableRequest;

    // AtoB map related variables
    private AtoBResult.Itinerary atobItinerary;
    private AtoBRequest atobRequest;
    /**
     * Used only for drawing the map; the detail fragment is not given it.
     */
    private AtoBPrivateMode atobAtoBPrivateMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map layout needs both Play services and a connection; otherwise the plain layout is
        // used and no map is requested.
        if (UIUtils.isGooglePlayAvailable(context) && NetworkUtils.isNetworkConnected(context)) {
            setContentView(R.layout.activity_atob_result_detail_with_map);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
            collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle("");
            }

            // Earlier layout passes do nothing. On the third pass the collapsing toolbar gets full
            // width and a height from UIUtils.getMapHeight for the screen's pixel height. Later
            // passes push counter past 3 and change nothing.
            appBarLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                    counter++;
                    if (3 == counter) {
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);

                        AppBarLayout.LayoutParams lpa = new AppBarLayout.LayoutParams(
                                AppBarLayout.LayoutParams.MATCH_PARENT,
                                UIUtils.getMapHeight(metrics.heightPixels, context)
                        );
                        collapsingToolbar.setLayoutParams(lpa);
                    }
                }
            });

            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.detail_map);
            // The callback goes to onMapReady, which reads resultType and the itinerary fields
            // that are assigned further down in this method.
            if (mapFragment != null) {
                mapFragment.getMapAsync(this);
            }
        } else {
            setContentView(R.layout.activity_atob_result_detail_without_map);
        }

        tracker.logScreenName(SCREEN_NAME);
        // The extra key is the same text the value is compared with below; any other value, or
        // none, means a timetable result.
        resultType = getIntent().getStringExtra("A-B Results Online");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // equalsIgnoreCase is called on the literal, so a null resultType simply selects the
        // timetable branch.
        if (!"A-B Results Online".equalsIgnoreCase(resultType)) {
            timetableItinerary = getIntent().getParcelableExtra("itinerary");
            timetableRequest = getIntent().getParcelableExtra("request");
            // replace removes any fragment already in the container, so only one detail fragment
            // is shown.
            transaction.replace(R.id.container,
                    TimetableResultDetailFragment.newInstance(timetableRequest, timetableItinerary)).commit();
        } else {
            atobItinerary = getIntent().getParcelableExtra("itineraryOnline");
            atobRequest = getIntent().getParcelableExtra("requestOnline");
            atobAtoBPrivateMode = getIntent().getParcelableExtra("privateMode");
            transaction.replace(R.id.container, AtoBResultDetailFragment.newInstance(atobItinerary, atobRequest)).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes the activity instead of navigating to a parent screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so stop-click events arrive only while the
        // activity is resumed.
        bus.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        // Each tap re-applies the computed map height to the app bar and attaches a behavior whose
        // drag callback always declines.
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);

                // Avoid expanding map on map click
                CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(
                        CoordinatorLayout.LayoutParams.MATCH_PARENT,
                        UIUtils.getMapHeight(metrics.heightPixels, context)
                );

                appBarLayout.setLayoutParams(lp);
                AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(AppBarLayout appBarLayout) {
                        return false;
                    }
                });
                lp.setBehavior(behavior);
            }
        });

        // Uses the same routing as onCreate, so the map shows the itinerary that the detail
        // fragment shows.
        if (!"A-B Results Online".equalsIgnoreCase(resultType)) {
            TimetableResultMap.timetableMapView(googleMap, context, timetableRequest, timetableItinerary);
        } else {
            AtoBResultMap.atobMapView(googleMap, context, atobRequest, atobItinerary, atobAtoBPrivateMode);
        }
    }

    /**
     * **********************
     * Event Subscriber
     * **********************
     */

    /**
     * Update map fragment when Stop is clicked on the timetable map
     */
    @Subscribe
    public void onUpdateMapClicked(TimetableResultMap.OnStopClicked event) {
        // When the layout has no map, or before the map is ready, the event is ignored.
        if (googleMap != null) {
            LatLng latLng = new LatLng(event.stop.stop.lat, event.stop.stop.lon);
            // Centres on the stop at the fixed zoom of 13, whatever the current zoom was.
            MapUtils.moveCamera(googleMap, CameraUpdateFactory.newLatLngZoom(latLng, 13f));
        }
    }

    /**
     * Update map fragment when Stop is clicked on the AtoB map
     */
    @Subscribe
    public void onUpdateMapClicked(AtoBResultMap.OnStopClicked event) {
        if (googleMap != null) {
            // The AtoB event carries the stop directly, unlike the timetable event's nested
            // stop.stop.
            LatLng latLng = new LatLng(event.stop.lat, event.stop.lon);
            MapUtils.moveCamera(googleMap, CameraUpdateFactory.newLatLngZoom(latLng, 13f));
        }
    }
}
