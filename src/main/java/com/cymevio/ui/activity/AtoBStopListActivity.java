/*
 * Lets the user pick a place for one end of a journey and returns it to the caller as result code
 * 1, with "stop" and "resourceId" extras. The place can come from local timetable stops, recent
 * stops, saved addresses, Google Places autocomplete, nearby places or the current location.
 * onCreate reads the caller's extras and starts several async loads: recent stops, with saved
 * addresses chained after them, timetable stops and possibly nearby places. Each text change
 * reruns three in-memory filters and sends an autocomplete request, and every callback refills its
 * adapter and resizes the lists. Location arrives as bus events, and only between onResume and
 * onPause.
 */
package com.cymevio.ui.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.cymevio.R;
import com.cymevio.database.TimetableDB;
import com.cymevio.database.UserDataDB;
import com.cymevio.pojo.GoogleNearbyPlace;
import com.cymevio.pojo.GooglePlaceAutoComplete;
import com.cymevio.pojo.MyPlaces;
import com.cymevio.pojo.Stop;
import com.cymevio.pojo.UserData;
import com.cymevio.pojo.local.Region;
import com.cymevio.service.impl.GooglePlacesService;
import com.cymevio.service.request.GoogleNearbyPlacesRequest;
import com.cymevio.service.request.GooglePlaceAutoCompleteRequest;
import com.cymevio.service.request.GooglePlaceDetailsRequest;
import com.cymevio.service.response.GoogleNearbyPlaceWrapper;
import com.cymevio.service.response.GooglePlaceAutoCompleteWrapper;
import com.cymevio.service.response.GooglePlaceDetailsWrapper;
import com.cymevio.ui.adapter.AtoBStopListAdapter;
import com.cymevio.ui.adapter.GoogleNearbyPlaceAdapter;
import com.cymevio.ui.adapter.GooglePlaceAutocompleteAdapter;
import com.cymevio.ui.adapter.LocalStopListAdapter;
import com.cymevio.ui.adapter.MyPlacesAdapter;
import com.cymevio.ui.framework.Injector;
import com.cymevio.ui.framework.CymevioActivityBase;
import com.cymevio.util.LanguageUtils;
import com.cymevio.util.Ln;
import com.cymevio.util.LocalConfig;
import com.cymevio.util.LocationUtils;
import com.cymevio.util.NetworkUtils;
import com.cymevio.util.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own listener for text, clicks, list items, both database loads and all three
 * Places callbacks, so every reply updates the same fields and views.
 */
