/*
 * Shows the timetable departures for one request: a route and boarding stop for buses, or a stop
 * for other modes. It lets the user narrow them with filter chips and saves recents, favourites
 * and issue reports through UserDataDB. The request comes from the activity's intent in onCreate;
 * onCreateOptionsMenu builds the toolbar views and then calls setResult, which fills the headers
 * and starts an async TimetableDB load. onItinerariesLoaded stores the full list, fills the
 * adapter that matches the mode, scrolls to the first departure at or after the requested time of
 * day and rebuilds the chips. Chip and platform taps edit the filter and platformsSelected sets,
 * and filterItineraries recomputes the shown list from the full list each time, while picker
 * activities report back through onActivityResult, which swaps parts of the request and calls
 * setResult again.
 */
package com.cymevio.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.cymevio.R;
import com.cymevio.database.TimetableDB;
import com.cymevio.database.UserDataDB;
import com.cymevio.pojo.Stop;
import com.cymevio.pojo.UserData;
import com.cymevio.pojo.UserReport;
import com.cymevio.pojo.local.TimetableItinerary;
import com.cymevio.service.request.TimetableRequest;
import com.cymevio.ui.activity.AtoBResultDetailActivity;
import com.cymevio.ui.activity.TimetableBusRouteListActivity;
import com.cymevio.ui.activity.TimetableBusStopListActivity;
import com.cymevio.ui.activity.TimetableTrainMetroStopListActivity;
import com.cymevio.ui.adapter.TimetableBusResultAdapter;
import com.cymevio.ui.adapter.TimetableTrainMetroResultAdapter;
import com.cymevio.ui.framework.Injector;
import com.cymevio.ui.framework.CymevioFragmentBase;
import com.cymevio.ui.listener.RecyclerItemClickListener;
import com.cymevio.ui.view.FilterElementView;
import com.cymevio.ui.view.FilterItemView;
import com.cymevio.ui.view.ReportIssueView;
import com.cymevio.ui.view.TimeSeekBarView;
import com.cymevio.util.LocalConfig;
import com.cymevio.util.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.joda.time.DateTime;

/**
 * Registers itself as the listener for toolbar clicks, load completion, list item taps, both kinds
 * of filter chip and the time seek bar, so every callback works on the same shared fields below.
 */
