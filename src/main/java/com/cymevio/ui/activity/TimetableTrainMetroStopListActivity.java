/*
 * Drives a stop picker for the transport mode passed in the intent: it either hands the chosen
 * stop straight back to the caller or looks up that stop's routes and returns a full timetable
 * request. Loading is a chain of callbacks: onCreate asks UserDataDB for recent stops,
 * onUserDataLoaded then asks TimetableDB for the mode's stops, and onStopsLoaded merges both into
 * searchByStopList and builds the adapter. Typing filters copies of that list into the adapter. A
 * group click either finishes at once in A-to-B mode or loads routes into the expanded group, and
 * a child click finishes with the request and saves recents.
 */
package com.cymevio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevio.R;
import com.cymevio.database.TimetableDB;
import com.cymevio.database.UserDataDB;
import com.cymevio.pojo.Stop;
import com.cymevio.pojo.UserData;
import com.cymevio.pojo.local.TimetableRoute;
import com.cymevio.service.request.TimetableRequest;
import com.cymevio.ui.adapter.TimetableStopListAdapter;
import com.cymevio.ui.framework.Injector;
import com.cymevio.ui.framework.CymevioActivityBase;
import com.cymevio.util.LocalConfig;
import com.cymevio.util.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/*Timetable train and metro stop list screen*/
public class TimetableTrainMetroStopListActivity extends CymevioActivityBase implements TextWatcher, View.OnClickListener, AbsListView.OnScrollListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupExpandListener, TimetableDB.OnRoutesLoaded, TimetableDB.OnStopsLoaded, UserDataDB.OnUserDataLoaded {

    /**
     * Used as both the screen name and the category of every tracker hit sent from this screen.
     */
    public static final String SCREEN_NAME = "Train Metro Search";
    /**
     * Filled by Injector in onCreate, so it is null until then.
     */
    @Inject
    protected TimetableDB timetableDB;
    /**
     * Groups are stops; the children of the one expanded group are the routes loaded for that
     * stop.
     */
    @BindView(R.id.stops_routes_list)
    protected ExpandableListView stopsRouteList;
    @BindView(R.id.query)
    protected EditText query;
    @BindView(R.id.stop_auto_complete_clear)
    protected ImageButton clearButton;
    @BindView(R.id.message_view)
    protected ImageView messageView;
    /**
     * Routes of the stop clicked last; replaced as a whole in onRoutesLoaded and indexed by child
     * position in onChildClick.
     */
    private List<TimetableRoute> timetableRoutes = new ArrayList<>();
    /**
     * Stays null until onStopsLoaded, and collapseAll and filterSearchByStops skip adapter work
     * while it is null.
     */
    private TimetableStopListAdapter searchByStopAdapter;
    private Stop selectedStop;
    /**
     * Sent back unchanged as the "resourceId" extra of an A-to-B result; it stays 0 when the
     * intent has no "id".
     */
    private int resourceId;
    /**
     * Gathers mode, then stop on group click, then route on child click, and is returned whole in
     * the result bundle.
     */
    private TimetableRequest request;
    /**
     * Unfiltered master list, recents first and then loaded stops; filtering builds new lists from
     * it and never changes it.
     */
    private List<Stop> searchByStopList = new ArrayList<>();
    /**
     * Index of the group expanded last, -1 before any group has been expanded.
     */
    private int previousItem = -1;
    private String hint;
    /**
     * True makes a group click return the stop itself; false makes it load that stop's routes. It
     * is only read from the intent when the "isAtoB" extra exists.
     */
    private boolean isAtoB = false;
    /**
     * Holds only records whose data is a Stop, and is refilled on every onUserDataLoaded.
     */
    private List<UserData> recentStops = new ArrayList<>();
    private UserDataDB userDataDB;

