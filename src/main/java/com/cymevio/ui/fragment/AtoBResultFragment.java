/*
 * Shows the routes found between two stops and lets the user sort, filter, favourite and report
 * them. When online, each search sends two server requests, one for car and one for all modes,
 * each tagged with a fresh id. success uses the id echoed back under "rid" to tell the answers
 * apart: only the all-modes answer fills the list, and the car answer is kept for the private-mode
 * shortcut. Offline, or after a server failure, a timetable search from a minute of the day fills
 * localResults through onItinerariesLoaded. The sort, mode and time panels slide in and out,
 * tracked by openedFilterBar, and bus events handle mode changes, reports, reversed trips and cab
 * taps.
 */
package com.cymevio.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.cymevio.R;
import com.cymevio.database.TimetableDB;
import com.cymevio.database.UserDataDB;
import com.cymevio.pojo.UserData;
import com.cymevio.pojo.UserReport;
import com.cymevio.pojo.local.AtoBPrivateMode;
import com.cymevio.pojo.local.AtoBResult;
import com.cymevio.pojo.local.Region;
import com.cymevio.service.impl.CymevioService;
import com.cymevio.service.request.AtoBRequest;
import com.cymevio.service.request.UberRequest;
import com.cymevio.service.response.AtoBResultWrapper;
import com.cymevio.ui.activity.AtoBResultDetailActivity;
import com.cymevio.ui.activity.UberActivity;
import com.cymevio.ui.adapter.AtoBResultAdapter;
import com.cymevio.ui.event.MultiModeChangedEvent;
import com.cymevio.ui.framework.Injector;
import com.cymevio.ui.framework.CymevioFragmentBase;
import com.cymevio.ui.listener.RecyclerItemClickListener;
import com.cymevio.ui.view.DurationSortTabButtonView;
import com.cymevio.ui.view.MultiModeSelectorView;
import com.cymevio.ui.view.ReportIssueView;
import com.cymevio.ui.view.SelectableModeIconView;
import com.cymevio.ui.view.SortTabButtonView;
import com.cymevio.ui.view.TimeSeekBarView;
import com.cymevio.ui.view.TimeSortTabButtonView;
import com.cymevio.util.LanguageUtils;
import com.cymevio.util.Ln;
import com.cymevio.util.LocalConfig;
import com.cymevio.util.LocationUtils;
import com.cymevio.util.NetworkUtils;
import com.cymevio.util.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import retrofit2.Call;

/**
 * The fragment is its own listener for view clicks, local timetable results, server answers, list
 * taps, seek bar moves and the time tab buttons, so all of these callbacks share the fields below.
 */
