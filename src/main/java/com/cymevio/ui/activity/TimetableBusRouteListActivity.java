/*
 * Shows a searchable list of the bus routes of one mode, or of the routes through one stop, and
 * returns the one the user taps to the calling activity. Startup is a chain of two async loads:
 * onCreate asks UserDataDB for the recent timetable searches, onUserDataLoaded keeps their routes
 * and asks TimetableDB for the routes, and onRoutesLoaded puts the recent routes first and marks
 * them for the adapter. Text typed in the query box filters that list. A tap puts the chosen
 * TimetableRoute into the result Intent and finishes.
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
import com.cymevio.ui.adapter.TimetableBusRouteListAdapter;
import com.cymevio.ui.framework.Injector;
import com.cymevio.ui.framework.CymevioActivityBase;
import com.cymevio.ui.listener.RecyclerItemClickListener;
import com.cymevio.util.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TimetableBusRouteListActivity extends CymevioActivityBase implements TextWatcher, View.OnClickListener, TimetableDB.OnRoutesLoaded, UserDataDB.OnUserDataLoaded, RecyclerItemClickListener.OnItemClickListener {

    public static final String SCREEN_NAME = "Bus Routes Search List";
    private TimetableBusRouteListAdapter searchByRouteAdapter;
    @BindView(R.id.search_by_route_list)
    protected RecyclerView searchByRouteListView;
    @BindView(R.id.query)
    protected EditText query;
    @BindView(R.id.stop_auto_complete_clear)
    protected ImageButton clearButton;
    @BindView(R.id.loadingBar)
    protected ProgressBar loadingBar;
    @BindView(R.id.message_view)
    protected ImageView messageView;
    /**
     * Filled by TimetableBusRouteListActivity_MembersInjector during the inject call in onCreate.
     */
    protected TimetableDB timetableDB;
    private UserDataDB userDataDB;
    private String mode;
    /**
     * The stop the routes must pass through, or null for every route of the mode.
     */
    private Stop stop;
    private boolean isFromStopList;
    /**
     * Routes of the recent searches by route id, most recent first.
     */
    private Map<String, TimetableRoute> recentRoutes = new LinkedHashMap<>();
    /**
     * RECENT_ROUTE_TYPE or OTHER_ROUTE_TYPE for every listed route, for the adapter's clock icon.
     */
    private Map<String, Long> routeTypeById = new HashMap<>();
    /**
     * The merged list the adapter was built with, and the full set that every filter pass starts
     * from.
     */
    private List<TimetableRoute> routes = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable_bus_route_list);
        Injector.getComponent().inject(this);
        ButterKnife.bind(this);
        mode = getIntent().getStringExtra("mode");
        stop = getIntent().getParcelableExtra("stop");
        isFromStopList = getIntent().getBooleanExtra("isFromStopList", false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        query.setHint(getResources().getString(R.string.select_bus_number));
        query.setVisibility(View.VISIBLE);
        query.clearFocus();
        query.requestFocus();
        query.addTextChangedListener(this);
        clearButton.setVisibility(View.INVISIBLE);
        clearButton.setOnClickListener(this);
        searchByRouteListView.addOnItemTouchListener(new RecyclerItemClickListener(context, this));
        searchByRouteListView.setLayoutManager(new LinearLayoutManager(context));
        searchByRouteListView.setItemAnimator(new DefaultItemAnimator());

        tracker.logScreenName(SCREEN_NAME);
        userDataDB = new UserDataDB(context);
        // Starts the load chain; the list stays empty and the loading bar shows until
        // onRoutesLoaded runs.
        userDataDB.getUserDataAsync(null, "requestTimetableOffline", Collections.singleton(mode), this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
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
    protected void onResume() {
        super.onResume();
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

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.INVISIBLE);
        }
        filterRoutes(s.toString().trim());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.stop_auto_complete_clear:
                    query.setText("");
                    break;
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position indexes the adapter's current filtered list.
        TimetableRoute route = searchByRouteAdapter.getTimetableRoutes().get(position);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("route", route);
        intent.putExtras(bundle);
        // The callers tell the route picker apart by result code 2.
        setResult(2, intent);
        finish();
        if (query.getText().length() > 0) {
            tracker.logHit(SCREEN_NAME, "Timetable Search", "Filter Used", "Bus Routes");
        } else {
            tracker.logHit(SCREEN_NAME, "Timetable Search", "Filter Unused", "Bus Routes");
        }
    }

    /**
     * Keeps the routes whose number or name contains the text, ignoring case, numbers starting
     * with it first. Does nothing until onRoutesLoaded has built the adapter.
     */
    public void filterRoutes(String text) {
        if (searchByRouteAdapter != null) {
            List<TimetableRoute> filteredRoutes = new ArrayList<>();
            String filter = text.toLowerCase(Locale.ROOT);
            for (TimetableRoute route : routes) {
                if (filter.isEmpty()
                        || (route.shortName != null && route.shortName.toLowerCase(Locale.ROOT).contains(filter))
                        || (route.longName != null && route.longName.toLowerCase(Locale.ROOT).contains(filter))) {
                    filteredRoutes.add(route);
                }
            }
            if (filteredRoutes.size() > 0) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);
                messageView.setImageResource(R.drawable.icon_no_stops_found);
            }
            if (!filter.isEmpty()) {
                TimetableRoute.sortListByFilter(filteredRoutes, filter);
            }
            searchByRouteAdapter.setTimetableRoutes(filteredRoutes);
        }
    }

    @Override
    public void onUserDataLoaded(List<UserData> userData) {
        recentRoutes.clear();
        if (userData != null) {
            for (UserData data : userData) {
                if (data.data instanceof TimetableRequest) {
                    TimetableRoute route = ((TimetableRequest) data.data).route;
                    if (route != null && route.routeId != null && !recentRoutes.containsKey(route.routeId)) {
                        recentRoutes.put(route.routeId, route);
                    }
                }
            }
        }
        timetableDB.getRoutesAsync(this, mode, stop);
        userDataDB.close();
    }

    @Override
    public void onRoutesLoaded(List<TimetableRoute> loadedRoutes) {
        this.routes.clear();
        routeTypeById.clear();
        Map<String, TimetableRoute> loadedById = new HashMap<>();
        for (TimetableRoute route : loadedRoutes) {
            loadedById.put(route.routeId, route);
        }
        // Recent routes come first. From a stop list only those that pass through the stop are
        // kept, each as loaded for that stop.
        for (Map.Entry<String, TimetableRoute> recent : recentRoutes.entrySet()) {
            TimetableRoute loaded = loadedById.get(recent.getKey());
            if (loaded != null || !isFromStopList) {
                this.routes.add(loaded != null ? loaded : recent.getValue());
                routeTypeById.put(recent.getKey(), TimetableBusRouteListAdapter.RouteListBusViewHolder.RECENT_ROUTE_TYPE);
            }
        }
        for (TimetableRoute route : loadedRoutes) {
            if (!routeTypeById.containsKey(route.routeId)) {
                routeTypeById.put(route.routeId, TimetableBusRouteListAdapter.RouteListBusViewHolder.OTHER_ROUTE_TYPE);
                this.routes.add(route);
            }
        }
        searchByRouteAdapter = new TimetableBusRouteListAdapter(context, this.routes, stop, routeTypeById);
        searchByRouteListView.setAdapter(searchByRouteAdapter);
        loadingBar.setVisibility(View.GONE);
        if (this.routes.isEmpty()) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setImageResource(R.drawable.icon_no_stops_found);
        }
    }
}