public class AtoBStopListActivity extends CymevioActivityBase implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener,
        TimetableDB.OnStopsLoaded, UserDataDB.OnUserDataLoaded, GooglePlacesService.GooglePlaceDetailsCallback,
        GooglePlacesService.GooglePlacesCallback, GooglePlacesService.NearbyPlacesCallback {

    /**
     * Passed as the first two arguments of every tracker.logHit call on this screen.
     */
    public static final String SCREEN_NAME = "A-B Stop List";
    @BindView(R.id.query)
    protected EditText query;

    @BindView(R.id.stop_auto_complete_clear)
    protected ImageButton clearButton;

    @BindView(R.id.stop_list_layout)
    protected ScrollView stopListLayout;

    @BindView(R.id.message_view)
    protected ImageView messageView;

    @BindView(R.id.stopsListContainer)
    protected ViewGroup stopsListContainer;

    @BindView(R.id.my_location_layout)
    protected ViewGroup myLocationLayout;

    @BindView(R.id.my_location_icon)
    protected ImageView myLocationIcon;

    @BindView(R.id.saved_address_list_layout)
    protected ViewGroup savedAddressListLayout;

    @BindView(R.id.saved_address_list)
    protected ListView savedAddressListView;

    @BindView(R.id.recent_search_list_layout)
    protected ViewGroup recentSearchLayout;

    @BindView(R.id.recent_search_list)
    protected ListView recentSearchListView;

    @BindView(R.id.clear_recent)
    protected TextView clearRecentSearchButton;

    @BindView(R.id.search_list_layout)
    protected ViewGroup searchListLayout;

    @BindView(R.id.search_list)
    protected ListView searchListView;

    @BindView(R.id.nearby_search_list_layout)
    protected ViewGroup nearbyPlaceListLayout;

    @BindView(R.id.nearby_place_list)
    protected ListView nearbyPlaceListView;

    @BindView(R.id.local_stop_list)
    protected ListView localStopListView;

    /**
     * These three are never assigned in this class; the Injector call in onCreate has to run
     * before timetableDB is first used there.
     */
    protected TimetableDB timetableDB;

    protected LocationUtils locationUtils;

    protected GooglePlacesService googlePlacesService;

    private MyPlacesAdapter myPlacesAdapter;

    private AtoBStopListAdapter recentSearchAdapter;

    private LocalStopListAdapter localStopsListAdapter;

    private GooglePlaceAutocompleteAdapter adapter;

    private GoogleNearbyPlaceAdapter nearbyPlaceAdapter;

    /**
     * Unfiltered saved addresses from the second user-data load. It is empty until then, so the
     * saved-address section stays hidden.
     */
    private List<MyPlaces> savedPlaces;

    /**
     * Unmodifiable list of every recent stop. Null means not loaded yet or cleared with the clear
     * button, and filterRecentStops then hides the section.
     */
    private List<Stop> recentStops = null;

    /**
     * Full stop list from timetableDB; filterLocalStopList sorts it in place on every text change.
     */
    private List<Stop> localStopsList;

    /**
     * Reused buffer holding at most 10 matches; it is cleared and refilled on each filter and
     * handed to the local stop adapter.
     */
    private List<Stop> filterLocalStopList;

    /**
     * Rebuilt from each location event; null until the first one arrives.
     */
    private Stop myLocation;

    /**
     * For autocomplete picks, holds the name and description until the details reply adds the
     * coordinates.
     */
    private Stop selectedStop;

    /**
     * Supplied by the caller and passed to every adapter built here.
     */
    private Stop filterStop;

    /**
     * Sent back unchanged with the result so the caller can tell which field the pick fills; 0
     * when the extra is absent.
     */
    private int resourceId;

    /**
     * Defaults to true when the extra is missing. True keeps the my-location row hidden and skips
     * the nearby-places fetch in onCreate.
     */
    private boolean isMyLocationSet;

    private UserDataDB userDataDB;

    // false until the recent stops have been loaded; the next load delivers saved addresses
    private boolean isFirst = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atob_stop_list);
        Injector.getComponent().inject(this);
        ButterKnife.bind(this);
        String hint = getIntent().getStringExtra("hint");
        ArrayList<String> modes = getIntent().getStringArrayListExtra("modes");
        resourceId = getIntent().getIntExtra("id", 0);
        filterStop = getIntent().getParcelableExtra("filterStop");
        isMyLocationSet = getIntent().getBooleanExtra("isMyLocationSet", true);
        userDataDB = new UserDataDB(context);
        // First user-data request, for recent stops; onUserDataLoaded chains the saved-address
        // request after it.
        userDataDB.getUserDataAsync(null, "stopCity", null, this);
        adapter = new GooglePlaceAutocompleteAdapter(context, new ArrayList());
        nearbyPlaceAdapter = new GoogleNearbyPlaceAdapter(context, new ArrayList<>());
        myLocationLayout.setOnClickListener(this);
        myLocationIcon.setColorFilter(getResources().getColor(R.color.light_gray_secondary));
        savedAddressListView.setOnItemClickListener(this);
        recentSearchListView.setOnItemClickListener(this);
        clearRecentSearchButton.setOnClickListener(this);
        searchListView.setAdapter(adapter);
        searchListView.setOnItemClickListener(this);
        localStopListView.setOnItemClickListener(this);
        // Starts with no stops and no recents. onStopsLoaded and onUserDataLoaded fill these in,
        // in whichever order they finish.
        localStopsListAdapter = new LocalStopListAdapter(context, null, null, filterStop);
        localStopListView.setAdapter(localStopsListAdapter);
        nearbyPlaceListView.setAdapter(nearbyPlaceAdapter);
        nearbyPlaceListView.setOnItemClickListener(this);
        nearbyPlaceListLayout.setVisibility(View.GONE);
        query.setVisibility(View.VISIBLE);
        query.setHint(hint);
        query.clearFocus();
        query.requestFocus();
        query.addTextChangedListener(this);
        // Hidden until text is typed; onTextChanged switches it on and off.
        clearButton.setVisibility(View.INVISIBLE);
        clearButton.setOnClickListener(this);
        clearButton.setColorFilter(getResources().getColor(R.color.hint_foreground_material_dark));
        myPlacesAdapter = new MyPlacesAdapter(context, new ArrayList(), filterStop, false);
        savedAddressListView.setAdapter(myPlacesAdapter);
        // The restored query is applied after the text listener is attached, so its filters run.
        // onResume keeps it and runs the filters again.
        if (savedInstanceState != null && query!=null) {
            query.setText(savedInstanceState.getString("query"));
        }
        if (!isMyLocationSet) {
            // myLocation is still null here, so the request is centred on the current region's
            // bounds point.
            fetchNearByPlacesFromGoogleServer();
        }
        // Passes the caller's modes list to the stop load; the reply arrives in onStopsLoaded.
        timetableDB.getStopsAsync(this, modes, null, null);
        if (!myPlacesAdapter.getMyPlaces().isEmpty()) {
            savedAddressListLayout.setVisibility(View.VISIBLE);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // Offline, the row starts hidden, though onTextChanged or onLocationChanged can show it
        // again.
        if (!NetworkUtils.isNetworkConnected(context)) {
            myLocationLayout.setVisibility(View.GONE);
        }
        UIUtils.setStatusBarColor(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to restore the typed query.
        outState.putString("query", query.getText().toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bus events, including locations, reach onLocationChanged only while registered; onPause
        // unregisters.
        bus.register(this);
        Handler handler = new Handler();
        // The keyboard is shown 300 ms later through a Handler created on this thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UIUtils.showKeyboard(true, AtoBStopListActivity.this);
            }
        }, 300);
        if (query != null) {
            query.clearFocus();
            query.requestFocus();
            // Setting the current text again fires onTextChanged with it. That refreshes every
            // section for the query on each resume, keeping any query restored in onCreate.
            query.setText(query.getText().toString());
            query.setSelection(query.getText().length());
        }
        locationUtils.getLastKnownLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
        UIUtils.showKeyboard(false, this);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.my_location_layout:
                    // Every selection path returns result code 1 with "stop" and "resourceId"
                    // extras, then finishes.
                    tracker.logHit(SCREEN_NAME, SCREEN_NAME, "My Location", "Selected");
                    Intent intent = new Intent(this, AtoBResultActivity.class);
                    intent.putExtra("stop", myLocation);
                    intent.putExtra("resourceId", resourceId);
                    setResult(1, intent);
                    finish();
                    break;
                case R.id.clear_recent:
                    // Clears the adapter, the field and the local adapter's recents, so later
                    // filters keep the section hidden. userDataDB is not called here.
                    recentSearchAdapter.setStops(null);
                    recentStops = null;
                    localStopsListAdapter.setRecentStops(null);
                    recentSearchLayout.setVisibility(View.GONE);
                    tracker.logHit(SCREEN_NAME, SCREEN_NAME, "Recent", "Clear");
                    break;
                case R.id.stop_auto_complete_clear:
                    // Setting empty text fires onTextChanged, which restores the no-query layout.
                    query.setText("");
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Dispatches on the list's id. Every branch except search_list finishes right away;
        // search_list waits for the details reply.
        if (adapterView.getId() == R.id.search_list) {
            GooglePlaceAutoComplete googlePlace = (GooglePlaceAutoComplete) adapterView.getItemAtPosition(position);
            selectedStop = new Stop();
            // Splits at the first comma only. For example, "Main Street, Springfield, Ohio" gives
            // the name "Main Street" and the description "Springfield, Ohio". With no comma, only
            // the name is set.
            String[] split = googlePlace.description.split(",", 2);
            selectedStop.stopName = split[0].trim();
            if (split.length > 1) {
                selectedStop.desc = split[1].trim();
            }
            GooglePlaceDetailsRequest request = new GooglePlaceDetailsRequest();
            request.placeid = googlePlace.place_id;
            // Autocomplete items carry no coordinates, so the pick is completed in
            // success(GooglePlaceDetailsWrapper).
            googlePlacesService.getPlaceDetails(request, this);
        } else if (adapterView.getId() == R.id.saved_address_list) {
            MyPlaces myPlaces = (MyPlaces) adapterView.getItemAtPosition(position);
            selectedStop = new Stop();
            selectedStop.lat = myPlaces.stop.lat;
            selectedStop.lon = myPlaces.stop.lon;
            // The saved place's label becomes the stop name, and the stored stop's own name
            // becomes the description.
            selectedStop.stopName = myPlaces.name;
            selectedStop.desc = myPlaces.stop.stopName;
            tracker.logHit(SCREEN_NAME, SCREEN_NAME, "Saved Address", "Selected");
            Intent intent = new Intent(this, AtoBResultActivity.class);
            intent.putExtra("stop", selectedStop);
            intent.putExtra("resourceId", resourceId);
            setResult(1, intent);
            finish();
        } else if (adapterView.getId() == R.id.recent_search_list) {
            // Recent, saved, nearby and my-location picks are not written back as recents. Only
            // local-stop and autocomplete picks call addStopRecent.
            selectedStop = (Stop) adapterView.getItemAtPosition(position);
            tracker.logHit(SCREEN_NAME, SCREEN_NAME, "Recent", "Selected");
            Intent intent = new Intent(this, AtoBResultActivity.class);
            intent.putExtra("stop", selectedStop);
            intent.putExtra("resourceId", resourceId);
            setResult(1, intent);
            finish();
        } else if (adapterView.getId() == R.id.nearby_place_list) {
            GoogleNearbyPlace nearbyPlace = (GoogleNearbyPlace) adapterView.getItemAtPosition(position);
            selectedStop = new Stop();
            selectedStop.stopName = nearbyPlace.name;
            selectedStop.desc = nearbyPlace.vicinity;
            // The nearby result's vicinity becomes the description, and its geometry supplies the
            // coordinates directly, so no details request is needed.
            selectedStop.lat = nearbyPlace.geometry.location.lat;
            selectedStop.lon = nearbyPlace.geometry.location.lng;
            Intent intent = new Intent(this, AtoBResultActivity.class);
            intent.putExtra("stop", selectedStop);
            intent.putExtra("resourceId", resourceId);
            setResult(1, intent);
            finish();
        } else if (adapterView.getId() == R.id.local_stop_list) {
            selectedStop = (Stop) adapterView.getItemAtPosition(position);
            addStopRecent(selectedStop);
            Intent intent = new Intent(this, AtoBResultActivity.class);
            intent.putExtra("stop", selectedStop);
            intent.putExtra("resourceId", resourceId);
            setResult(1, intent);
            finish();
        }
    }

    /**
     * Stores the stop as user data of type "local_recent" and subtype "stopCity", which is the
     * subtype onCreate reads recents from. The record carries this device's id and uses the stop's
     * mode as its only mode.
     */
    public void addStopRecent(Stop stop) {
        String deviceID = LocalConfig.getDeviceId(context);
        UserData recentData = new UserData();
        recentData.type = "local_recent";
        recentData.subType = "stopCity";
        recentData.deviceID = deviceID;
        recentData.data = stop;
        recentData.setModes(Collections.singletonList(stop.mode));
        userDataDB.putUserData(recentData);
        userDataDB.close();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The local filters use trimmed text, so "  park " matches as "park". The length check and
        // the autocomplete request use the raw text, so a query of only spaces still goes to the
        // server and hides the my-location row.
        filterRecentStops(charSequence.toString().trim());
        filterUserSavedPlaces(charSequence.toString().trim());
        filterLocalStopList(charSequence.toString().trim());
        if (charSequence.length() > 0) {
            fetchStopsFromServer(charSequence.toString());
            clearButton.setVisibility(View.VISIBLE);
            myLocationLayout.setVisibility(View.GONE);
            nearbyPlaceListLayout.setVisibility(View.GONE);
        } else {
            // With the query cleared, the my-location row comes back when a location is known and
            // the caller has not already set my location.
            if (myLocation != null && !isMyLocationSet) {
                myLocationLayout.setVisibility(View.VISIBLE);
            }
            // Nearby results reappear only if some have already loaded.
            if (nearbyPlaceListView.getCount() > 0) {
                nearbyPlaceListLayout.setVisibility(View.VISIBLE);
            }
            searchListLayout.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
            stopsListContainer.setVisibility(View.VISIBLE);
        }
        // Each list is resized to fit its children after the sections change.
        updateListViewHeight();
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    private void fetchStopsFromServer(String query) {
        // A request goes out on every non-empty change, and each reply replaces the autocomplete
        // adapter's contents.
        if (query != null) {
            GooglePlaceAutoCompleteRequest request = new GooglePlaceAutoCompleteRequest();
            request.query = query;
            googlePlacesService.getAutocompletePlaces(request, this);
        }
    }

    /**
     * Keeps the recents whose stopName contains the query, ignoring case under Locale.ROOT, then
     * sorts them with Stop.sortListByFilter. For example, recents "Central", "Centre Park" and
     * "Bay" with the query "cen" keep the first two.
     */
    private void filterRecentStops(String query) {
        if (recentStops != null) {
            List<Stop> filteredStops = new ArrayList<>();
            for (Stop stop : recentStops) {
                if (query == null || query.isEmpty() || (stop.stopName.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT)))) {
                    filteredStops.add(stop);
                }
            }
            Stop.sortListByFilter(filteredStops, query);
            recentSearchAdapter.setStops(filteredStops);
            if (recentSearchAdapter.getStops().isEmpty()) {
                recentSearchLayout.setVisibility(View.GONE);
            } else {
                recentSearchLayout.setVisibility(View.VISIBLE);
            }
        } else {
            recentSearchLayout.setVisibility(View.GONE);
            // Without recents, an empty adapter is still created so that clear_recent can call
            // setStops on it. It is not attached to recentSearchListView.
            recentSearchAdapter = new AtoBStopListAdapter(context, null, R.drawable.icon_drop, null, null);
            recentSearchAdapter.setStops(null);
        }
    }

    private void filterUserSavedPlaces(String query) {

        // Until saved addresses load, this is an empty list, so the filter yields nothing and the
        // section hides.
        if (savedPlaces == null) {
            savedPlaces = new ArrayList<>();
        }
        if (savedPlaces != null) {
            List<MyPlaces> filteredSaveAdd = new ArrayList<>();
            for (MyPlaces place : savedPlaces) {
                // Saved places match on their own label, using the same case-insensitive contains
                // test as recents.
                if (query == null || query.isEmpty() || (place.name.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT)))) {
                    filteredSaveAdd.add(place);
                }
            }
            myPlacesAdapter.setPlaces(filteredSaveAdd);
            if (myPlacesAdapter.getMyPlaces().isEmpty()) {
                savedAddressListLayout.setVisibility(View.GONE);
            } else {
                savedAddressListLayout.setVisibility(View.VISIBLE);
            }
        } else {
            savedAddressListLayout.setVisibility(View.GONE);
            myPlacesAdapter.setPlaces(null);
        }
    }

    public void filterLocalStopList(String query) {
        if (localStopsList != null) {
            // Sorts the full list in place for the query, then keeps the first 10 matches in that
            // order. An empty query therefore shows the first 10 stops after sorting, where
            // onStopsLoaded shows 20.
            Stop.sortListByFilter(localStopsList, query);
            int count = 0;
            if (filterLocalStopList == null) {
                filterLocalStopList = new ArrayList<>();
            }
            filterLocalStopList.clear();
            for (Stop place : localStopsList) {
                if (count >= 10) {
                    break;
                }
                if (query == null || query.isEmpty() || (place.stopName.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT)))) {
                    filterLocalStopList.add(place);
                    count++;
                }
            }
            localStopsListAdapter.setStops(filterLocalStopList);
            // Scrolls back to the top so the new matches are in view.
            stopListLayout.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void success(GoogleNearbyPlaceWrapper nearbyPlaceWrapper) {
        // The section is shown even if the user has started typing since the request was sent.
        nearbyPlaceListLayout.setVisibility(View.VISIBLE);
        nearbyPlaceAdapter.setNearPlaces(nearbyPlaceWrapper.results);
        UIUtils.setListViewHeightBasedOnChildren(nearbyPlaceListView);
    }

    @Override
    public void success(GooglePlaceAutoCompleteWrapper placeWrapper) {
        if (this != null) {
            // The reply replaces the previous suggestions, even when predictions is null or empty.
            adapter.setPlaces(placeWrapper.predictions);
            if (placeWrapper.predictions != null && !placeWrapper.predictions.isEmpty()) {
                tracker.logHit(SCREEN_NAME, SCREEN_NAME, "Search List Count", String.valueOf(placeWrapper.predictions.size()));
            } else {
                searchListLayout.setVisibility(View.GONE);
                tracker.logHit(SCREEN_NAME, SCREEN_NAME, "Search List Count", "0");
            }
            // The "no stops found" image depends only on the search, recent and saved lists; local
            // stop matches are not counted.
            if (searchListView.getCount() == 0 && recentSearchListView.getCount() == 0 && savedAddressListView.getCount() == 0) {
                messageView.setVisibility(View.VISIBLE);
                messageView.setImageResource(R.drawable.icon_no_stops_found);
            } else {
                searchListLayout.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.GONE);
            }
            updateListViewHeight();
        }
    }

    @Override
    public void success(GooglePlaceDetailsWrapper googlePlaceDetailsWrapper) {
        // If the wrapper or its result is null, the method does nothing and the screen stays open
        // without a pick.
        if (this != null && googlePlaceDetailsWrapper != null && googlePlaceDetailsWrapper.result != null) {
            selectedStop.lat = googlePlaceDetailsWrapper.result.geometry.location.lat;
            selectedStop.lon = googlePlaceDetailsWrapper.result.geometry.location.lng;
            // The pick is stored as a recent only once its coordinates are known.
            addStopRecent(selectedStop);
            Intent intent = new Intent(AtoBStopListActivity.this, AtoBResultActivity.class);
            intent.putExtra("stop", selectedStop);
            intent.putExtra("resourceId", resourceId);
            setResult(1, intent);
            finish();
            stopsListContainer.setVisibility(View.VISIBLE);
            updateListViewHeight();
        }
    }

    @Override
    public void failure(Throwable error) {
        // Any failing Places request lands here; the suggestions are cleared and the sections stay
        // visible without the message image.
        Ln.d("*** " + error.fillInStackTrace());
        adapter.setPlaces(null);
        if (this != null) {
            stopsListContainer.setVisibility(View.VISIBLE);
            searchListLayout.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onLocationChanged(Location location) {
        if (location != null && this != null) {
            myLocation = new Stop();
            myLocation.lat = location.getLatitude();
            myLocation.lon = location.getLongitude();
            if (!isMyLocationSet) {
                // The name and the visible row are set only when the caller has not already set my
                // location.
                myLocation.stopName = getResources().getString(R.string.my_current_location);
                myLocationLayout.setVisibility(View.VISIBLE);
            } else {
                myLocationLayout.setVisibility(View.GONE);
            }
            fetchNearByPlacesFromGoogleServer();
        }
    }

    private void updateListViewHeight() {
        UIUtils.setListViewHeightBasedOnChildren(searchListView);
        UIUtils.setListViewHeightBasedOnChildren(recentSearchListView);
        UIUtils.setListViewHeightBasedOnChildren(savedAddressListView);
        UIUtils.setListViewHeightBasedOnChildren(localStopListView);
    }

    private void fetchNearByPlacesFromGoogleServer() {
        GoogleNearbyPlacesRequest googleNearbyPlacesRequest = new GoogleNearbyPlacesRequest();
        if (myLocation != null) {
            // Sends "lat,lon" from Java double concatenation; for example, 1.5 and 103.8 give
            // "1.5,103.8".
            googleNearbyPlacesRequest.location = myLocation.lat + "," + myLocation.lon;
        } else {
            googleNearbyPlacesRequest.location = Region.getCurrRegion().bounds.lat + "," + Region.getCurrRegion().bounds.lon;
        }
        String lang = LanguageUtils.getLanguage(context);
        // The language is sent only when it is not English, so English requests carry no language
        // field.
        if (!"en".equalsIgnoreCase(lang)) {
            googleNearbyPlacesRequest.language = lang;
        }
        googlePlacesService.getNearbyPlaces(googleNearbyPlacesRequest, this);
    }

    @Override
    public void onStopsLoaded(List<Stop> stopList) {
        if (this != null) {
            // Keeps the full list for filtering but shows at most 20 stops: 5 stops show all 5,
            // and 300 show 20.
            localStopsList = stopList;
            localStopsListAdapter.setStops(localStopsList.subList(0, Math.min(20, localStopsList.size())));
            localStopListView.setAdapter(localStopsListAdapter);
            UIUtils.setListViewHeightBasedOnChildren(localStopListView);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Going up behaves like back, so no result is set.
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onUserDataLoaded(List<UserData> data) {
        // Handles two replies with one flag. The first call is read as recent stops and the next
        // as saved addresses, because isFirst becomes true at the end of every call. Entries whose
        // data has the wrong type are skipped.
        if (!isFirst) {
            List<Stop> stopList = new ArrayList<>();
            for (UserData userData : data) {
                if (userData.data instanceof Stop) {
                    stopList.add((Stop) userData.data);
                }
            }
            if (this != null) {
                recentStops = Collections.unmodifiableList(stopList);
                // The adapter gets its own mutable copy, and recentStops stays unmodifiable.
                List<Stop> allStops = new ArrayList(recentStops);
                recentSearchAdapter = new AtoBStopListAdapter(context, allStops, R.drawable.icon_drop, filterStop,null);
                recentSearchListView.setAdapter(recentSearchAdapter);
                if (filterLocalStopList == null) {
                    filterLocalStopList = new ArrayList<>();
                }
                // The adapter is rebuilt with the recents over the stops it shows (the stops may
                // have loaded first), so the local stop list can refer to them.
                localStopsListAdapter = new LocalStopListAdapter(context, localStopsListAdapter.getStops(), recentStops, filterStop);
                localStopListView.setAdapter(localStopsListAdapter);
                if (userDataDB != null) {
                    userDataDB.close();
                }
                if (!recentSearchAdapter.getStops().isEmpty()) {
                    recentSearchLayout.setVisibility(View.VISIBLE);
                }
                updateListViewHeight();
                // Chains the saved-address request; the else branch handles its reply once isFirst
                // is true.
                userDataDB.getUserDataAsync(null, "saved_address", null, this);
            }
        } else {
            List<MyPlaces> myPlacesList = new ArrayList<>();
            for (UserData userData : data) {
                if (userData.data instanceof MyPlaces) {
                    myPlacesList.add((MyPlaces) userData.data);
                }
            }
            savedPlaces = Collections.unmodifiableList(myPlacesList);
            if (this != null) {
                myPlacesAdapter.setPlaces(savedPlaces);
                savedAddressListView.setAdapter(myPlacesAdapter);
                updateListViewHeight();
            }
            // Uses the adapter's list to decide visibility, so an empty saved list hides the
            // section.
            if (!myPlacesAdapter.getMyPlaces().isEmpty()) {
                savedAddressListLayout.setVisibility(View.VISIBLE);
            } else {
                savedAddressListLayout.setVisibility(View.GONE);
            }
            if (userDataDB != null) {
                userDataDB.close();
            }
        }
        isFirst = true;
    }
}