    /*Constructor*/
    public TimetableTrainMetroStopListActivity() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable_train_metro_stop_list);
        // Injection must come before the first use of timetableDB, tracker or bus further down.
        Injector.getComponent().inject(this);

        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        if (request == null) {
            request = new TimetableRequest();
        }
        /*Get mode of selected item*/
        request.mode = getIntent().getStringExtra("mode");

        // hint, id and selectedStop are only read when "isAtoB" is present; otherwise isAtoB stays
        // false and every group click leads to a route lookup.
        if (getIntent().hasExtra("isAtoB")) {
            if (getIntent().hasExtra("hint")) {
                hint = getIntent().getStringExtra("hint");
            }
            if (getIntent().hasExtra("id")) {
                resourceId = getIntent().getIntExtra("id", 0);
            }

            isAtoB = getIntent().getBooleanExtra("isAtoB", true);
            selectedStop = getIntent().getParcelableExtra("selectedStop");
        }
        stopsRouteList.setOnChildClickListener(this);
        stopsRouteList.setOnGroupClickListener(this);
        stopsRouteList.setOnGroupExpandListener(this);
        stopsRouteList.setOnScrollListener(this);

        userDataDB = new UserDataDB(context);
        // Starts the load chain: recent "stopCity" records for this mode come back in
        // onUserDataLoaded, which then requests the stops.
        userDataDB.getUserDataAsync("local_recent", "stopCity", Collections.singleton(request.mode), this);

        tracker.logScreenName(SCREEN_NAME);
        /*To show keyboard*/
        query.setVisibility(View.VISIBLE);

        // Clearing focus before requesting it makes sure the field takes focus again, so the
        // forced keyboard opens for the query field.
        query.clearFocus();
        query.requestFocus();
        UIUtils.showKeyboardForced(this);

        query.addTextChangedListener(this);
        query.setOnClickListener(this);
        // Hidden while the query is empty; onTextChanged shows it again once text is typed.
        clearButton.setVisibility(View.INVISIBLE);
        clearButton.setOnClickListener(this);
        UIUtils.setStatusBarInputColor(this, getResources().getColor((R.color.primary_dark)));
    }

    @Override
    public void onBackPressed() {

        // The keyboard is hidden before finishing, and the zero transition removes the exit
        // animation.
        UIUtils.hideKeyboardImplicit(this);
        super.onBackPressed();
        overridePendingTransition(0, 0);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (query != null) {
            // The hint is set on every resume: the intent's hint in A-to-B mode, which is null
            // when no "hint" extra was sent, or the select_station string otherwise.
            if (isAtoB) {
                query.setHint(hint);
            } else {
                query.setHint(getResources().getString(R.string.select_station));
            }
        }

        // Registered only while resumed, matched by the unregister in onPause.
        bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("stop", request.stop);
        outState.putString("mode", request.mode);
        outState.putParcelable("route", request.route);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home behaves like the back key, and the event still goes on to the superclass
            // afterwards.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        UIUtils.hideKeyboardImplicit(this);
        if (request == null) {
            request = new TimetableRequest();
        }
        // Only the child position is used, because onGroupExpand keeps at most one group open and
        // its children are the routes in timetableRoutes.
        request.route = (TimetableRoute) timetableRoutes.get(childPosition);
        // For TRAM, SUBWAY and FERRY the route id is cleared, so the request is not tied to a
        // single route id. This changes the shared route object in timetableRoutes, and
        // addUserData applies the same rule again.
        if ("TRAM".equalsIgnoreCase(request.mode) || "SUBWAY".equalsIgnoreCase(request.mode) || "FERRY".equalsIgnoreCase(request.mode)) {
            request.route.routeId = null;
        }
        // request.stop was set in onGroupClick; the label has the form stop name + ", Towards " +
        // route description.
        tracker.logHit(SCREEN_NAME, "Train Metro Search", request.mode, request.stop.stopName + ", Towards " + request.route.desc);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("request", request);
        intent.putExtras(bundle);
        // Result code 1 with the parcelled request under "request"; the A-to-B path uses the same
        // code.
        setResult(1, intent);
        finish();
        // finish() only schedules the activity to close, so the recents are still saved after it.
        addStopRecent(request.stop);
        addUserData(request);

        // "Filter Used" is logged when the query field holds any text at click time, and "Filter
        // Unused" when it is empty.
        if (query != null && query.getText().length() > 0) {
            /*To log filter name which used to search Stop names*/
            tracker.logHit(SCREEN_NAME, "Timetable Search", "Filter Used", request.mode + " Stops");
        } else {
            /*Log filter name which not used to search Stop names*/
            tracker.logHit(SCREEN_NAME, "Timetable Search", "Filter Unused", request.mode + " Stops");
        }
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

        // The stop is read from the adapter's list, not from searchByStopList, because group
        // positions refer to the filtered list on screen.
        Stop stop = (Stop) searchByStopAdapter.getSearchByStop().get(groupPosition);
        if (isAtoB) {/*To return the selected stop*/
            addStopRecent(stop);
            UIUtils.hideKeyboardImplicit(this);
            Intent intent = new Intent(this, MainActivity.class);
            // The result carries the stop and the echoed resourceId; no route is looked up on this
            // path.
            intent.putExtra("stop", stop);
            intent.putExtra("resourceId", resourceId);
            setResult(1, intent);
            finish();
        } else {/*To check for routes*/
            // Routes arrive later in onRoutesLoaded; request.stop records which stop they belong
            // to for the child click. Returning false lets the list expand the group.
            timetableDB.getRoutesAsync(this, request.mode, stop);
            request.stop = stop;
        }
        return false;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Keeps only one group open. For example, expanding group 2 and then group 5 collapses 2,
        // scrolls to 5 and sets previousItem to 5.
        if (groupPosition != previousItem) {
            stopsRouteList.collapseGroup(previousItem);
        }
        stopsRouteList.smoothScrollToPosition(groupPosition);
        previousItem = groupPosition;
    }

    /**
     * No scroll behaviour is needed; both methods exist only to satisfy OnScrollListener.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }


    @Override
    public void onRoutesLoaded(List<TimetableRoute> routes) {

        if (this != null) {

            // The stored list must be replaced too, because onChildClick indexes it by child
            // position.
            timetableRoutes = routes;
            searchByStopAdapter.setRoutes(routes);
            searchByStopAdapter.notifyDataSetChanged(); /*To reset groups and content*/
        }
    }

    @Override
    public void onStopsLoaded(List<Stop> stops) {

        if (this != null) {

            // Each recent stop is added, marked type 3, unless the list already has a stop with
            // the same name, ignoring case. The Stop object inside the recent record is changed in
            // place.
            for (UserData userData : recentStops) {

                boolean isRecentPresent = false;
                if ((searchByStopList != null) && (searchByStopList.size() > 0)) {
                    for (Stop stop : searchByStopList) {
                        Stop data = (Stop) userData.data;
                        if (stop.stopName.equalsIgnoreCase((data.stopName))) {
                            isRecentPresent = true;
                        }
                    }
                }

                if (!isRecentPresent && searchByStopList != null) {
                    Stop data = (Stop) userData.data;
                    data.type = 3; //type 3 is for recent
                    searchByStopList.add(data);
                }
            }

            // Loaded stops are matched by stopId rather than by name. For example, with recents A
            // and B already in the list and loaded stops A and C, only C is added if A's ids
            // match.
            for (Stop stopData : stops) {
                boolean isStopPresent = false;
                if (searchByStopList != null) {
                    for (Stop stop : searchByStopList) {
                        if (stopData.stopId.equals(stop.stopId)) {
                            isStopPresent = true;
                        }
                    }
                    if (!isStopPresent) {
                        searchByStopList.add(stopData);
                    }
                }
            }
            /*Set adapter with search by stop list*/
            searchByStopAdapter = new TimetableStopListAdapter(context, searchByStopList, selectedStop, request.mode, R.layout.view_stop_search_list_item, R.layout.view_train_metro_stop_child_item);
            stopsRouteList.setAdapter(searchByStopAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.query:
                    /*Logging the search bar interaction of Timetable train/metro screen*/
                    tracker.logHit(SCREEN_NAME, SCREEN_NAME, "Search Bar Click", request.mode + " Stops");
                    break;

                case R.id.stop_auto_complete_clear:
                    /*To clear text in search bar*/
                    query.setText("");
                    break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // On every change the clear button is toggled and all groups are collapsed, since
        // filtering moves the groups to new positions.
        if (s.length() > 0) { /*To show x button*/
            clearButton.setVisibility(View.VISIBLE);
        } else {  /*To hide x button*/
            clearButton.setVisibility(View.INVISIBLE);
        }
        collapseAll(); /*To filter list*/
        filterSearchByStops(s.toString().trim());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /*To Filter Search By Stops list */
    private void filterSearchByStops(String query) {

        if (searchByStopList != null) {
            List<Stop> filteredSearchByStops = new ArrayList<>();

            for (Stop place : searchByStopList) {
                // The match is a case-insensitive substring test using Locale.ROOT; a null or
                // empty query keeps every stop. For example, "cen" keeps "Central".
                if (query == null || query.isEmpty() || place.stopName.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
                    filteredSearchByStops.add(place);
                }
            }
            // The "no stops found" image is shown whenever nothing matches, even before the
            // adapter exists.
            if (filteredSearchByStops.size() > 0) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);
                messageView.setImageResource(R.drawable.icon_no_stops_found);
            }

            if (searchByStopAdapter != null) {

                // Sorting is applied only for a non-blank query; an empty query keeps the master
                // order, with recents first.
                if (query != null && query.trim().length() > 0) {
                    Stop.sortListByFilter(filteredSearchByStops, query);
                }
                searchByStopAdapter.setStops(filteredSearchByStops, request.mode);
            }
        }
        stopsRouteList.smoothScrollToPosition(0, 0);
    }

    /**
     * Does nothing before onStopsLoaded has created the adapter.
     */
    private void collapseAll() {
        if (searchByStopAdapter != null) {
            int count = searchByStopAdapter.getGroupCount();
            for (int i = 0; i < count; i++) {
                stopsRouteList.collapseGroup(i);
            }
        }
    }

    /**
     * Writes the stop as a "local_recent"/"stopCity" record for the current mode, the same keys
     * onCreate reads, so it appears among the recents next time. Setting nearbyDistance to -1
     * changes the caller's Stop object. The database is closed after the write.
     */
    public void addStopRecent(Stop stop) {
        String deviceID = LocalConfig.getDeviceId(context);
        UserData recentData = new UserData();
        recentData.type = "local_recent"; //offline local data
        recentData.subType = "stopCity";
        recentData.deviceID = deviceID;
        stop.nearbyDistance = -1d; //for all near by distance to set -1 for off line recent
        recentData.data = stop;
        recentData.setModes(Collections.singletonList(request.mode));
        userDataDB.putUserData(recentData);
        userDataDB.close();
    }

    private void addUserData(TimetableRequest timetableRequest) {

        String deviceID = LocalConfig.getDeviceId(context);
        UserData userData = new UserData();
        userData.data = timetableRequest;

        // An existing record with the same uniqueId keeps its type; a new one is stored as
        // "local_recent".
        UserData data = userDataDB.getUserData(userData.data.uniqueId());
        if (data != null) {
            userData.type = data.type;
        } else {
            userData.type = "local_recent"; //store as offline local data
        }

        userData.subType = "requestTimetableOffline"; //store request as offline timetable data
        userData.deviceID = deviceID;
        //user data requesting is set as generic for all above 3 modes in 'Train And Metro' section
        if ("TRAM".equalsIgnoreCase(timetableRequest.mode) || "SUBWAY".equalsIgnoreCase(timetableRequest.mode) || "FERRY".equalsIgnoreCase(timetableRequest.mode)) {
            timetableRequest.route.routeId = null;
        }
        // Modes come from the request field, not from the parameter; from onChildClick both are
        // the same object.
        userData.setModes(Collections.singletonList(request.mode));
        userDataDB.putUserData(userData);
        userDataDB.close();

    }

    @Override
    public void onUserDataLoaded(List<UserData> userData) {
        recentStops.clear();
        if (userData != null) {
            for (UserData data : userData) {
                // Only Stop records go into recentStops; any other record is dropped and logged as
                // a tracker hit.
                if ((data.data instanceof Stop)) {
                    recentStops.add(data);
                } else {
                    tracker.logHit(SCREEN_NAME, "onUserDataLoaded", "", "");
                }
            }
        }
        // Continues the chain: the stops for this mode and request.route come back in
        // onStopsLoaded, which merges them with the recents just collected.
        timetableDB.getStopsAsync(this, Collections.singletonList(request.mode), request.route, null);
        userDataDB.close();
    }

}
