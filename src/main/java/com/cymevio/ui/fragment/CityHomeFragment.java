/*
 * Drives the city home screen: it binds views, reads the current transport mode from the selector,
 * then refreshes saved searches, nearby stops and the message strip from asynchronous callbacks. A
 * single shared TimetableRequest carries the flow: the mode selector sets its mode, a tapped
 * nearby stop sets its stop, and a tapped route row sets its route. The finished request is then
 * parcelled into TimetableResultActivity. Location and connectivity arrive as Otto bus events,
 * while stops, routes and user data come back through the TimetableDB and UserDataDB listeners.
 * onActivityCreated must run before onResume and before any callback.
 */
package com.cymevio.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.cymevio.R;
import com.cymevio.database.NotificationsDB;
import com.cymevio.database.TimetableDB;
import com.cymevio.database.UserDataDB;
import com.cymevio.pojo.Stop;
import com.cymevio.pojo.UserData;
import com.cymevio.pojo.local.Region;
import com.cymevio.pojo.local.TimetableRoute;
import com.cymevio.pojo.national.GpsLocation;
import com.cymevio.receiver.InternetConnectivityReceiver;
import com.cymevio.service.request.TimetableRequest;
import com.cymevio.ui.activity.AtoBResultActivity;
import com.cymevio.ui.activity.NotificationActivity;
import com.cymevio.ui.activity.TimetableBusRouteStopActivity;
import com.cymevio.ui.activity.TimetableResultActivity;
import com.cymevio.ui.activity.TimetableTrainMetroStopListActivity;
import com.cymevio.ui.adapter.TimetableStopListAdapter;
import com.cymevio.ui.framework.Injector;
import com.cymevio.ui.framework.CymevioFragmentBase;
import com.cymevio.ui.listener.SpringAnimationOnTouchListener;
import com.cymevio.ui.view.SingleModeSelectorView;
import com.cymevio.util.LocalConfig;
import com.cymevio.util.UIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CityHomeFragment extends CymevioFragmentBase implements View.OnClickListener,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnGroupExpandListener, TimetableDB.OnRoutesLoaded,
        TimetableDB.OnStopsLoaded, UserDataDB.OnUserDataLoaded, SingleModeSelectorView.OnModeSelected {
    public static final String SCREEN_NAME = "Search Fragment - City";
    @BindView(R.id.message_layout)
    protected ViewGroup messageLayout;
    @BindView(R.id.internet_available)
    protected TextView internetAvailable;
    @BindView(R.id.notification_separator)
    protected View notificationSeparator;
    @BindView(R.id.notification_available)
    protected TextView notificationAvailable;
    @BindView(R.id.main_layout)
    protected ViewGroup mainLayout;
    @BindView(R.id.vehicle_search_mode_selector)
    protected SingleModeSelectorView singleModeSelector;
    @BindView(R.id.nearby_layout)
    protected ViewGroup nearbyLayout;
    @BindView(R.id.stops_routes_list)
    protected ExpandableListView nearbyStopsListView;
    @BindView(R.id.a_to_b_layout)
    protected CardView aToBLayout;
    @BindView(R.id.icon_clock)
    protected ImageView iconClock;
    @BindView(R.id.icon_more)
    protected ImageView iconMore;
    @BindView(R.id.favourite_layout)
    protected ViewGroup favouriteLayout;
    @BindView(R.id.search_by_stop)
    protected TextView searchStop;
    @BindView(R.id.search_a_to_b)
    protected TextView searchAtoB;
    @BindView(R.id.search_by_stop_layout)
    protected ViewGroup searchStopLayout;
    @BindView(R.id.search_a_to_b_layout)
    protected ViewGroup searchAToBLayout;
    /**
     * timetableDB, netConnectivityReceiver and context are read but never assigned in this class.
     * They must already be set when onActivityCreated and onResume run.
     */
    protected TimetableDB timetableDB;
    protected InternetConnectivityReceiver netConnectivityReceiver;
    protected Context context;
    private UserDataDB userDataDB;
    /**
     * Stays false until the first connectivity event arrives. Until then, onResume treats the
     * device as offline, so any pending notification also shows the separator.
     */
    private boolean isNetworkAvailable;
    /**
     * The one request shared by every step. It is created in the constructor so it exists before
     * the view callbacks fill in its mode, stop and route.
     */
    private TimetableRequest request;
    /**
     * Index of the last expanded stop group; it is -1 before any group has been opened.
     */
    private int previousItem = -1;
    private List<TimetableRoute> timetableRoutes;
    /**
     * Holds at most three stops, cut from the start of the list that onStopsLoaded receives.
     */
    private List<Stop> nearbyStops;
    private TimetableStopListAdapter nearbyStopsAdapter;
    /**
     * Null until the first location event. While it is null, showHideNearby keeps the nearby
     * section hidden.
     */
    private Location lastLocation;
    /**
     * Every setFavouriteLayout call appends to this list, and nothing in this class clears it.
     */
    private List<UserData> recentList;
    private LayoutInflater inflater;
    private boolean isNotificationAvailable;
    /**
     * Reused across location events and overwritten in place rather than recreated.
     */
    private GpsLocation gpsLocation;


    public CityHomeFragment() {
        request = new TimetableRequest();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Injector.getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept because singleModeSetup and setFavouriteLayout inflate views outside this method.
        this.inflater = inflater;
        return inflater.inflate(R.layout.fragment_city_home, container, false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up only here, from getView(), so every field annotated with BindView
        // stays null until this point.
        ButterKnife.bind(this, getView());
        userDataDB = new UserDataDB(context);
        favouriteLayout.setOnClickListener(this);
        searchAToBLayout.setOnClickListener(this);
        searchStopLayout.setOnClickListener(this);
        aToBLayout.setOnClickListener(this);
        notificationAvailable.setOnClickListener(this);
        // The selector is built from the current region's modes and then asked for its selected
        // mode. This sets request.mode before the label and the adapter below depend on it.
        singleModeSelector.singleModeSetup(this, inflater, Region.getCurrRegion().modes);
        request.mode = singleModeSelector.getSelectedMode();

        // FERRY gets the jetty label, BUS gets the bus-stop-number label, and every other mode
        // gets the station-name label. onModeSelected repeats the same choice on each mode change.
        if (request.mode.equalsIgnoreCase("FERRY")) {
            searchStop.setText(getResources().getString(R.string.search_by_jetty));
        } else if (request.mode.equalsIgnoreCase("BUS")) {
            searchStop.setText(getResources().getString(R.string.search_by_bus_stop_number));

        } else {
            searchStop.setText(getResources().getString(R.string.search_by_station_name));

        }
        searchStopLayout.setOnTouchListener(new SpringAnimationOnTouchListener(this));
        searchAToBLayout.setOnTouchListener(new SpringAnimationOnTouchListener(this));
        // The A-to-B entry is hidden here and stays hidden in every branch of onModeSelected.
        searchAToBLayout.setVisibility(View.GONE);
        iconClock.setColorFilter(getResources().getColor(R.color.primary));

        iconMore.setColorFilter(getResources().getColor(R.color.light_gray_primary));
        nearbyStopsListView.setOnChildClickListener(this);
        nearbyStopsListView.setOnGroupClickListener(this);
        nearbyStopsListView.setOnGroupExpandListener(this);
        // nearbyStops is normally still null at this point. onStopsLoaded later gives the adapter
        // its stops and attaches it to the list.
        nearbyStopsAdapter = new TimetableStopListAdapter(context, nearbyStops, null, request.mode,
                R.layout.view_nearby_stop_item, R.layout.view_home_train_metro_stop_child_item);
        // With no location known yet, this call hides the nearby section.
        showHideNearby();
        tracker.logScreenName(SCREEN_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the saved offline timetable requests for the current mode each time the screen
        // returns. The results arrive in onUserDataLoaded.
        userDataDB.getUserDataAsync(null, "requestTimetableOffline", Collections.singleton(request.mode), this);
        // Registered here and unregistered in onPause. The two calls must stay paired, because
        // Android throws when unregistering a receiver that is not registered.
        getActivity().registerReceiver(netConnectivityReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        UIUtils.showKeyboard(false, getActivity());

        NotificationsDB db = new NotificationsDB(context);
        // For example, a count of 1 shows "1 Notification Available", a count of 3 shows "3
        // Notifications Available", and 0 hides the label.
        int count = db.getNotificationStatusCount();
        if (count > 0) {
            notificationAvailable.setVisibility(View.VISIBLE);
            if (count > 1) {
                notificationAvailable.setText(String.format("%d Notifications Available", count));
            } else {

                notificationAvailable.setText(String.format("%d Notification Available", count));
            }
            isNotificationAvailable = true;
        } else {
            notificationAvailable.setVisibility(View.GONE);
            isNotificationAvailable = false;
        }

        // The separator sits between the notification label and the offline label, so it shows
        // only when both labels can be visible.
        if (isNotificationAvailable && !isNetworkAvailable) {
            notificationSeparator.setVisibility(View.VISIBLE);

        } else {
            notificationSeparator.setVisibility(View.GONE);
        }
        db.close();

    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(netConnectivityReceiver);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. favourite_layout is registered as a listener in
        // onActivityCreated but has no case here, so a click on it does nothing.
        if (v != null) {
            switch (v.getId()) {
                case R.id.notification_available:
                    tracker.logHit(SCREEN_NAME, "Notification label", "clicked", "");
                    Intent notificationIntent = new Intent(context, NotificationActivity.class);
                    getActivity().startActivity(notificationIntent);
                    break;
                case R.id.search_by_stop_layout:
                    tracker.logHit(SCREEN_NAME, "Local Search", "Transit by station", request.mode);
                    // Non-bus modes open a station list for a result, which comes back through
                    // onActivityResult. Bus mode opens the route/stop screen directly and expects
                    // no result.
                    if (!"BUS".equalsIgnoreCase(request.mode)) {
                        Intent intent = new Intent(context, TimetableTrainMetroStopListActivity.class);
                        intent.putExtra("mode", request.mode);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivityForResult(intent, 1);
                    } else {
                        Intent intent = new Intent(context, TimetableBusRouteStopActivity.class);
                        intent.putExtra("mode", request.mode);
                        startActivity(intent);
                    }
                    break;

                case R.id.search_a_to_b_layout:
                    tracker.logHit(SCREEN_NAME, "Local Search", "Transit by A to B", request.mode);
                    // isLocal true together with requestMode asks for an offline search in the
                    // current mode. The a_to_b_layout case below sends isLocal false and no mode
                    // instead.
                    Intent resultActivityIntent = new Intent(context, AtoBResultActivity.class);
                    resultActivityIntent.putExtra("requestMode", request.mode);
                    resultActivityIntent.putExtra("isLocal", true);
                    getActivity().startActivity(resultActivityIntent);
                    break;
                case R.id.a_to_b_layout:
                    tracker.logHit(SCREEN_NAME, "Online Search", "Transit to your destination", "");
                    Intent atobResultIntent = new Intent(context, AtoBResultActivity.class);
                    atobResultIntent.putExtra("isLocal", false);
                    atobResultIntent.putExtra("subType", "requestAtobOnline");
                    getActivity().startActivity(atobResultIntent);
                    break;
            }
        }
    }

    /**
     * Stores the stop as a local_recent entry with subType stopCity, tagged with the current mode,
     * then closes userDataDB.
     */
    public void addRecent(Stop stop) {
        String deviceID = LocalConfig.getDeviceId(context);
        UserData recentData = new UserData();
        recentData.type = "local_recent";
        recentData.subType = "stopCity";
        recentData.deviceID = deviceID;
        recentData.data = stop;
        recentData.setModes(Collections.singletonList(request.mode));
        userDataDB.putUserData(recentData);
        userDataDB.close();
    }

    /**
     * Works like addRecent, but stores a GPS position under subType location with no mode list.
     */
    public void addLocationRecent(GpsLocation location) {
        String deviceID = LocalConfig.getDeviceId(context);
        UserData recentData = new UserData();
        recentData.type = "local_recent";
        recentData.subType = "location";
        recentData.deviceID = deviceID;
        recentData.data = location;
        recentData.setModes(null);
        userDataDB.putUserData(recentData);
        userDataDB.close();
    }

    private void showHideNearby() {
        // The section shows only when a location is known and there is at least one stop; null or
        // empty stops hide it.
        if (lastLocation != null && nearbyStops != null && nearbyStops.size() > 0) {
            nearbyLayout.setVisibility(View.VISIBLE);
        } else {
            nearbyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the favourite strip by removing the old rows and inflating one row per entry, in
     * the given order. local_recent entries get the clock icon. Other types with subType
     * requestTimetableOffline get the filled favourite icon. Modes other than BUS, TRAM, SUBWAY
     * and FERRY leave the row text as inflated.
     */
    private void setFavouriteLayout(List<UserData> favouriteList) {
        favouriteLayout.removeAllViews();
        if (recentList == null) {
            recentList = new ArrayList<>();
        }
        if (favouriteList != null) {
            recentList.addAll(favouriteList);
            for (final UserData favourite : favouriteList) {
                // Inflated with no parent; the row is attached to favouriteLayout further down.
                View recentView = inflater.inflate(R.layout.view_home_timetable_recent_fav_list_item, null);

                //initializing controls
                ImageView recentFavIcon = (ImageView) recentView.findViewById(R.id.recent_fav_icon);
                TextView stop = (TextView) recentView.findViewById(R.id.stop_name);
                TextView route = (TextView) recentView.findViewById(R.id.route);
                TextView towards = (TextView) recentView.findViewById(R.id.towards);

                if (favourite.data != null) {
                    if (favourite.type.equalsIgnoreCase("local_recent")) {
                        TimetableRequest favoriteData = (TimetableRequest) favourite.data;
                        // A bus row shows the route short name, "From" plus the boarding stop, and
                        // the part of the long name after " To ". For example, "Central To
                        // Harbour" gives "To Harbour". A long name without " To " leaves the
                        // towards text as inflated.
                        if ("BUS".equalsIgnoreCase(favoriteData.mode)) {
                            stop.setText(favoriteData.route.shortName);
                            route.setVisibility(View.VISIBLE);
                            route.setText(("From " + favoriteData.stop.stopName));
                            towards.setVisibility(View.VISIBLE);
                            String[] towardsText = favoriteData.route.longName.split(" To ");
                            if (towardsText.length >= 2) {
                                towards.setText(("To " + towardsText[1]));
                            }

                        } else if ("TRAM".equalsIgnoreCase(favoriteData.mode) || "SUBWAY".equalsIgnoreCase(favoriteData.mode) || "FERRY".equalsIgnoreCase(favoriteData.mode)) {
                            // Tram, subway and ferry rows show the stop name and "Towards" plus
                            // the route description, and hide the route line.
                            towards.setVisibility(View.VISIBLE);
                            towards.setText(("Towards " + favoriteData.route.desc));
                            stop.setText(favoriteData.stop.stopName);
                            route.setVisibility(View.GONE);
                        }
                        recentFavIcon.setImageResource(R.drawable.icon_clock);
                        recentFavIcon.setColorFilter(recentView.getResources().getColor(R.color.accent));
                    } else if (favourite.subType.equalsIgnoreCase("requestTimetableOffline")) {
                        TimetableRequest favoriteData = (TimetableRequest) favourite.data;
                        if ("BUS".equalsIgnoreCase(favoriteData.mode)) {
                            stop.setText(favoriteData.route.shortName);
                            route.setText(("From " + favoriteData.stop.stopName));
                            towards.setVisibility(View.VISIBLE);
                            String[] towardsText = favoriteData.route.longName.split(" To ");
                            if (towardsText.length >= 2) {
                                towards.setText(("To " + towardsText[1]));
                            }
                            recentFavIcon.setImageResource(R.drawable.icon_favorite_filled);
                            recentFavIcon.setColorFilter(recentView.getResources().getColor(R.color.accent));

                        } else if ("TRAM".equalsIgnoreCase(favoriteData.mode) || "SUBWAY".equalsIgnoreCase(favoriteData.mode) || "FERRY".equalsIgnoreCase(favoriteData.mode)) {
                            towards.setVisibility(View.VISIBLE);
                            towards.setText(("Towards " + favoriteData.route.desc));
                            stop.setText(favoriteData.stop.stopName);
                            route.setVisibility(View.GONE);
                            recentFavIcon.setImageResource(R.drawable.icon_favorite_filled);
                            recentFavIcon.setColorFilter(recentView.getResources().getColor(R.color.accent));
                        }
                    }
                }
                favouriteLayout.addView(recentView);
                recentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click writes the entry again, then passes its stored request to
                        // TimetableResultActivity.
                        userDataDB.putUserData(favourite);
                        TimetableRequest request = (TimetableRequest) favourite.data;
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("request", request);
                        Intent resultIntent = new Intent(context, TimetableResultActivity.class);
                        resultIntent.putExtras(bundle);
                        startActivity(resultIntent);
                    }
                });
            }
        }
    }

    @Override
    public void onModeSelected(String mode) {
        // Each mode change re-queries nearby stops for the last known location and reloads saved
        // requests for the new mode.
        request.mode = mode;
        tracker.logHit(SCREEN_NAME, "Mode changed", request.mode, "");
        // The stop list is cleared before the new query so stops from the old mode are not shown
        // meanwhile. They are the nearby stops of the new mode, not those of a route chosen earlier.
        if (mode != null) {
            nearbyStopsAdapter.setStops(null, request.mode);
            timetableDB.getStopsAsync(this, Collections.singletonList(request.mode), null, lastLocation);
        }
        // Saved requests for the new mode are delivered to onUserDataLoaded.
        userDataDB.getUserDataAsync(null, "requestTimetableOffline", Collections.singleton(request.mode), this);
        // The label choice matches onActivityCreated, and both branches keep the A-to-B entry
        // hidden.
        if (request.mode.equalsIgnoreCase("FERRY")) {
            searchAToBLayout.setVisibility(View.GONE);
            searchStop.setText(getResources().getString(R.string.search_by_jetty));
        } else {
            if (request.mode.equalsIgnoreCase("BUS")) {
                searchStop.setText(getResources().getString(R.string.search_by_bus_stop_number));

            } else {
                searchStop.setText(getResources().getString(R.string.search_by_station_name));

            }
            searchAToBLayout.setVisibility(View.GONE);

        }
    }


    /**
     * Otto bus handler for connectivity changes. It updates the flag that onResume reads, then the
     * separator, the offline label and the message strip.
     */
    @Subscribe
    public void internetConnectionCheck(InternetConnectivityReceiver.OnInternetConnected e) {
        Animation scaleDown = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        Animation scaleUp = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
        isNetworkAvailable = e.isConnected;
        if (isNotificationAvailable && !isNetworkAvailable) {
            notificationSeparator.setVisibility(View.VISIBLE);
        } else {
            notificationSeparator.setVisibility(View.GONE);
        }
        if (isNetworkAvailable) {
            internetAvailable.setVisibility(View.GONE);
        } else {
            internetAvailable.setVisibility(View.VISIBLE);
        }
        // A pending notification also keeps the message strip shown, whatever the connectivity.
        if ((isNotificationAvailable) || !isNetworkAvailable) {
            // Shows the strip only if it is not already visible. After a 400 ms delay, the main
            // layout and the strip slide down together.
            if (messageLayout.getVisibility() != View.VISIBLE) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mainLayout.startAnimation(scaleDown);
                        messageLayout.startAnimation(scaleDown);
                        messageLayout.setVisibility(View.VISIBLE);
                    }
                }, 400);
            }
        } else {
            // Hides the strip only if it is visible. Both views slide up, and the strip becomes
            // GONE when the animation ends, so it stays visible during the slide.
            if (messageLayout.getVisibility() == View.VISIBLE) {
                messageLayout.startAnimation(scaleUp);
                mainLayout.startAnimation(scaleUp);
                scaleUp.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        messageLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        // childPosition indexes the routes that onRoutesLoaded delivered for the stop chosen in
        // onGroupClick.
        request.route = timetableRoutes.get(childPosition);
        // The distance is set to -1 before the stop is saved, here and in the bus branch of
        // onGroupClick.
        request.stop.nearbyDistance = -1;
        // Saves the stop as a recent entry and the whole request as an offline timetable entry,
        // then opens the results with that request.
        addRecent(request.stop);
        addUserData(request);

        Intent intent = new Intent(context, TimetableResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("request", request);
        intent.putExtras(bundle);
        startActivity(intent);
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        // The tapped group supplies request.stop, and the old routes are cleared so the previous
        // stop's rows don't linger. Non-bus modes load the routes, which arrive in onRoutesLoaded
        // as the child rows. Bus mode saves the stop and opens the bus route screen instead.
        if (nearbyStopsAdapter != null) {
            tracker.logHit(SCREEN_NAME, "Recent", "clicked", "");
            request.stop = (Stop) nearbyStopsAdapter.getSearchByStop().get(groupPosition);
            nearbyStopsAdapter.setRoutes(null);
            if (!"BUS".equalsIgnoreCase(request.mode)) {
                timetableDB.getRoutesAsync(this, request.mode, request.stop);
            } else {
                request.stop.nearbyDistance = -1;
                addRecent(request.stop);
                Intent intent = new Intent(context, TimetableBusRouteStopActivity.class);
                intent.putExtra("mode", request.mode);
                intent.putExtra("stop", request.stop);
                startActivity(intent);
            }
        }
        // Returning false lets the list expand the group, which in turn calls onGroupExpand.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode. Result code 1 carries a finished request under
        // "request", which is opened in TimetableResultActivity.
        switch (resultCode) {
            case 1:
                TimetableRequest request = data.getParcelableExtra("request");
                Intent intent = new Intent(context, TimetableResultActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("request", request);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }


    /**
     * Saves the request as an offline timetable entry. The type is copied from any existing entry
     * with the same uniqueId, so a favourite stays a favourite; otherwise the entry becomes
     * local_recent. For tram, subway and ferry, the route id is set to null on the passed request
     * itself, after the lookup.
     */
    private void addUserData(TimetableRequest timetableRequest) {
        String deviceID = LocalConfig.getDeviceId(context);
        final UserData userData = new UserData();
        userData.data = timetableRequest;
        //checking if favourited
        UserData existingRecent = userDataDB.getUserData(userData.data.uniqueId());
        if (existingRecent != null) {
            userData.type = existingRecent.type;
        } else {
            userData.type = "local_recent";
        }
        userData.subType = "requestTimetableOffline";
        userData.deviceID = deviceID;
        if ("TRAM".equalsIgnoreCase(timetableRequest.mode) || "SUBWAY".equalsIgnoreCase(timetableRequest.mode) || "FERRY".equalsIgnoreCase(timetableRequest.mode)) {
            timetableRequest.route.routeId = null;
        }
        // The mode tag comes from the field request; the only caller in this class passes that
        // same object.
        userData.setModes(Collections.singletonList(request.mode));
        userDataDB.putUserData(userData);
        userDataDB.close();
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Keeps a single group open: expanding a new group collapses the previous one. On the
        // first expansion previousItem is -1.
        if (groupPosition != previousItem)
            nearbyStopsListView.collapseGroup(previousItem);
        nearbyStopsListView.setSelectedGroup(groupPosition);
        previousItem = groupPosition;
    }

    @Override
    public void onRoutesLoaded(List<TimetableRoute> routes) {
        // Results that arrive after the fragment has left its activity are ignored.
        if (getActivity() != null) {
            this.timetableRoutes = routes;
            nearbyStopsAdapter.setRoutes(timetableRoutes);
            nearbyStopsAdapter.notifyDataSetChanged();
            // Resizes the list height so it fits the new child rows.
            UIUtils.setListViewHeightBasedOnChildren(nearbyStopsListView);
        }
    }

    /**
     * Otto bus handler. While attached, each non-null location re-queries nearby stops and records
     * the position, with the current time, as a recent location.
     */
    @Subscribe
    public void onLocationChanged(Location location) {
        if (location != null && getActivity() != null) {
            this.lastLocation = location;
            timetableDB.getStopsAsync(this, Collections.singletonList(request.mode), null, this.lastLocation);
            if (gpsLocation == null) {
                gpsLocation = new GpsLocation();
            }
            gpsLocation.lat = location.getLatitude();
            gpsLocation.lon = location.getLongitude();
            gpsLocation.updateTime = System.currentTimeMillis();
            addLocationRecent(gpsLocation);
        }
    }

    @Override
    public void onStopsLoaded(List<Stop> stops) {
        if (getActivity() != null) {
            // Keeps the first three stops. For example, five stops give stops 0 to 2, two stops
            // stay as two, and null stays null.
            if (stops != null && stops.size() > 3) {
                nearbyStops = stops.subList(0, 3);
            } else {
                nearbyStops = stops;
            }
            nearbyStopsAdapter.setStops(nearbyStops, request.mode);
            // The adapter is reattached on every load; the first load is where the list first
            // receives it.
            nearbyStopsListView.setAdapter(nearbyStopsAdapter);
            if (lastLocation != null) {
                UIUtils.setListViewHeightBasedOnChildren(nearbyStopsListView);
            }
        }
        // Runs even when the fragment is detached, updating the nearby section from whatever
        // nearbyStops now holds.
        showHideNearby();
    }

    /**
     * Keeps only the entries holding a TimetableRequest, sorts favourites first and shows at most
     * two. For example, [recent A, favorite B, recent C] sorts to [B, A, C] and shows B then A.
     * The layout is shown whenever the input list is non-empty, even if no entry survives the
     * filter.
     */
    @Override
    public void onUserDataLoaded(List<UserData> userData) {
        List<UserData> userDataList = new ArrayList<>();
        if (userData != null && userData.size() > 0) {
            for (UserData data : userData) {
                if (data.data instanceof TimetableRequest) {
                    userDataList.add(data);
                }
            }
            Collections.sort(userDataList, new ComparatorUserDataType());
            if (userDataList.size() > 2)
                setFavouriteLayout(userDataList.subList(0, 2));
            else
                setFavouriteLayout(userDataList);
            favouriteLayout.setVisibility(View.VISIBLE);
        } else {
            favouriteLayout.setVisibility(View.GONE);
        }
    }

    public static class OnFragmentVisible {
    }

    /**
     * Favourites ("favorite", compared without regard to case) sort before everything else. Any
     * other pair compares as equal, so entries of the same kind keep their existing order.
     */
    public static class ComparatorUserDataType implements Serializable, Comparator<UserData> {
        @Override
        public int compare(UserData u1, UserData u2) {
            // only a favourite compared against a non-favourite moves ahead
            int result = 0;
            // For example, favorite against local_recent gives -1, local_recent against favorite
            // gives 1, and two favourites or two non-favourites give 0.
            if (!u1.type.equalsIgnoreCase("favorite") || !u2.type.equalsIgnoreCase("favorite")) {
                if (u1.type.equalsIgnoreCase("favorite")) result = -1;
                else if (u2.type.equalsIgnoreCase("favorite")) result = 1;
            }
            return result;
        }
    }

}