public class TimetableResultBaseFragment extends CymevioFragmentBase
        implements View.OnClickListener, TimetableDB.OnItinerariesLoaded, RecyclerItemClickListener.OnItemClickListener,
        FilterElementView.PlatFormFilterClickListener, FilterItemView.FilterClickListener,
        TimeSeekBarView.OnSeekBarProgressChanged {


    /**
     * Analytics labels passed to tracker.logHit. For non-bus modes, SCREEN_NAME is also prefixed
     * with the mode, as in "SUBWAY Select station".
     */
    public static final String SCREEN_NAME = "Select station";
    public static final String BUS_SCREEN_NAME = "Select bus route or stop";
    /**
     * The bound views below stay null until ButterKnife binds them in onCreateView, so nothing may
     * touch them earlier.
     */
    @BindView(R.id.results_recycler_view)
    protected RecyclerView recyclerView;
    @BindView(R.id.towards_start_from)
    protected TextView towardsStartsFrom;
    @BindView(R.id.towards_layout)
    protected ViewGroup towardsLayout;
    @BindView(R.id.filters_layout)
    protected ViewGroup filtersLayout;
    @BindView(R.id.filter_layout)
    protected LinearLayout filterLayout;
    @BindView(R.id.time_platform_filter_layout)
    protected ViewGroup timePlatformFilterLayout;
    @BindView(R.id.time_filter_layout)
    protected ViewGroup timeFilter;
    @BindView(R.id.platform_filter_layout)
    protected ViewGroup platformFilterLayout;
    @BindView(R.id.platform_filter)
    protected ViewGroup platformFilter;
    @BindView(R.id.filter_top_shadow)
    protected ImageView filterTopShadow;
    @BindView(R.id.message_view)
    protected ImageView messageView;
    @BindView(R.id.start_from_stop)
    protected TextView startFromStop;
    @BindView(R.id.loading_bar)
    protected ProgressBar loadingBar;
    /**
     * Current request. It is set from the intent extras and replaced by picker results and
     * setResult. It is also changed in place by onSeekBarScrolled (its time) and by the favourite
     * code (its route id).
     */
    private TimetableRequest timetableRequest;
    private LinearLayoutManager linearLayoutManager;
    private TimetableBusResultAdapter timetableBusResultAdapter;
    private TimetableTrainMetroResultAdapter trainMetroAdapter;
    private UserDataDB userDataDB;
    /**
     * Full, unfiltered results of the last load. filterItineraries always starts from this list,
     * so removing every filter brings all results back.
     */
    private List<TimetableItinerary> itineraryList = new ArrayList<>();
    /**
     * Copy of the latest output of filterItineraries; it starts empty because itineraryList is
     * still empty when this initializer runs.
     */
    private List<TimetableItinerary> filteredList = new ArrayList<>(itineraryList);
    /**
     * Tags of the selected speed and ladies chips (Slow, Fast, Ladies); a TreeSet, so adding a tag
     * twice is a no-op.
     */
    private Set<String> filter = new TreeSet<>();
    /**
     * Platform names picked in the platform strip; empty means no platform restriction.
     */
    private Set<String> platformsSelected = new TreeSet<>();
    /**
     * Toolbar views created in onCreateOptionsMenu; setResult writes to them, so it only works
     * after the menu has been created.
     */
    private TextView busNumber, busDesc, busAgency, boardAt, busStop;
    private View separator;
    private RelativeLayout busStopLayout;
    private TimeSeekBarView timeSeekBarView;
    /**
     * platformLocalFilter exists only once a load has had more than one platform, hence the null
     * checks. timeLocalFilter is created by every setupFilters run.
     */
    private FilterItemView platformLocalFilter, timeLocalFilter;
    /**
     * Kept from onCreateView because onCreateOptionsMenu inflates the toolbar layout with it, not
     * with the MenuInflater.
     */
    private LayoutInflater inflater;
    /**
     * Cached view tree: when onCreateView runs again, the same tree is returned without inflating,
     * injecting or binding a second time.
     */
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getActivity().getIntent().getExtras();
        // Without extras the app goes back to the main screen and timetableRequest stays null.
        // setResult then hides the filter and header rows and starts no load.
        if(b != null) {
            timetableRequest = b.getParcelable("request");
        }else {
            UIUtils.resetToMainActivity(context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_timetable_result_base, container, false);
        Injector.getComponent().inject(this);
        // Binding must follow inflation and come before any use of the bound fields below.
        ButterKnife.bind(this, rootView);
        // List taps arrive in onItemClick with the tapped adapter position.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, this));
        this.inflater = inflater;
        // The filter bar stays hidden until setupFilters runs after the first load.
        filtersLayout.setVisibility(View.GONE);
        userDataDB = new UserDataDB(context);
        timeSeekBarView = (TimeSeekBarView) timeFilter.findViewById(R.id.seekbar_filter);
        timeSeekBarView.setOnProgressChangedListener(this);
        UIUtils.setStatusBarColor(getActivity());
        // Needed for onCreateOptionsMenu to run at all, and that method is where the toolbar is
        // built and the first load starts.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Each menu creation clears the custom toolbar area and inflates a fresh bus-search
        // layout, so all toolbar fields are re-pointed and setResult runs again.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        LinearLayout toolbarLayout = (LinearLayout) getActivity().findViewById(R.id.custom_toolbar_layout);

        RelativeLayout relative = (RelativeLayout) this.inflater.inflate(R.layout.toolbar_time_table_bus_search, toolbar, false);
        toolbarLayout.removeAllViews();
        toolbarLayout.addView(relative, 0);

        busNumber = (TextView) relative.findViewById(R.id.bus_number);
        busNumber.setHint(getResources().getString(R.string.select_bus_number));
        // Alpha 0.7 gives the empty field a hint look; setResult raises it to 1 once the field
        // holds a value.
        ViewCompat.setAlpha(busNumber, 0.7f);

        busDesc = (TextView) relative.findViewById(R.id.bus_desc);
        busAgency = (TextView) relative.findViewById(R.id.agency);

        boardAt = (TextView) relative.findViewById(R.id.board_at);
        busStop = (TextView) relative.findViewById(R.id.bus_stop);
        separator = relative.findViewById(R.id.separator);
        busStopLayout = (RelativeLayout) relative.findViewById(R.id.bus_stop_layout);

        busStop.setHint(getResources().getString(R.string.select_your_bus_stop));
        ViewCompat.setAlpha(busStop, 0.7f);

        RelativeLayout busNumberLayout = (RelativeLayout) relative.findViewById(R.id.bus_number_layout);
        // Both areas route to onClick, which opens the matching picker activity.
        busNumberLayout.setOnClickListener(this);
        busStopLayout.setOnClickListener(this);

        setResult(timetableRequest);
    }

    @Override
    public void onResume() {
        super.onResume();

        UIUtils.showKeyboard(false, getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code, not the request code. Case 1 replaces the whole request,
        // case 2 sets only the route and case 3 only the stop. Any other code, such as a cancel,
        // leaves the request unchanged. Cases 1 to 3 read from data, so they need it to be
        // non-null.
        switch (resultCode) {
            case 1:
                timetableRequest = data.getParcelableExtra("request");
                setResult(timetableRequest);
                break;
            case 2:
                timetableRequest.route = data.getParcelableExtra("route");
                // With only one half of the route/stop pair set, the other picker opens next. For
                // example, a route picked before any stop opens the stop list for that route, and
                // the load runs once both are known.
                if (timetableRequest.route != null && timetableRequest.stop != null) {
                    setResult(timetableRequest);
                } else {
                    busStopListActivityCall();
                }
                break;
            case 3:
                timetableRequest.stop = data.getParcelableExtra("stop");
                if (timetableRequest.route != null && timetableRequest.stop != null) {
                    setResult(timetableRequest);
                } else {
                    busRouteListActivityCall();
                }
                break;
        }
    }

    /**
     * Opens the bus stop picker for the current route; the answer comes back through
     * onActivityResult.
     */
    private void busStopListActivityCall() {
        Intent intent = new Intent(context, TimetableBusStopListActivity.class);
        Bundle b = new Bundle();
        b.putString("mode", timetableRequest.mode);
        b.putParcelable("route", timetableRequest.route);
        b.putBoolean("isFromRouteList", true);
        intent.putExtras(b);

        startActivityForResult(intent, 3);
    }

    /**
     * Opens the bus route picker for the current stop, the mirror of busStopListActivityCall.
     */
    private void busRouteListActivityCall() {
        Intent intent = new Intent(context, TimetableBusRouteListActivity.class);
        Bundle b = new Bundle();
        b.putString("mode", timetableRequest.mode);
        b.putParcelable("stop", timetableRequest.stop);
        b.putBoolean("isFromStopList", true);
        intent.putExtras(b);

        startActivityForResult(intent, 2);
    }

    /**
     * Shows the given request and starts loading its departures; the results arrive later in
     * onItinerariesLoaded. It also resets the list's layout manager and both adapters, and records
     * the stop and the request as recents. A null request only hides the filter and header rows. A
     * non-null request needs a mode, a stop and a route, since both branches read them.
     */
    private void setResult(TimetableRequest timetableRequest) {

        this.timetableRequest = timetableRequest;

        if (timetableRequest != null) {
            // Mode matching is case-insensitive throughout. Only BUS gets the route-and-stop
            // toolbar; every other mode shows the stop name alone.
            if (timetableRequest.mode.equalsIgnoreCase("BUS")) {
                busNumber.setHint("");
                busNumber.setText(String.format("%s, ", timetableRequest.route.shortName));
                ViewCompat.setAlpha(busNumber, 1f);
                // The route long name is expected to read like "<A> To <B>". For example, "Central
                // To Airport" shows "To Airport". A name without " To " is shown as it is.
                String[] longName = timetableRequest.route.longName.split(" To ");
                busDesc.setText(longName.length > 1 ? "To " + longName[1] : timetableRequest.route.longName);
                ViewCompat.setAlpha(busDesc, 0.7f);
                busAgency.setVisibility(View.VISIBLE);
                busAgency.setText(timetableRequest.route.agency);
                boardAt.setVisibility(View.VISIBLE);
                boardAt.setText("Board at");
                busStop.setText(timetableRequest.stop.stopName);
                ViewCompat.setAlpha(busStop, 1f);
                separator.setVisibility(View.VISIBLE);
                busStopLayout.setVisibility(View.VISIBLE);
            } else {
                busNumber.setHint("");
                busNumber.setText(timetableRequest.stop.stopName);
                ViewCompat.setAlpha(busNumber, 1f);
                separator.setVisibility(View.GONE);
                busAgency.setVisibility(View.VISIBLE);
                // Agency visibility follows the first result of the previous load. On the first
                // call itineraryList is still empty, so the agency stays hidden until a later
                // setResult, such as after a picker returns.
                if(itineraryList!=null && itineraryList.size()>0 && itineraryList.get(0).route!=null
                        && itineraryList.get(0).route.agency!=null){
                    busAgency.setVisibility(View.VISIBLE);
                }else{
                    busAgency.setVisibility(View.GONE);
                }
                busAgency.setText(timetableRequest.route.agency);
                busStopLayout.setVisibility(View.GONE);
            }
        }


        if(timetableRequest !=null) {
            // The header row reads "Starts from" plus the stop for buses, and "Towards" plus the
            // route description for other modes.
            towardsLayout.setVisibility(View.VISIBLE);
            if (timetableRequest.mode.equalsIgnoreCase("BUS")) {
                towardsStartsFrom.setText("Starts from: ");
                startFromStop.setText(timetableRequest.stop.stopName);
            } else {
                towardsStartsFrom.setText("Towards: ");
                startFromStop.setText(timetableRequest.route.desc);
            }
        }else{
            filtersLayout.setVisibility(View.GONE);
            towardsLayout.setVisibility(View.GONE);
        }

        // A new layout manager on each call; updateResultsStartPosition scrolls through this
        // field, so it must be the one attached to the list.
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        if(timetableRequest !=null) {
            // The second argument is true when the request has no arrive-by value.
            timeSeekBarView.setTime(this.timetableRequest.getMillis(), this.timetableRequest.getArriveBy() == null ? true : false);
        }

        // Fresh empty adapters; the list shows one only when onItinerariesLoaded or
        // filterItineraries attaches it.
        timetableBusResultAdapter = new TimetableBusResultAdapter(context, new ArrayList<TimetableItinerary>());
        trainMetroAdapter = new TimetableTrainMetroResultAdapter(context, new ArrayList<TimetableItinerary>());

        final TimetableDB timetableDB = new TimetableDB(context);
        if(timetableRequest !=null) {
            // This fragment is the load callback; the progress bar shows until onItinerariesLoaded
            // hides it.
            timetableDB.getItinerariesAsync(this, timetableRequest);
            loadingBar.setVisibility(View.VISIBLE);
        }

        if(timetableRequest !=null) {
            addStopsRecent(timetableRequest.stop);
            addRecent();
        }
    }


        /**
         * Saves the stop as a local_recent entry of subtype stopCity, tagged with the device id
         * and the request's single mode, and closes the database after the write.
         */
        private void addStopsRecent(Stop stop) {
            String deviceId = LocalConfig.getDeviceId(context);
            UserData ud = new UserData();
            ud.type = "local_recent";
            ud.subType = "stopCity";
            ud.deviceID = deviceId;
            ud.data = stop;
            ud.setModes(Collections.singletonList(timetableRequest.mode));
            userDataDB.putUserData(ud);
            userDataDB.close();
        }

    /**
     * Saves the whole request as a recent of subtype requestTimetableOffline. If a record with the
     * same uniqueId already exists, its type is kept, so a request already saved as favorite stays
     * a favorite when opened again instead of being downgraded to local_recent.
     */
    public void addRecent() {
        String deviceId = LocalConfig.getDeviceId(context);
        UserData ud = new UserData();
        ud.data = timetableRequest;
        UserData userData = userDataDB.getUserData(ud.data.uniqueId());
        if (userData != null) {
            ud.type = userData.type;
        } else {
            ud.type = "local_recent";
        }

        ud.subType = "requestTimetableOffline";
        ud.deviceID = deviceId;
        ud.setModes(Collections.singletonList(timetableRequest.mode));
        userDataDB.putUserData(ud);
        userDataDB.close();
    }



    /**
     * Rebuilds the filter bar from the loaded results and resets every selection to off. Chips
     * appear in this order: Favourite; Slow and Fast only when the results hold two or more
     * distinct speeds; Ladies only when some result has a ladies value; Platform only with two or
     * more distinct platforms; then Time and Report. For example, speeds {Fast, Slow} with one
     * platform give Favourite, Slow, Fast, Time, Report.
     */
    private void setupFilters() {
        Set<String> platforms = new TreeSet<>();
        Set<String> speeds = new TreeSet<>();
        boolean ladiesSpecialFilter = false;

        if (itineraryList != null) {
            for (TimetableItinerary result : itineraryList) {
                // Each result must have a currStop. Empty platform and speed strings are skipped,
                // and the TreeSets drop duplicates and sort the values.
                if (result.currStop.platform != null && !result.currStop.platform.isEmpty()) {
                    platforms.add(result.currStop.platform);
                }

                if (result.speed != null && !result.speed.isEmpty()) {
                    speeds.add(result.speed);
                }

                if (result.ladiesSpecial != null && !result.ladiesSpecial.isEmpty()) {
                    ladiesSpecialFilter = true;
                }
            }
        }

        // Selections are cleared together with the old chips, because every new chip starts off;
        // keeping them would filter by chips that no longer show as selected.
        filterLayout.removeAllViews();
        platformFilter.removeAllViews();
        filter.clear();
        platformsSelected.clear();

        FilterItemView favoriteFilter = new FilterItemView(context);
        favoriteFilter.setup("Favourite", R.drawable.icon_favorite, R.drawable.icon_favorite_filled);
        favoriteFilter.setOnFilterClickListener(this);
        favoriteFilter.setState(false);

        filterLayout.addView(favoriteFilter);
        // The favourite chip starts off and is then switched on if the request is stored as a
        // favourite.
        setFavorite(favoriteFilter);

        // One entry per distinct platform, in sorted order; their taps go to onPlatformFilter.
        for (String platform : platforms) {
            FilterElementView platformViews = new FilterElementView(context, platform);
            platformViews.setOnPlatformFilterClickListener(this);
            platformFilter.addView(platformViews);
        }

        if (speeds.size() > 1) {
            FilterItemView slowFilter = new FilterItemView(context);
            slowFilter.setup("Slow", R.drawable.icon_filter_slow, R.drawable.icon_filter_slow);
            slowFilter.setOnFilterClickListener(this);
            slowFilter.setState(false);

            filterLayout.addView(slowFilter);


            FilterItemView fastFilter = new FilterItemView(context);
            fastFilter.setup("Fast", R.drawable.icon_filter_fast, R.drawable.icon_filter_fast);
            fastFilter.setOnFilterClickListener(this);
            fastFilter.setState(false);

            filterLayout.addView(fastFilter);
        }

        if (ladiesSpecialFilter) {
            FilterItemView ladiesFilter = new FilterItemView(context);
            ladiesFilter.setup("Ladies", R.drawable.icon_filter_ladies, R.drawable.icon_filter_ladies);
            ladiesFilter.setOnFilterClickListener(this);
            ladiesFilter.setState(false);

            filterLayout.addView(ladiesFilter);
        }

        if(platforms.size() > 1) {
            platformLocalFilter = new FilterItemView(context);
            platformLocalFilter.setup("Platform", R.drawable.icon_filter_platform, R.drawable.icon_filter_platform);
            platformLocalFilter.setOnFilterClickListener(this);
            platformLocalFilter.setState(false);

            filterLayout.addView(platformLocalFilter);
        }

        timeLocalFilter = new FilterItemView(context);
        timeLocalFilter.setup("Time", R.drawable.icon_clock, R.drawable.icon_clock);
        timeLocalFilter.setOnFilterClickListener(this);
        timeLocalFilter.setState(false);

        filterLayout.addView(timeLocalFilter);

        // Add report issue option...
        FilterItemView reportIssueFilter = new FilterItemView(context);
        reportIssueFilter.setup("Report", R.drawable.icon_filter_report_issue, R.drawable.icon_filter_report_issue);
        reportIssueFilter.setOnFilterClickListener(this);
        reportIssueFilter.setState(false);

        filterLayout.addView(reportIssueFilter);
        // The bar is shown only here, once a load has produced chips.
        filtersLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFilter(FilterItemView filterView, String tag, boolean selected) {
        if(tag.equalsIgnoreCase("Report")) {
            // Report behaves like a button, so its chip is switched back off straight away.
            filterView.setState(false);
            tracker.logHit(BUS_SCREEN_NAME, "Report Issue", "clicked", "");
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // Any fragment already tagged "dialog" is removed first, so showing the new report
            // dialog does not stack a second one.
            Fragment prev = getFragmentManager().findFragmentByTag("dialog");
            if(prev != null){
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            ft.commit();
            DialogFragment dialogFrag = ReportIssueView.newInstance(R.color.primary_timetable, timetableRequest);
            dialogFrag.show(getActivity().getSupportFragmentManager().beginTransaction(), "dialog");
        }else if(tag.equalsIgnoreCase("Favourite")) {
            if(selected) {
                addFavorite(true);
                tracker.logHit(BUS_SCREEN_NAME, "Add Favourite", "clicked", "");
            } else {
                addFavorite(false);
                tracker.logHit(BUS_SCREEN_NAME, "Remove Favourite", "clicked", "");
            }
        }
        else {

            Animation slideDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.atob_slide_down);
            Animation slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.atob_slide_up);

            // Time and Platform share one panel and exclude each other: choosing one switches the
            // other chip off and hides its content before the panel slides up or down.
            if (tag.equalsIgnoreCase("Time") || tag.equalsIgnoreCase("Platform")) {
                if(tag.equalsIgnoreCase("Time")) {
                    if(platformLocalFilter != null)
                    {
                        platformLocalFilter.setState(false);
                    }
                    platformFilterLayout.setVisibility(View.GONE);
                }else if(tag.equalsIgnoreCase("Platform")) {
                    timeLocalFilter.setState(false);
                    timeFilter.setVisibility(View.GONE);
                }

                if (selected) {
                    if(tag.equalsIgnoreCase("Platform")) {
                        platformFilterLayout.setVisibility(View.VISIBLE);
                        platformFilterLayout.startAnimation(slideUpAnimation);
                    }
                    else {
                        timeFilter.startAnimation(slideUpAnimation);
                        timeFilter.setVisibility(View.VISIBLE);
                    }
                    timePlatformFilterLayout.setVisibility(View.VISIBLE);
                    timePlatformFilterLayout.startAnimation(slideUpAnimation);
                } else {
                    // The panel is hidden only when the slide-down ends, so it stays visible while
                    // animating out.
                    timePlatformFilterLayout.startAnimation(slideDownAnimation);
                    slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            timePlatformFilterLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
            } else {
                if (selected) {
                    filter.add(tag);
                } else {
                    filter.remove(tag);
                }
            }

            // A Platform tap only opens or closes the panel; platform filtering happens in
            // onPlatformFilter. A Time tap re-runs the filter with unchanged sets, which also
            // re-scrolls to the requested time.
            if (!tag.equalsIgnoreCase("Platform")) {
                filterItineraries(filter, platformsSelected);
            }
        }
    }

    @Override
    public void onSeekBarScrolled(long time) {
        // Changes only the request's time and re-scrolls the current list; the results themselves
        // are not reloaded.
        timetableRequest.setMillis(time, true);
        updateResultsStartPosition();
    }

    @Override
    public void onPlatformFilter(String platform, boolean selected) {
        // Blank platform names are ignored, so they never enter platformsSelected.
        if ( platform == null || platform.trim().isEmpty() ) {
            return;
        }

        if (selected) {
            platformsSelected.add(platform);
        } else {
            platformsSelected.remove(platform);
        }

        filterItineraries(filter, platformsSelected);
    }

    /**
     * Recomputes the shown list from the full itineraryList in stages. Speed: with no tags, or
     * both Slow and Fast, every result passes; with only one of them, results whose speed contains
     * that word or is null pass. Ladies: only results whose ladiesSpecial is exactly "Ladies SPL"
     * pass, and if the speed stage left nothing, as when Ladies is the only tag, this stage scans
     * the full list. Platform: results with a null or selected platform pass.
     */
    private void filterItineraries(Set<String> filters, Set<String> platformFilters) {
        List<TimetableItinerary> filteredItineraries = new ArrayList<>(itineraryList);
        List<TimetableItinerary> tempFilteredList = new ArrayList<>();
        tempFilteredList.clear();

        if(filters.isEmpty()) {
            tempFilteredList.addAll(filteredItineraries);
        }else {

            if (filters.contains("Slow") && filters.contains("Fast")) {
                tempFilteredList.addAll(filteredItineraries);
            } else if (filters.contains("Slow")) {
                for (TimetableItinerary itin : filteredItineraries) {
                    if (itin.speed == null || itin.speed.contains("Slow")) {
                        tempFilteredList.add(itin);
                    }
                }
            } else if (filters.contains("Fast")) {
                for (TimetableItinerary itin : filteredItineraries) {
                    if (itin.speed == null || itin.speed.contains("Fast")) {
                        tempFilteredList.add(itin);
                    }
                }
            }

            if (filters.contains("Ladies")) {
                List<TimetableItinerary> ladiesList = new ArrayList<>();

                if(tempFilteredList.size()>0) {
                    for(TimetableItinerary itin : tempFilteredList) {
                        if(itin.ladiesSpecial != null && itin.ladiesSpecial.equals("Ladies SPL")){
                            ladiesList.add(itin);
                        }
                    }
                    tempFilteredList.clear();
                    tempFilteredList.addAll(ladiesList);
                }else {
                    for (TimetableItinerary itin : filteredItineraries) {
                        if(itin.ladiesSpecial != null && itin.ladiesSpecial.equals("Ladies SPL")) {
                            tempFilteredList.add(itin);
                        }
                    }
                }
            }
        }

        if(platformFilters.isEmpty()) {
            filteredItineraries.addAll(tempFilteredList);
        }else {

            List<TimetableItinerary> platformList = new ArrayList<>();
            // For example, with Slow chosen and results of speed Slow, Fast and null on platforms
            // 1, 2 and null, the speed stage keeps the first and third. Choosing platform 2 then
            // keeps only the third, which has no platform.
            if(tempFilteredList.size()>0) {
                for(TimetableItinerary itin : tempFilteredList) {
                    if(itin.currStop.platform == null || platformsSelected.contains(itin.currStop.platform)){
                        platformList.add(itin);
                    }
                }
                tempFilteredList.clear();
                tempFilteredList.addAll(platformList);

            }else {
                for (TimetableItinerary itin : filteredItineraries) {
                    if(itin.currStop.platform == null || platformsSelected.contains(itin.currStop.platform)){
                        platformList.add(itin);
                    }
                }
            }

        }

        filteredItineraries.clear();
        filteredItineraries.addAll(tempFilteredList);

        filteredList.clear();
        filteredList.addAll(filteredItineraries);

        if (timetableRequest.mode.equalsIgnoreCase("BUS")) {
            timetableBusResultAdapter.setResults(filteredItineraries);
            recyclerView.setAdapter(timetableBusResultAdapter);
        } else {
            trainMetroAdapter.setResults(filteredItineraries);
            recyclerView.setAdapter(trainMetroAdapter);
        }


        // Filtering can remove earlier departures, so the scroll target is recomputed on the new
        // list.
        updateResultsStartPosition();
    }

    /**
     * Handles toolbar taps. The number area opens the bus route picker in bus mode, and otherwise
     * the train/metro stop picker (request code 1, no transition animation). The stop area, shown
     * by setResult only in bus mode, opens the bus stop picker.
     */
    @Override
    public void onClick(View v) {
        if(v != null) {
            switch (v.getId()) {
                case R.id.bus_number_layout:
                    if(timetableRequest.mode.equalsIgnoreCase("BUS")){
                        tracker.logHit(BUS_SCREEN_NAME, "Select bus number", "clicked", "");
                        busRouteListActivityCall();
                    }else{
                        tracker.logHit(timetableRequest.mode + " " + SCREEN_NAME, SCREEN_NAME, "clicked","");
                        Intent intent = new Intent(context, TimetableTrainMetroStopListActivity.class);
                        intent.putExtra("mode", timetableRequest.mode);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivityForResult(intent, 1);
                    }
                    break;
                case R.id.bus_stop_layout:
                    tracker.logHit(BUS_SCREEN_NAME, "Select bus stop", "clicked", "");
                    busStopListActivityCall();
                    break;
            }
        }
    }

    /**
     * Scrolls the list to the first result, in list order, whose time of day is at or after the
     * request's. Only the millis of day in the default time zone are compared, so the date is
     * ignored: a request at 08:30 against results at 08:00, 08:20 and 08:45 scrolls to position 2.
     * If every result is earlier, position stays -1.
     */
    private void updateResultsStartPosition() {
        final List<TimetableItinerary> results;

        if (timetableRequest.mode.equalsIgnoreCase("BUS")) {

            results = timetableBusResultAdapter.getResults();

        } else {

            results = trainMetroAdapter.getResults();

        }

        final long requestDateMillis = new DateTime(timetableRequest.getMillis()).getMillisOfDay();
        int position = -1;
        int count = 0;

        for (final TimetableItinerary result : results) {

            final long resultDateMillis = new DateTime(result.currStop.time).getMillisOfDay();
            if (resultDateMillis >= requestDateMillis) {
                position = count;
                break;
            }
            count += 1;
        }
        linearLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * Stores the request as favorite or, when unfavourited, back as local_recent rather than
     * deleting it. For TRAM, SUBWAY and FERRY the route id is set to null on the shared request
     * itself before saving. setFavorite does the same before its lookup, so saving and lookup use
     * the same form.
     */
    private void addFavorite(boolean isFavourite) {
        UserData ud = new UserData();
        if(isFavourite){
            ud.type = "favorite";
        }else{
            ud.type = "local_recent";
        }

        ud.subType = "requestTimetableOffline";
        if("TRAM".equalsIgnoreCase(timetableRequest.mode)
                || "SUBWAY".equalsIgnoreCase(timetableRequest.mode)
                || "FERRY".equalsIgnoreCase(timetableRequest.mode)){
            timetableRequest.route.routeId = null;
        }
        ud.data = timetableRequest;
        ud.deviceID = LocalConfig.getDeviceId(context);
        userDataDB.putUserData(ud);
        userDataDB.close();
    }

    /**
     * Turns the chip on only if a stored record with this request's uniqueId has type favorite, in
     * any case. The UserData built here only supplies that id; nothing is written.
     */
    public void setFavorite(FilterItemView filter) {
        String deviceId = LocalConfig.getDeviceId(context);
        UserData ud = new UserData();
        ud.type = "favorite";
        ud.subType = "requestTimetableOffline";
        ud.deviceID = deviceId;
        ud.data = timetableRequest;

        if("TRAM".equalsIgnoreCase(timetableRequest.mode)
                || "SUBWAY".equalsIgnoreCase(timetableRequest.mode)
                || "FERRY".equalsIgnoreCase(timetableRequest.mode)){
            timetableRequest.route.routeId = null;
        }

        UserData userData = userDataDB.getUserData(ud.data.uniqueId());
        userDataDB.close();
        if (userData != null && userData.type != null && userData.type.equalsIgnoreCase("favorite")) {
            filter.setState(true);
        } else {
            filter.setState(false);
        }
    }

    /**
     * Stores the loaded list by reference and shows it unfiltered in the adapter for the mode. It
     * then scrolls to the requested time and rebuilds the chips, whose reset selections match the
     * unfiltered list.
     */
    @Override
    public void onItinerariesLoaded(List<TimetableItinerary> itineraries) {
        loadingBar.setVisibility(View.GONE);
        this.itineraryList = itineraries;
        if (timetableRequest.mode.equalsIgnoreCase("BUS")) {
            timetableBusResultAdapter.setResults(itineraries);
            recyclerView.setAdapter(timetableBusResultAdapter);
        } else {
            trainMetroAdapter.setResults(itineraries);
            recyclerView.setAdapter(trainMetroAdapter);
        }

        updateResultsStartPosition();
        setupFilters();
    }

    /**
     * Otto calls this when a report issue event is posted. The report type, comment and request
     * are saved locally as a user_reports/feedback record with the device id.
     */
    @Subscribe
    public void onReportIssueEvent(ReportIssueView.OnReportIssueSubmitEvent event) {
        UserReport userReport = new UserReport();
        userReport.reportType = event.reportType;
        userReport.comments = event.comment;
        userReport.request = event.request;

        String deviceId = LocalConfig.getDeviceId(context);
        UserData ud = new UserData();
        ud.deviceID = deviceId;
        ud.type = "user_reports";
        ud.subType = "feedback";
        ud.data = userReport;
        userDataDB.putUserData(ud);
    }

    /**
     * Closes the time/platform panel if it is open and switches both its chips off. Returns true
     * when it closed the panel, and false when the panel was not visible.
     */
    public boolean onBackPressed() {
        boolean isFilterBarOpen = false;

        if(timePlatformFilterLayout.getVisibility() == View.VISIBLE){
            isFilterBarOpen = true;
            final Animation slideDown = AnimationUtils.loadAnimation(getActivity(), R.anim.atob_slide_down);
            timePlatformFilterLayout.startAnimation(slideDown);
            slideDown.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    timePlatformFilterLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            timeLocalFilter.setState(false);
            if(platformLocalFilter != null) {
                platformLocalFilter.setState(false);
            }
        }

        return  isFilterBarOpen;
    }

    /**
     * While the time/platform panel is open, a tap on the list only closes it. Otherwise the tap
     * opens the detail screen for the result at that position in the adapter for the mode, passing
     * the itinerary and the request. A position past the end of the results opens nothing.
     */
    @Override
    public void onItemClick(View view, int position) {
        if(timePlatformFilterLayout.getVisibility() == View.VISIBLE) {
            final Animation slideDown = AnimationUtils.loadAnimation(getActivity(), R.anim.atob_slide_down);
            timePlatformFilterLayout.startAnimation(slideDown);
            slideDown.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    timePlatformFilterLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            timeLocalFilter.setState(false);
            if(platformLocalFilter != null)
            {
                platformLocalFilter.setState(false);
            }
        }else {
            TimetableItinerary itinerary = null;

            if (timetableRequest.mode.equalsIgnoreCase("BUS")) {
                tracker.logHit(BUS_SCREEN_NAME, "Favourite", "clicked", "");
                List<TimetableItinerary> itineraries = timetableBusResultAdapter.getResults();
                if (itineraries != null && itineraries.size() > position) {
                    itinerary = timetableBusResultAdapter.getResults().get(position);
                }
            } else {
                List<TimetableItinerary> itineraries = trainMetroAdapter.getResults();
                if (itineraries != null && itineraries.size() > position) {
                    itinerary = trainMetroAdapter.getResults().get(position);
                }
                tracker.logHit(timetableRequest.mode + " " + SCREEN_NAME, "Favourite", "clicked", "");
            }

            if (itinerary != null) {
                Intent intent = new Intent(getActivity().getApplicationContext(), AtoBResultDetailActivity.class);
                intent.putExtra("itinerary", itinerary);
                intent.putExtra("request", timetableRequest);
                startActivity(intent);
            }
        }
    }
}