public class AtoBResultFragment extends CymevioFragmentBase implements View.OnClickListener,
        TimetableDB.OnLocalItinerariesLoaded, CymevioService.AtoBServiceCallback,
        RecyclerItemClickListener.OnItemClickListener, TimeSeekBarView.OnSeekBarProgressChanged,
        TimeSortTabButtonView.CustomFilterButtonOnClickListener {
    public static final String SCREEN_NAME = "A-B Results";
    /**
     * Used both as the extra key and as its value when opening the detail screen, marking that the
     * itinerary came from online results.
     */
    public static final String A_TO_B_ONLINE = "A-B Results Online";
    /**
     * Location updates run only between onResume and onPause.
     */
    protected LocationUtils locationUtils;
    @BindView(R.id.loadingBar)
    protected ProgressBar progressBar;
    @BindView(R.id.atob_filter_parent)
    protected ViewGroup atobFilterParentLayout;
    @BindView(R.id.report_issue)
    protected SelectableModeIconView reportIssueSelectableIcon;
    @BindView(R.id.fare_icon)
    protected SelectableModeIconView fareSelectableIcon;
    @BindView(R.id.modes_selectable_icon)
    protected SelectableModeIconView modesSelectableIcon;
    @BindView(R.id.time_selectable_icon)
    protected SelectableModeIconView timeSelectableIcon;
    @BindView(R.id.sort_selectable_icon)
    protected SelectableModeIconView sortSelectableIcon;
    @BindView(R.id.message_view)
    protected ImageView messageView;
    @BindView(R.id.results_container)
    protected ViewGroup resultsContainer;
    @BindView(R.id.time_filter_detail)
    protected ViewGroup timeFilterDetail;
    @BindView(R.id.atob_result_filter_container)
    protected ViewGroup resultFilterContainer;
    @BindView(R.id.routePlanList)
    protected RecyclerView recyclerView;
    @BindView(R.id.results)
    protected TextView totalResultsView;
    @BindView(R.id.sort_filter_detail)
    protected ViewGroup sortFilterDetail;
    @BindView(R.id.mode_filter_detail)
    protected MultiModeSelectorView multiModeFilterDetail;
    @BindView(R.id.time_seekbar)
    protected TimeSeekBarView timeSeekBarView;
    @BindView(R.id.sort_buttons)
    protected SortTabButtonView sortTabButtonView;
    @BindView(R.id.duration)
    protected TextView duration;
    @BindView(R.id.departure_time)
    protected TextView departureTime;
    @BindView(R.id.arrival_time)
    protected TextView arrivalTime;
    @BindView(R.id.minimum_transfer)
    protected TextView minimumTransfer;
    @BindView(R.id.fastest_route)
    protected TextView fastestRoute;
    @BindView(R.id.favourite)
    protected ImageView favouriteIcon;
    @BindView(R.id.favourite_text)
    protected TextView favouriteText;
    @BindView(R.id.unfavourite)
    protected ImageView unfavouriteIcon;
    @BindView(R.id.sort_fastest_minimum_route)
    protected DurationSortTabButtonView fastestMinimumRoute;
    @BindView(R.id.filter_buttons)
    protected TimeSortTabButtonView customFilterButtonView;
    @BindView(R.id.favourite_layout)
    protected ViewGroup favouriteLayout;
    protected CymevioService cymevioService;
    /**
     * The single request that is changed in place: getRoutePlan overwrites its mode, requestId and
     * deviceId on every call. The sort, time and mode handlers also write to it, so the next
     * server call carries their choices.
     */
    private AtoBRequest request;
    /**
     * Kept across view re-creation so that onCreateView can return the same inflated tree instead
     * of inflating and binding again.
     */
    private View rootView;
    private Call serviceCall;
    private AtoBResultAdapter adapter;
    private UserData userData;
    private UserDataDB userDataDB;
    /**
     * Ids of the newest car request and the newest all-modes request. An answer whose "rid"
     * matches neither one is not shown.
     */
    private volatile String privateModeRequestId = null;
    private volatile String allModeRequestId = null;
    /**
     * Itineraries from the newest car answer; onPrivateModeClicked opens the first one.
     */
    private List<AtoBResult.Itinerary> privateItineraries;
    /**
     * The filter panel now shown, or null when none is. It changes when an animation ends, so a
     * tap during the slide still sees the old value.
     */
    private ViewGroup openedFilterBar = null;
    private AtoBResult localResults;
    /**
     * A separate list holding the same itineraries as localResults, so the "now" filter can sort
     * it without reordering the list on screen.
     */
    private AtoBResult localResultsForFilter;

    /**
     * Only the request goes into the arguments, under "request", which onCreateView reads back.
     */
    public static AtoBResultFragment newInstance(AtoBRequest request, String subType) {
        AtoBResultFragment fragment = new AtoBResultFragment();
        Bundle args = new Bundle();
        args.putParcelable("request", request);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Injector.getComponent().inject(this);
        tracker.logScreenName(SCREEN_NAME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A cached view is returned as it is, skipping inflation and binding. onDestroyView
        // detached it from its old parent so that it can be attached again.
        if (rootView != null) {
            return rootView;
        }

        request = getArguments().getParcelable("request");
        rootView = inflater.inflate(R.layout.fragment_atob_result,
                container, false);
        // Must run before any bound field below is used; until then they are all null.
        ButterKnife.bind(this, rootView);

        progressBar.setVisibility(View.VISIBLE);
        messageView.setOnClickListener(this);
        customFilterButtonView.setClickListener(this);
        timeSeekBarView.setOnProgressChangedListener(this);
        fareSelectableIcon.setOnClickListener(this);
        modesSelectableIcon.setOnClickListener(this);
        timeSelectableIcon.setOnClickListener(this);
        sortSelectableIcon.setOnClickListener(this);
        reportIssueSelectableIcon.setOnClickListener(this);
        favouriteLayout.setOnClickListener(this);

        // All icons start unselected; later showFilterBar selects at most one of them.
        fareSelectableIcon.setState(false);
        modesSelectableIcon.setState(false);
        timeSelectableIcon.setState(false);
        sortSelectableIcon.setState(false);
        reportIssueSelectableIcon.setState(false);
        multiModeFilterDetail.multiModeSetup(inflater, Region.getCurrRegion().modes, "result", true);

        duration.setOnClickListener(this);
        arrivalTime.setOnClickListener(this);
        departureTime.setOnClickListener(this);
        fastestRoute.setOnClickListener(this);
        minimumTransfer.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Taps on list rows go to onItemClick through this touch listener, not through the
        // adapter.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, this));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        locationUtils.startLocationUpdates();
    }

    @Override
    public void onPause() {
        super.onPause();
        locationUtils.stopLocationUpdates();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // After a restore, the saved request, with its changed mode, time and arriveBy, takes the
        // place of the original argument.
        if (savedInstanceState != null) {
            request = savedInstanceState.getParcelable("request");
        }

        if (request == null) {
            // This should not happen!!! Just go back to the main page
            UIUtils.resetToMainActivity(context);
        } else {
            // arriveBy has three states, as the tracker labels in onTabBarValueChange show: null
            // means now, true means arrive by and false means leave at.
            customFilterButtonView.setSelectedState(request.arriveBy);
            timeSeekBarView.setTime(request.getMillis(), (request.arriveBy == null));
            multiModeFilterDetail.setModes(request.getModes());
            adapter = new AtoBResultAdapter(context, request);
            recyclerView.setAdapter(adapter);
            // The offline search starts from the current minute of the day, 0 to 1439; at 14:30
            // that is 870.
            if (!NetworkUtils.isNetworkConnected(context)) {
                DateTime date = new DateTime();
                getLocalRoutePlan(date.getMinuteOfDay());
            } else {
                // Car first, then all modes. Each call overwrites request.mode and requestId, so
                // after both calls mode is null, and the next line sets it to "ALL" because
                // getLocalRoutePlan copies request.mode into the offline search.
                getRoutePlan(true);
                getRoutePlan(false);
                request.mode = "ALL";
            }
            // Must come after the request is known, because the stored favourite is looked up by
            // request.uniqueId(); it also creates the userDataDB that the report and favourite
            // handlers use.
            setFavorite();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                // removeAllViews clears every child of the parent, not just rootView, so that the
                // cached view has no parent when it is attached again.
                parent.removeAllViews();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the request with all its in-place changes so that a restore repeats the same
        // search.
        outState.putParcelable("request", request);
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.message_view:
                // message_view is the no-results or no-connection image; the dialog opens only
                // while the activity is not finishing.
                if (!getActivity().isFinishing()) {
                    showReportDialog();
                }
                break;
            case R.id.favourite_layout:
                // A visible favourite icon means the trip is stored as a favourite now, so a tap
                // stores it again with type "local_recent", which turns the star off; otherwise it
                // is stored as "favorite".
                if (favouriteIcon.getVisibility() == View.VISIBLE) {
                    userData.type = "local_recent";
                    addFavorite(userData);
                } else {
                    userData.type = "favorite";
                    addFavorite(userData);
                }
                break;
            case R.id.sort_selectable_icon:
                animateFilterBar(sortFilterDetail, sortSelectableIcon);
                tracker.logHit(SCREEN_NAME, "A-B Result Filter", "Sort", "Open-Close");
                break;
            case R.id.modes_selectable_icon:
                animateFilterBar(multiModeFilterDetail, modesSelectableIcon);
                tracker.logHit(SCREEN_NAME, "A-B Result Filter", "Mode", "Open-Close");
                break;
            case R.id.time_selectable_icon:
                animateFilterBar(timeFilterDetail, timeSelectableIcon);
                tracker.logHit(SCREEN_NAME, "A-B Result Filter", "Time", "Open-Close");
                break;
            case R.id.report_issue:
                showReportDialog();
                break;
            case R.id.fastest_route:
                // Offline, the local list is sorted by duration in place and shown again. Online,
                // minTransfers is set to false and only the all-modes request is sent again.
                if (!NetworkUtils.isNetworkConnected(context)) {
                    if (localResults != null) {
                        Collections.sort(localResults.itineraries,
                                new AtoBResultAdapter.ComparatorItineraryDuration());
                    }
                    request.minTransfers = false;
                    adapter.setPlan(localResults);
                    fastestMinimumRoute.setSelectedState(fastestRoute);
                } else {
                    totalResultsView.setText("");
                    request.minTransfers = false;
                    getRoutePlan(false);
                    fastestMinimumRoute.setSelectedState(fastestRoute);
                }
                tracker.logHit(SCREEN_NAME, "A-B Result Filter", "Sort", "Fastest Route");
                break;
            case R.id.minimum_transfer:
                // Unlike the fastest-route case, offline with no localResults takes the server
                // branch here.
                if (!NetworkUtils.isNetworkConnected(context) && localResults != null) {
                    Collections.sort(localResults.itineraries,
                            new AtoBResultAdapter.ComparatorItineraryMinTransfers());
                    request.minTransfers = true;
                    adapter.setPlan(localResults);
                    fastestMinimumRoute.setSelectedState(minimumTransfer);
                } else {
                    totalResultsView.setText("");
                    request.minTransfers = true;
                    getRoutePlan(false);
                    fastestMinimumRoute.setSelectedState(minimumTransfer);
                }
                tracker.logHit(SCREEN_NAME, "A-B Result Filter", "Sort", "Minimum Transfer");
                break;
            case R.id.arrival_time:
                // This case and the next two only reorder the list already shown, in place, and
                // hand the same plan back to the adapter so that it redraws; no request is sent.
                if (adapter.getPlan() != null) {
                    List<AtoBResult.Itinerary> itineraries = adapter.getPlan().itineraries;
                    Collections.sort(itineraries, new AtoBResultAdapter.ComparatorItineraryArrivalTime());
                    adapter.setPlan(adapter.getPlan());
                }
                sortTabButtonView.setSelectedState(arrivalTime);
                tracker.logHit(SCREEN_NAME, "A-B Result Filter", "Sort", "Arrival Time");
                break;
            case R.id.duration:
                if (adapter.getPlan() != null) {
                    List<AtoBResult.Itinerary> itineraries = adapter.getPlan().itineraries;
                    Collections.sort(itineraries, new AtoBResultAdapter.ComparatorItineraryDuration());
                    adapter.setPlan(adapter.getPlan());
                }
                sortTabButtonView.setSelectedState(duration);
                tracker.logHit(SCREEN_NAME, "A-B Result Filter", "Sort", "Duration");
                break;
            case R.id.departure_time:
                // Only this one of the three local sorts clears the result count.
                totalResultsView.setText("");
                if (adapter.getPlan() != null) {
                    List<AtoBResult.Itinerary> itineraries = adapter.getPlan().itineraries;
                    Collections.sort(itineraries,
                            new AtoBResultAdapter.ComparatorItineraryDepartureTime());
                    adapter.setPlan(adapter.getPlan());
                }
                sortTabButtonView.setSelectedState(departureTime);
                tracker.logHit(SCREEN_NAME, "A-B Result Filter", "Sort", "Departure Time");
                break;
        }
    }

    /**
     * Closes the first open panel, checking mode, then sort, then time, and returns true when it
     * closed one.
     */
    public boolean onBackPressed() {
        if (multiModeFilterDetail.getVisibility() == View.VISIBLE) {
            animateFilterBar(multiModeFilterDetail, modesSelectableIcon);
            return true;
        } else if (sortFilterDetail.getVisibility() == View.VISIBLE) {
            animateFilterBar(sortFilterDetail, sortSelectableIcon);
            return true;
        } else if (timeFilterDetail.getVisibility() == View.VISIBLE) {
            animateFilterBar(timeFilterDetail, timeSelectableIcon);
            return true;
        }
        return false;
    }

    /**
     * Builds the record stored for this trip. The star shows as set only when the stored record
     * for request.uniqueId() has type "favorite" in any letter case.
     */
    private void setFavorite() {
        userData = new UserData();
        userData.subType = "requestAtobOnline";
        userData.data = request;
        userData.type = "favorite";
        userDataDB = new UserDataDB(context);
        UserData favData = userDataDB.getUserData(userData.data.uniqueId());
        if (favData != null && favData.type != null &&
                favData.type.equalsIgnoreCase("favorite")) {
            favouriteIcon.setVisibility(View.VISIBLE);
            unfavouriteIcon.setVisibility(View.GONE);
            favouriteIcon.setColorFilter(getResources().getColor(R.color.accent));
            favouriteText.setTextColor(getResources().getColor(R.color.accent));
        } else {
            favouriteIcon.setVisibility(View.GONE);
            unfavouriteIcon.setVisibility(View.VISIBLE);
            favouriteText.setTextColor(getResources().getColor(R.color.dark_gray_secondary));
        }
    }

    /**
     * Builds the tracker label for the chosen modes, joined by " & ". Each mode adds at most one
     * label, checked in the order TRAM, BUS, SUBWAY; for ["BUS","TRAM"] the label is "Bus &
     * Train". An empty list logs "All", and a list with none of these logs nothing.
     */
    private void setFilterModeTracker() {
        ArrayList<String> modeList = multiModeFilterDetail.getModes();
        StringBuilder searchString = new StringBuilder();
        if (modeList.isEmpty()) {
            tracker.logHit(SCREEN_NAME, "A-B Result Filter", "Mode", "All");
        } else {
            for (String modes : modeList) {
                if (modes.contains("TRAM")) {
                    if (searchString.length() > 0) {
                        searchString.append(" & ");
                    }
                    searchString.append("Train");
                } else if (modes.contains("BUS")) {
                    if (searchString.length() > 0) {
                        searchString.append(" & ");
                    }
                    searchString.append("Bus");
                } else if (modes.contains("SUBWAY")) {
                    if (searchString.length() > 0) {
                        searchString.append(" & ");
                    }
                    searchString.append("Metro/Mono");
                }
            }
            if (searchString.length() > 0) {
                tracker.logHit(SCREEN_NAME, "A-B Result Filter", "Mode", searchString.toString());
            }
        }
    }

    /**
     * Handles three cases. With no panel open, the chosen one slides up at once. A tap on the open
     * panel slides it down and, when that ends, hides all panels. A tap on another panel slides
     * the old one down, then slides the new one up.
     */
    private void animateFilterBar(final ViewGroup clickedFilterBar,
            final SelectableModeIconView clickedIcon) {
        // Loaded fresh on each call so that a listener set here never fires for an animation
        // started by another call.
        final Animation slideDown = AnimationUtils.loadAnimation(context, R.anim.atob_slide_down);
        final Animation slideUp = AnimationUtils.loadAnimation(context, R.anim.atob_slide_up);
        if (openedFilterBar != null) {
            if (clickedFilterBar.getId() == openedFilterBar.getId()) {
                slideDown.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        showFilterBar(null, null);
                        openedFilterBar = null;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                // The container and the panel share one Animation instance, so they move together
                // and the listener runs once.
                resultFilterContainer.startAnimation(slideDown);
                clickedFilterBar.startAnimation(slideDown);
            } else {
                slideDown.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        resultFilterContainer.startAnimation(slideUp);
                        clickedFilterBar.startAnimation(slideUp);
                        openedFilterBar = clickedFilterBar;
                        showFilterBar(clickedFilterBar, clickedIcon);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                resultFilterContainer.startAnimation(slideDown);
                // The panel that slides down is the old one; the clicked one is shown only in
                // onAnimationEnd.
                openedFilterBar.startAnimation(slideDown);
            }
        } else {
            resultFilterContainer.startAnimation(slideUp);
            clickedFilterBar.startAnimation(slideUp);
            openedFilterBar = clickedFilterBar;
            showFilterBar(clickedFilterBar, clickedIcon);
        }
    }

    /**
     * Resets four icons and hides the three panels, then selects and shows only the given pair;
     * passing nulls hides everything. The report icon is not reset here.
     */
    private void showFilterBar(final ViewGroup clickedLayout,
            final SelectableModeIconView clickedIcon) {
        fareSelectableIcon.setState(false);
        modesSelectableIcon.setState(false);
        timeSelectableIcon.setState(false);
        sortSelectableIcon.setState(false);
        multiModeFilterDetail.setVisibility(View.GONE);
        timeFilterDetail.setVisibility(View.GONE);
        sortFilterDetail.setVisibility(View.GONE);
        if (clickedIcon != null) {
            clickedIcon.setState(true);
        }
        if (clickedLayout != null) {
            clickedLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A change in the mode selector writes the new modes into the request and asks again for all
     * modes only; the car answer is not fetched again.
     */
    @Subscribe
    public void updateModes(MultiModeChangedEvent event) {
        totalResultsView.setText("");
        request.setModes(event.getModes());
        setFilterModeTracker();
        getRoutePlan(false);
    }

    @Override
    public void success(AtoBResultWrapper atoBResultWrapper) {
        // A null activity means the fragment is detached, so the answer is dropped.
        if (getActivity()!=null) {
            recyclerView.setVisibility(View.VISIBLE);
            /* Be careful. This is called for both the private mode and the all modes requests.
             * The request id tells which one answered here */
            if (atoBResultWrapper != null && atoBResultWrapper.requestParameters != null) {
                if (allModeRequestId != null && allModeRequestId.equals(
                        atoBResultWrapper.requestParameters.get("rid"))) {
                    // A plan without an itinerary list is shown as no results.
                    if (atoBResultWrapper.plan != null && atoBResultWrapper.plan.itineraries == null) {
                        atoBResultWrapper.plan = null;
                    }
                    if (atoBResultWrapper.plan != null && atoBResultWrapper.plan.itineraries != null) {
                        Iterator<AtoBResult.Itinerary> iterator = atoBResultWrapper.plan.itineraries.iterator();
                        while (iterator.hasNext()) {
                            AtoBResult.Itinerary itinerary = iterator.next();
                            // Itineraries with no legs are removed before the short-walk filter,
                            // which only looks at the legs that remain.
                            if (itinerary.legs.size() == 0) {
                                iterator.remove();
                            }
                        }

                        /* filtering walk legs shorter than a minute from the results */
                        for (AtoBResult.Itinerary itinerary : atoBResultWrapper.plan.itineraries) {
                            Iterator<AtoBResult.ItineraryLeg> legIterator = itinerary.legs.iterator();
                            while (legIterator.hasNext()) {
                                AtoBResult.ItineraryLeg itineraryLeg = legIterator.next();
                                // For example, a walk leg from 1000 to 1045 gives 45, which is
                                // under 60, so it is dropped; a bus leg of the same length stays.
                                if (((itineraryLeg.to.arrival - itineraryLeg.from.departure) < 60) &&
                                        "WALK".equalsIgnoreCase(itineraryLeg.mode)) {
                                    legIterator.remove();
                                }
                            }
                        }
                    }
                    String language = LanguageUtils.getLanguage(context);
                    // Results are translated through the timetable database for any language other
                    // than English.
                    if (!"en".equalsIgnoreCase(language) && atoBResultWrapper.plan != null) {
                        TimetableDB timetableDB = new TimetableDB(context);
                        timetableDB.translateResults(atoBResultWrapper.plan);
                    }
                    progressBar.setVisibility(View.GONE);
                    adapter.setPlan(atoBResultWrapper.plan);
                    // At this point itineraries cannot be null, because a plan without a list was
                    // set to null above.
                    if (atoBResultWrapper.plan == null || atoBResultWrapper.plan.itineraries.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        messageView.setVisibility(View.VISIBLE);
                        messageView.setImageResource(R.drawable.icon_no_results_founrd);
                    } else {
                        messageView.setVisibility(View.GONE);
                        totalResultsView.setText(String.valueOf(atoBResultWrapper.plan.itineraries.size()) + " Results");
                    }
                    // Each new all-modes answer resets the sort tab to arrival time.
                    sortTabButtonView.setSelectedState(arrivalTime);
                    if (atoBResultWrapper.plan != null) {
                        tracker.logHit(SCREEN_NAME, SCREEN_NAME, "Count", atoBResultWrapper.plan.itineraries.size(), "");
                    }
                    atobFilterParentLayout.setVisibility(View.VISIBLE);
                } else if (privateModeRequestId != null &&
                        privateModeRequestId.equals(atoBResultWrapper.requestParameters.get("rid"))) {
                    if (atoBResultWrapper.plan != null && atoBResultWrapper.plan.itineraries
                            != null) {
                        if (privateItineraries == null) {
                            privateItineraries = new ArrayList<>();
                        }
                        // The car answer is only stored, never shown in the list, and is replaced
                        // when a later car answer arrives.
                        privateItineraries = atoBResultWrapper.plan.itineraries;
                    }
                }
            } else {
                Ln.e("Got a null response from the server. This should not happen!!! ");
            }
            // Alternate modes from either answer update the adapter. They are cleared only when an
            // answer has neither alternate modes nor a plan.
            if (atoBResultWrapper != null) {
                if (atoBResultWrapper.alternateModes != null) {
                    adapter.setAtoBPrivateModes(atoBResultWrapper.alternateModes);
                }
                if (atoBResultWrapper.alternateModes == null && atoBResultWrapper.plan == null) {
                    adapter.setAtoBPrivateModes(null);
                }
            }
        }
    }

    @Override
    public void failure(Throwable t) {
        // Each failed call, car or all-modes, clears the list, shows the no-connection image and
        // starts its own local search from the current minute.
        if (getActivity()!=null) {
            Ln.d("*** " + t.fillInStackTrace());
            if(adapter != null) {
                adapter.setPlan(null);
                atobFilterParentLayout.setVisibility(View.GONE);
            }
            progressBar.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
            messageView.setImageResource(R.drawable.icon_no_internet_connection);
            // Logs the cause's message when there is a cause, else the throwable's own text.
            String msg = (t.getCause() != null) ? t.getCause().getMessage() : t.toString();
            tracker.logHit(SCREEN_NAME, SCREEN_NAME, "Server Failure", msg);

            DateTime date = new DateTime();
            getLocalRoutePlan(date.getMinuteOfDay());
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // A tap while a panel is open only closes that panel.
        if (multiModeFilterDetail.getVisibility() == View.VISIBLE) {
            animateFilterBar(multiModeFilterDetail, modesSelectableIcon);
        } else if (sortFilterDetail.getVisibility() == View.VISIBLE) {
            animateFilterBar(sortFilterDetail, sortSelectableIcon);
        } else if (timeFilterDetail.getVisibility() == View.VISIBLE) {
            animateFilterBar(timeFilterDetail, timeSelectableIcon);
        } else if (position >= 1) {
            AtoBResult.Itinerary itinerary = adapter.getPlan().itineraries.get(position - 1);
            tracker.logHit(SCREEN_NAME, SCREEN_NAME, "Clicked Result", position - 1, "");
            Intent intent = new Intent(getActivity().getApplicationContext(),
                    AtoBResultDetailActivity.class);
            intent.putExtra("itineraryOnline", itinerary);
            intent.putExtra("requestOnline", request);
            intent.putExtra(A_TO_B_ONLINE, A_TO_B_ONLINE);
            startActivity(intent);
        }
    }

    /**
     * Runs an async local search from the given minute of the day; the answer arrives in
     * onItinerariesLoaded. The mode filter and the time tab buttons are hidden in offline mode.
     * localResults is reset here.
     */
    private void getLocalRoutePlan(int currentMin) {
        modesSelectableIcon.setVisibility(View.GONE);
        customFilterButtonView.setVisibility(View.GONE);
        totalResultsView.setText("");
        // Reset to an empty result so that the offline sort handlers have a non-null list before
        // the search answers.
        localResults = new AtoBResult();
        if(messageView!= null)
            messageView.setVisibility(View.GONE);
        if(adapter != null)
            adapter.setPlan(null);
        if(progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
        TimetableDB timetableDB = new TimetableDB(getContext());
        // A separate request carrying only mode, stops and minute, so the server request is left
        // unchanged.
        AtoBRequest atoBRequest = new AtoBRequest();
        atoBRequest.mode = request.mode;
        atoBRequest.fromStop = request.fromStop;
        atoBRequest.toStop = request.toStop;
        atoBRequest.departureMinute = currentMin;
        timetableDB.getLocalItinerariesAsync(atoBRequest, this);
    }

    /**
     * Requests a route plan from the server, either for the private (car) mode or for all modes.
     */
    private void getRoutePlan(boolean privateModePlan) {
        modesSelectableIcon.setVisibility(View.VISIBLE);
        customFilterButtonView.setVisibility(View.VISIBLE);
        if(messageView!= null)
            messageView.setVisibility(View.GONE);
        if(adapter != null)
            adapter.setPlan(null);
        if(progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
        request.deviceId = LocalConfig.getDeviceId(context);
        // A fresh id for each call means only the newest request of each kind is accepted. If all
        // modes are requested twice quickly, the first answer's "rid" no longer matches and it is
        // ignored.
        request.requestId = UUID.randomUUID().toString();
        if (privateModePlan) {
            request.mode = "CAR";
            privateModeRequestId = request.requestId;
        } else {
            allModeRequestId = request.requestId;
            // A null mode stands for the all-modes search; "CAR" stands for the private one.
            request.mode = null;
        }
        // Only the reference is replaced; an earlier call still runs, and its answer is filtered
        // out by request id.
        if (serviceCall != null) {
            serviceCall = null;
        }
        serviceCall = cymevioService.getTransitRoutes(request, this);
    }

    private void showReportDialog() {
        // Removes any earlier fragment tagged "dialog" in its own committed transaction, then
        // shows the new dialog under the same tag.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        fragmentTransaction.addToBackStack(null).commit();

        // Create and show the dialog.
        DialogFragment dialogFrag = ReportIssueView.newInstance(R.color.primary, request);
        dialogFrag.show(getActivity().getSupportFragmentManager().beginTransaction(), "dialog");
    }

    @Override
    public void onTabBarValueChange(Boolean arriveBy) {
        // Offline, the choice only changes the local list. Online, it is stored in
        // request.arriveBy and all modes are requested again.
        if (!NetworkUtils.isNetworkConnected(context)) {
            if (arriveBy == null) {
                timeSeekBarView.setTime(request.getMillis(), true);
                // Two stable sorts: the second comparator, which is relative to the request time,
                // decides the order, and the reverse departure order breaks its ties.
                // localResultsForFilter must already be set, which happens only after a local
                // search returned itineraries.
                Collections.sort(localResultsForFilter.itineraries,
                        new AtoBResultAdapter.ComparatorItineraryDepartureTimeReverse());
                Collections.sort(localResultsForFilter.itineraries,
                        new AtoBResultAdapter.ItineraryDepartureTimeComparator(request.getMillis()));
                AtoBResult timeSortedResultTemp = new AtoBResult();
                AtoBResult timeSortedResult = new AtoBResult();
                // Keeps the first 15 after sorting. startTime is in seconds, so it is turned into
                // milliseconds before it is compared with the request time. For example, of 20
                // itineraries, the first 15 are checked and only those starting at or after that
                // time are shown.
                if (localResultsForFilter.itineraries.size() > 15){
                    for (int i = 0; i < 15; i++) {
                        timeSortedResultTemp.itineraries.add(localResultsForFilter.itineraries.get(i));
                    }
                } else {
                    timeSortedResultTemp.itineraries.addAll(localResultsForFilter.itineraries);
                }
                for (int i = 0; i < timeSortedResultTemp.itineraries.size(); i++) {
                    if(TimeUnit.SECONDS.toMillis(timeSortedResultTemp.itineraries.get(i).startTime) >= request.getMillis()){
                        timeSortedResult.itineraries.add(timeSortedResultTemp.itineraries.get(i));
                    }
                }
                adapter.setPlan(timeSortedResult);
                totalResultsView.setText(timeSortedResult.itineraries.size() + " Results");
                tracker.logHit(SCREEN_NAME, "A-B Result Filter", "Time", "Now");
            } else if (arriveBy) {
                if (adapter.getPlan() != null) {
                    List<AtoBResult.Itinerary> itineraries = adapter.getPlan().itineraries;
                    Collections.sort(itineraries, new AtoBResultAdapter.ComparatorItineraryArrivalTime());
                    adapter.setPlan(adapter.getPlan());
                }
                tracker.logHit(SCREEN_NAME, "A-B Result Filter", "Time", "Arrive By");
            } else {
                if (adapter.getPlan() != null) {
                    List<AtoBResult.Itinerary> itineraries = adapter.getPlan().itineraries;
                    Collections.sort(itineraries,
                            new AtoBResultAdapter.ComparatorItineraryDepartureTime());
                    adapter.setPlan(adapter.getPlan());
                }
                tracker.logHit(SCREEN_NAME, "A-B Result Filter", "Time", "Leave At");
            }
        } else {
            totalResultsView.setText("");
            request.arriveBy = arriveBy;
            if (arriveBy == null) {
                timeSeekBarView.setTime(request.getMillis(), true);
                tracker.logHit(SCREEN_NAME, "A-B Result Filter", "Time", "Now");
            } else if (arriveBy) {
                tracker.logHit(SCREEN_NAME, "A-B Result Filter", "Time", "Arrive By");
            } else {
                tracker.logHit(SCREEN_NAME, "A-B Result Filter", "Time", "Leave At");
            }
            getRoutePlan(false);
        }
    }

    @Override
    public void onSeekBarScrolled(long time) {
        // Offline, the chosen time becomes a minute of the day for a new local search.
        if (!NetworkUtils.isNetworkConnected(context)) {
            DateTime date = new DateTime(time);
            getLocalRoutePlan(date.getMinuteOfDay());
        } else {
            totalResultsView.setText("");
            // Picking a time while the tab is on "now" switches it to leave at, so the server gets
            // a time it will use.
            if (customFilterButtonView.getSelectedState() == null) {
                customFilterButtonView.setSelectedState(TimeSortTabButtonView.LEAVE_AT);
                request.arriveBy = false;
            }
            request.timeInMs = time;
            getRoutePlan(false);
            tracker.logHit(SCREEN_NAME, "A-B Result Filter", "Time", "Seekbar Change");
        }
    }

    /**
     * Stores the report with the app version and device details as a "user_reports" record of
     * subtype "feedback". It relies on userDataDB, which only setFavorite creates.
     */
    @Subscribe
    public void onReportIssueEvent(ReportIssueView.OnReportIssueSubmitEvent event) {
        UserReport userReport = new UserReport();
        userReport.reportType = event.reportType;
        userReport.comments = event.comment;
        userReport.request = event.request;
        userReport.appVersion = LocalConfig.getIntValue(context, "gcm_app_version");
        userReport.androidVersion = Build.VERSION.SDK_INT;
        userReport.deviceModel = Build.MODEL;
        userReport.deviceBrand = Build.BRAND;
        userReport.internetConnection = NetworkUtils.getNetworkType(context);
        String deviceID = LocalConfig.getDeviceId(context);
        UserData userData = new UserData();
        userData.deviceID = deviceID;
        userData.type = "user_reports";
        userData.subType = "feedback";
        userData.data = userReport;
        userDataDB.putUserData(userData);
    }

    /**
     * A cab opens its price estimates. Other modes open the details for the first private-mode
     * itinerary; they do nothing until the private-mode answer has arrived with at least one.
     */
    public void onPrivateModeClicked(AtoBPrivateMode atoBPrivateMode) {
        if ("taxi".equalsIgnoreCase(atoBPrivateMode.vehicle)) {
            // A cab opens the cab price estimates between the trip's ends.
            UberRequest uberRequest = new UberRequest();
            // The cab request takes the coordinates as strings.
            uberRequest.start_latitude = String.valueOf(request.fromStop.lat);
            uberRequest.start_longitude = String.valueOf(request.fromStop.lon);
            uberRequest.end_latitude = String.valueOf(request.toStop.lat);
            uberRequest.end_longitude = String.valueOf(request.toStop.lon);
            Intent intent = new Intent(getActivity(), UberActivity.class);
            intent.putExtra("uberRequest", uberRequest);
            startActivity(intent);
        } else if (privateItineraries != null && privateItineraries.size() > 0) {
            Intent intent = new Intent(getActivity().getApplicationContext(),
                    AtoBResultDetailActivity.class);
            intent.putExtra("itineraryOnline", privateItineraries.get(0));
            intent.putExtra("requestOnline", request);
            intent.putExtra("privateMode", atoBPrivateMode);
            intent.putExtra(A_TO_B_ONLINE, A_TO_B_ONLINE);
            startActivity(intent);
        }
    }

    @Subscribe
    public void onCabClicked(AtoBResultFragment.OnCabClicked event) {
        // Bus events go the same way as a direct call.
        onPrivateModeClicked(event.atoBPrivateMode);
    }

    @Override
    public void onItinerariesLoaded(AtoBResult result) {
        if (getActivity()!= null) {
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // An empty or missing local result shows the no-connection image and hides the filter
            // bar.
            if (result == null || result.itineraries.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
                messageView.setImageResource(R.drawable.icon_no_internet_connection);
                atobFilterParentLayout.setVisibility(View.GONE);
            } else {
                // localResultsForFilter is a separate copy of the list, so the "now"
                // filter can re-sort it without reordering the displayed localResults.
                localResultsForFilter = new AtoBResult();
                localResultsForFilter.itineraries.addAll(result.itineraries);

                // Both failed server calls start a local search: the answer replaces the list.
                localResults = result;
                adapter.setPlan(localResults);
                totalResultsView.setText(String.valueOf(localResults.itineraries.size()) + " Results");
                messageView.setVisibility(View.GONE);
                atobFilterParentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe
    public void onReverseClicked(AtoBResultFragment.OnReverseClick event) {
        // The reversed trip replaces the whole request, then the same two online searches, or one
        // local search, run as on the first load.
        request = event.request;
        if (!NetworkUtils.isNetworkConnected(context)) {
            DateTime date = new DateTime();
            getLocalRoutePlan(date.getMinuteOfDay());
        } else {
            getRoutePlan(true);
            getRoutePlan(false);
        }
    }

    private void addFavorite(UserData userData) {
        String deviceID = LocalConfig.getDeviceId(context);
        // recentData is the same object as the argument, so the device id and the "ALL" mode also
        // change the fragment's userData.
        UserData recentData = userData;
        recentData.deviceID = deviceID;
        recentData.setModes(Collections.singletonList("ALL"));
        userDataDB.putUserData(recentData);
        // The star follows the type just stored, so the screen matches the database without a
        // second lookup.
        if (userData.type.equalsIgnoreCase("favorite")) {
            favouriteIcon.setVisibility(View.VISIBLE);
            unfavouriteIcon.setVisibility(View.GONE);
            favouriteText.setTextColor(getResources().getColor(R.color.accent));
        } else {
            favouriteIcon.setVisibility(View.GONE);
            unfavouriteIcon.setVisibility(View.VISIBLE);
            favouriteText.setTextColor(getResources().getColor(R.color.dark_gray_secondary));
        }
    }

    /**
     * Bus event carrying the reversed request; the outer class reads its private field directly.
     */
    public static class OnReverseClick {
        private AtoBRequest request;

        public OnReverseClick(AtoBRequest request) {
            this.request = request;
        }
    }

    /**
     * Bus event carrying the chosen private mode, passed on to onPrivateModeClicked.
     */
    public static class OnCabClicked {
        private AtoBPrivateMode atoBPrivateMode;

        public OnCabClicked(AtoBPrivateMode atoBPrivateMode) {
            this.atoBPrivateMode = atoBPrivateMode;
        }
    }
}
