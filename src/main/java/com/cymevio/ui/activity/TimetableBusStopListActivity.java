/*
 * Shows a searchable list of stops for one transit mode and returns the one the user taps to the
 * calling activity. Startup is a chain of two async loads: onCreate asks UserDataDB for recent
 * stops, onUserDataLoaded stores them and asks TimetableDB for the mode's stops, and onStopsLoaded
 * merges both lists into the adapter. Text typed in the query box filters that merged list through
 * filterSearchByStops. A tap puts the chosen Stop into the result Intent and finishes.
 */
package com.cymevio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevio.R;
import com.cymevio.database.TimetableDB;
import com.cymevio.database.UserDataDB;
import com.cymevio.pojo.Stop;
import com.cymevio.pojo.UserData;
import com.cymevio.pojo.local.TimetableRoute;
import com.cymevio.service.request.TimetableRequest;
import com.cymevio.ui.adapter.TimetableBusStopListAdapter;
import com.cymevio.ui.framework.Injector;
import com.cymevio.ui.framework.CymevioActivityBase;
import com.cymevio.ui.listener.RecyclerItemClickListener;
import com.cymevio.util.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class TimetableBusStopListActivity extends CymevioActivityBase implements TextWatcher, View.OnClickListener, TimetableDB.OnStopsLoaded, UserDataDB.OnUserDataLoaded, RecyclerItemClickListener.OnItemClickListener {

    /**
     * Screen label passed to every tracker.logHit call in this activity.
     */
    public static final String SCREEN_NAME = "Bus Stops Search List";
    private TimetableBusStopListAdapter searchByStopAdapter;
    /**
     * Only its stop field is used; onItemClick puts the tapped stop there before returning it.
     */
    private TimetableRequest request = new TimetableRequest();
    @BindView(R.id.search_by_stop_list)
    protected RecyclerView searchByStopListView;
    @BindView(R.id.query)
    protected EditText query;
    @BindView(R.id.stop_auto_complete_clear)
    protected ImageButton clearButton;
    @BindView(R.id.loadingBar)
    protected ProgressBar loadingBar;
    @BindView(R.id.message_view)
    protected ImageView messageView;
    /**
     * Filled by TimetableBusStopListActivity_MembersInjector during the inject call in onCreate;
     * onUserDataLoaded needs it to be non-null.
     */
    protected TimetableDB timetableDB;
    private UserDataDB userDataDB;
    private String mode;
    /**
     * Recent-stop records whose data is a Stop; filled by onUserDataLoaded before onStopsLoaded
     * reads them.
     */
    private List<UserData> recentStops = new ArrayList<>();
    private TimetableRoute route;
    private boolean isFromRouteList;
    /**
     * The merged list the adapter was built with, and the full set that every filter pass starts
     * from.
     */
    private List<Stop> stops = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable_bus_stop_list);
        // Injection must come before the async loads below, because the user-data callback goes
        // straight on to timetableDB.
        Injector.getComponent().inject(this);
        ButterKnife.bind(this);
        // The mode extra scopes both the recent-stop lookup and the stop query; the route extra
        // only narrows the stop query.
        mode = getIntent().getStringExtra("mode");
        route = getIntent().getParcelableExtra("route");
        isFromRouteList = getIntent().getBooleanExtra("isFromRouteList", false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        if (query != null) {
            query.setHint(getResources().getString(R.string.select_your_bus_stop));
            query.setVisibility(View.VISIBLE);
            query.clearFocus();
            query.requestFocus();
            query.addTextChangedListener(this);
        }
        if (clearButton != null) {
            clearButton.setVisibility(View.INVISIBLE);
            clearButton.setOnClickListener(this);
        }
        // Taps are caught by this touch listener, which calls onItemClick with the row's adapter
        // position.
        searchByStopListView.addOnItemTouchListener(new RecyclerItemClickListener(context, this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        searchByStopListView.setLayoutManager(linearLayoutManager);
        searchByStopListView.setItemAnimator(new DefaultItemAnimator());

        userDataDB = new UserDataDB(context);
        // Starts the load chain; the list stays empty and the loading bar shows until
        // onStopsLoaded runs.
        userDataDB.getUserDataAsync("local_recent", "stopCity", Collections.singleton(mode), this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls finish explicitly after the default back handling, so back always closes this
        // screen.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is opened on resume and hidden on pause, so it only shows while the screen
        // is in front.
        UIUtils.showKeyboard(true, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UIUtils.showKeyboard(false, this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    //OnTextChanged
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.INVISIBLE);
        }
        // The text is trimmed, so a query of only spaces counts as empty and shows every stop.
        filterSearchByStops(s.toString().trim());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        if (v != null)
            switch (v.getId()) {
                case R.id.stop_auto_complete_clear:
                    query.setText("");
                    break;

                default:
                    break;
            }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position indexes the adapter's current filtered list, not the full stops list.
        request.stop = searchByStopAdapter.getStops().get(position);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("stop", request.stop);
        intent.putExtras(bundle);
        // The chosen stop goes back under the "stop" extra with result code 3; the caller has to
        // check for that code.
        setResult(3, intent);
        finish();
        if (query != null && query.getText().length() > 0) {
            tracker.logHit(SCREEN_NAME, "Timetable Search", "Filter Used", "Bus Stops");
        } else {
            tracker.logHit(SCREEN_NAME, "Timetable Search", "Filter Unused", "Bus Stops");
        }
    }

    /**
     * Does nothing until onStopsLoaded has built the adapter, so text typed during loading only
     * applies on the next change.
     */
    public void filterSearchByStops(String text) {
        if(stops != null && searchByStopAdapter != null) {
            List<Stop> filteredSearchByStops = new ArrayList<Stop>();
            for (Stop place : stops) {
                // Match is a case-insensitive substring test using Locale.ROOT: "main" matches
                // "Main Street" and "Old Main". A null or empty query keeps every stop.
                if (text == null || text.isEmpty() || place.stopName.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) {
                    filteredSearchByStops.add(place);
                }
            }
            // With no matches, the "no stops found" image replaces the empty list.
            if (filteredSearchByStops.size() > 0) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);
                messageView.setImageResource(R.drawable.icon_no_stops_found);
            }
            // Results are ordered by Stop.sortListByFilter using the query before the adapter gets
            // them.
            Stop.sortListByFilter(filteredSearchByStops, text);
            searchByStopAdapter.setStops(filteredSearchByStops);
        }
    }

    @Override
    public void onUserDataLoaded(List<UserData> userData) {
        recentStops.clear();
        if (userData != null) {
            for (UserData data : userData) {
                // Entries whose data is not a Stop are left out and logged, because onStopsLoaded
                // casts every recent entry to Stop.
                if (data.data instanceof Stop) {
                    recentStops.add(data);
                } else {
                    tracker.logHit(SCREEN_NAME, "onUserDataLoaded", "", "");
                }
            }
        }
        // The stop query starts only after the recent stops are in memory, which keeps
        // onStopsLoaded from merging against an empty list.
        timetableDB.getStopsAsync(this, Collections.singletonList(mode), route, null);
        // The user-data database is closed here because this callback is its last use.
        userDataDB.close();
    }

    @Override
    public void onStopsLoaded(List<Stop> stops) {
        this.stops.clear();
        Set<String> recentStopIds = new HashSet<>();
        // When opened from a route list, recent stops are left out and only the loaded stops show.
        if(!isFromRouteList) {
            for (UserData userData : recentStops) {
                Stop userDataStop = (Stop) userData.data;
                recentStopIds.add(userDataStop.stopId);
                userDataStop.type = 3;
                this.stops.add(userDataStop);
            }
        }
        // Loaded stops that were already added as recent stops are skipped. Example: recent A, B
        // and loaded A, C, D give A(3), B(3), C(4), D(4). B stays even though the query did not
        // return it.
        for (Stop stop : stops) {
            if (!recentStopIds.contains(stop.stopId)) {
                stop.type = 4;
                this.stops.add(stop);
            }
        }
        // A new adapter is made on every load, always with the full list, whatever text is in the
        // query box.
        searchByStopAdapter = new TimetableBusStopListAdapter(context, this.stops);
        searchByStopListView.setAdapter(searchByStopAdapter);
        loadingBar.setVisibility(View.GONE);
    }
}
