/*
 * Shows national train itineraries for a request passed in the fragment arguments. onCreate reads
 * the request, onCreateView inflates and binds the views only once, and onActivityCreated restores
 * a saved request and asks the injected service for routes with this fragment as the callback.
 * success fills the adapter, records the request as a recent search and builds the filter bar;
 * failure shows a no-connection image. The Time and Sort buttons share one sliding panel, and
 * moves of its seek bar scroll the list to the first itinerary at or after the chosen time of day.
 * The request is the shared state: it is saved across recreation, its time is rewritten by
 * date-time picks, and its uniqueId is the key for favourite and recent records.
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
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.cymevio.database.UserDataDB;
import com.cymevio.pojo.UserData;
import com.cymevio.pojo.UserReport;
import com.cymevio.pojo.local.Region;
import com.cymevio.pojo.national.NationalTrainAtobItinerary;
import com.cymevio.service.impl.CymevioService;
import com.cymevio.service.request.NationalTrainAtoBRequest;
import com.cymevio.ui.activity.NationalTrainAtoBResultActivity;
import com.cymevio.ui.adapter.NationalTrainAtoBResultAdapter;
import com.cymevio.ui.framework.Injector;
import com.cymevio.ui.framework.CymevioFragmentBase;
import com.cymevio.ui.listener.RecyclerItemClickListener;
import com.cymevio.ui.view.DateTimePickerDialog;
import com.cymevio.ui.view.DurationSortTabButtonView;
import com.cymevio.ui.view.FilterItemView;
import com.cymevio.ui.view.ReportIssueView;
import com.cymevio.ui.view.TimeSeekBarView;
import com.cymevio.util.DateTimeUtils;
import com.cymevio.util.LocalConfig;
import com.cymevio.util.NetworkUtils;
import com.cymevio.util.UIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;

public class NationalTrainAtoBResultFragment extends CymevioFragmentBase implements View.OnClickListener,
        CymevioService.NationalCallback, RecyclerItemClickListener.OnItemClickListener, DateTimePickerDialog.OnDateTimeSelectedListener,
        FilterItemView.FilterClickListener,TimeSeekBarView.OnSeekBarProgressChanged {
    /**
     * The same key is used for the creation arguments and for saved instance state, so either one
     * can supply the request.
     */
    private static final String STATE_REQUEST = "request";
    @BindView(R.id.loadingBar)
    protected ProgressBar loadingBar;
    @BindView(R.id.stop_result_list)
    protected RecyclerView recyclerView;
    @BindView(R.id.message_view)
    protected ImageView errorImage;
    @BindView(R.id.filter_layout)
    protected LinearLayout filterLayout;
    @BindView(R.id.bottom_layout)
    protected ViewGroup bottomFilterLayout;

    @BindView(R.id.sort_option)
    protected DurationSortTabButtonView durationStartTimeView;
    @BindView(R.id.minimum_transfer)
    protected TextView duration;
    @BindView(R.id.fastest_route)
    protected TextView startTime;
    @BindView(R.id.seekbar_filter)
    protected TimeSeekBarView timeSeekBarView;

    @BindView(R.id.time_filter_view)
    protected RelativeLayout timeFilterView;
    @BindView(R.id.time_filter_layout)
    protected ViewGroup timeFilterLayout;

    @BindView(R.id.filters_layout)
    protected ViewGroup filterLayoutView;

    /**
     * Created in onCreateView; setFavorite, addRecent and addFavorite each close it after their
     * read or write.
     */
    private UserDataDB userDataDB;

    private NationalTrainAtoBResultAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * These two are kept as fields so that each filter can switch the other off and onBackPressed
     * can reset both; they stay null until the first non-empty success.
     */
    private FilterItemView sortFilter, timeFilter;

    /**
     * Cached root view; onCreateView returns it when set, so inflation, injection and binding
     * happen once per fragment instance.
     */
    private View rootView;
    private NationalTrainAtoBRequest request;
    public static final String SCREEN_NAME = "National Results";
    protected CymevioService nationalTrainService;
    private List<NationalTrainAtobItinerary> nationalItineraries;

    /**
     * The request travels as a parcelable argument, so it survives fragment recreation by the
     * framework.
     */
    public static NationalTrainAtoBResultFragment newInstance(NationalTrainAtoBRequest request) {
        NationalTrainAtoBResultFragment fragment = new NationalTrainAtoBResultFragment();
        Bundle args = new Bundle();
        args.putParcelable(STATE_REQUEST, request);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            // Arguments are only the first source; onActivityCreated replaces this value with
            // saved state when there is any.
            request = (NationalTrainAtoBRequest) getArguments().getParcelable(STATE_REQUEST);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached view skips re-binding, so fields such as adapter and
        // linearLayoutManager keep their earlier values.
        if (rootView != null) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_national_train_atob_result, container, false);
        // Injection must come before the tracker call and every use of context below, because both
        // of those fields are set here.
        Injector.getComponent().inject(this);
        ButterKnife.bind(this, rootView);

        tracker.logScreenName(SCREEN_NAME);

        // Kept in a field because the sort tabs and the seek bar scroll the list through this
        // manager.
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        timeSeekBarView.setOnProgressChangedListener(this);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, this));

        startTime.setOnClickListener(this);
        duration.setOnClickListener(this);
        userDataDB = new UserDataDB(context);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After recreation, the saved request wins over the arguments, so a time picked earlier is
        // not lost.
        if (savedInstanceState != null) {
            request = savedInstanceState.getParcelable(STATE_REQUEST);
        }

        // With no request there is nothing to query, so the user is sent back to the main
        // activity.
        if (request == null) {
            UIUtils.resetToMainActivity(context);
            return;
        }
        // The adapter starts with no results and the request time; it is attached to the list only
        // in success.
        adapter = new NationalTrainAtoBResultAdapter(context, null, request.timeInMs);
        loadingBar.setVisibility(View.VISIBLE);

        // The call does not return routes; the answer comes back through success or failure.
        nationalTrainService.getNationalTrainRoutes(request, this);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putParcelable(STATE_REQUEST, request);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Because onCreateView hands back this same view, it has to be detached from its old
        // parent before it can be added again; removeAllViews clears every child of that parent,
        // not only rootView.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();

            if (parent != null) {
                parent.removeAllViews();
            }
        }
    }

    /**
     * Runs after every non-empty result, so the bar is emptied first to keep the buttons from
     * piling up on a refresh.
     */
    private void setupFilters(List<NationalTrainAtobItinerary> nationalTrainAtobItinerary) {
        filterLayoutView.setVisibility(View.VISIBLE);
        filterLayout.removeAllViews();

        // One params object is shared by all four buttons: width 0 with weight 1 splits the bar
        // into equal quarters.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        // onFilter compares its tag argument, ignoring case, against the four strings passed to
        // setup here: Favourite, Time, Sort and Report.
        FilterItemView favoriteFilter = new FilterItemView(context);
        favoriteFilter.setup("Favourite", R.drawable.icon_favorite, R.drawable.icon_favorite_filled);
        favoriteFilter.setOnFilterClickListener(this);
        favoriteFilter.setState(false);
        filterLayout.addView(favoriteFilter);
        favoriteFilter.setLayoutParams(layoutParams);
        // The favourite button's starting state comes from the stored record for this request, not
        // from the false set just above.
        setFavorite(favoriteFilter);

        timeFilter = new FilterItemView(context);
        timeFilter.setup("Time", R.drawable.icon_clock, R.drawable.icon_clock);
        timeFilter.setOnFilterClickListener(this);
        timeFilter.setState(false);
        filterLayout.addView(timeFilter);
        timeFilter.setLayoutParams(layoutParams);

        sortFilter = new FilterItemView(context);
        sortFilter.setup("Sort", R.drawable.icon_filter_duration, R.drawable.icon_filter_duration);
        sortFilter.setOnFilterClickListener(this);
        sortFilter.setState(false);
        filterLayout.addView(sortFilter);
        sortFilter.setLayoutParams(layoutParams);

        FilterItemView reportIssue = new FilterItemView(context);
        reportIssue.setup("Report", R.drawable.icon_filter_report_issue, R.drawable.icon_filter_report_issue);
        reportIssue.setOnFilterClickListener(this);
        reportIssue.setState(false);
        filterLayout.addView(reportIssue);
        reportIssue.setLayoutParams(layoutParams);

        // success calls this only with a non-empty list, so get(0) is safe; the seek bar starts at
        // the first itinerary's fromArrival.
        DateTime time = DateTimeUtils.parseDateHHMM(nationalTrainAtobItinerary.get(0).fromArrival);
        timeSeekBarView.setTime(time.getMillis(),false);

    }

    /**
     * The UserData built here exists only to reach request.uniqueId(); the database result
     * replaces it. The button is on only when a stored record exists and its type equals favorite,
     * ignoring case.
     */
    public void setFavorite(FilterItemView filterItemView) {
        UserData userData = new UserData(context);
        userData.type = "favorite";
        userData.subType = "requestNationalAtobOffline";
        userData.data = request;

        userData = userDataDB.getUserData(userData.data.uniqueId());
        userDataDB.close();
        if (userData != null && userData.type != null && userData.type.equalsIgnoreCase("favorite")) {
            filterItemView.setState(true);
        } else {
            filterItemView.setState(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                // Sorts the adapter's list in place by fromArrival, earliest first, then redraws
                // and jumps to the top.
                case R.id.fastest_route:
                    durationStartTimeView.setSelectedState(startTime);
                    Collections.sort(adapter.getResults(), new ComparatorItineraryStartTime());
                    adapter.notifyDataSetChanged();
                    linearLayoutManager.scrollToPositionWithOffset(0, 0);
                    break;
                // This tab only changes the selection and scrolls to the top; the list order is
                // left as it is.
                case R.id.minimum_transfer:
                    durationStartTimeView.setSelectedState(duration);
                    linearLayoutManager.scrollToPositionWithOffset(0, 0);
                    break;
            }
        }
    }

    /**
     * Orders itineraries by fromArrival as parsed by parseDateHHMM. For example, 08:15 sorts
     * before 09:00. Long.compare avoids the overflow that subtracting two millisecond values could
     * cause.
     */
    public static class ComparatorItineraryStartTime implements Serializable, Comparator<NationalTrainAtobItinerary> {
        @Override
        public int compare(NationalTrainAtobItinerary itinerary1, NationalTrainAtobItinerary itinerary2) {
            DateTime dateTime1 = DateTimeUtils.parseDateHHMM(itinerary1.fromArrival);
            DateTime dateTime2 = DateTimeUtils.parseDateHHMM(itinerary2.fromArrival);

            return Long.compare(dateTime1.getMillis(), dateTime2.getMillis());
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the adapter's current order, so after a sort the itinerary that opens
        // is still the row that was tapped.
        Intent intent = new Intent(context, NationalTrainAtoBResultActivity.class);
        intent.putExtra("request", request);
        intent.putExtra("itinerary", adapter.getResults().get(position));
        startActivity(intent);
    }

    @Override
    public void onDateTimeSelected(long time, Boolean arriveBy) {
        // The picked time overwrites the request, so the refetch, later saves and saved state all
        // carry it; arriveBy is not used.
        request.timeInMs = time;

        loadingBar.setVisibility(View.VISIBLE);
        nationalTrainService.getNationalTrainRoutes(request, this);
    }

    @Override
    public void success(List<NationalTrainAtobItinerary> nationalItineraries) {
        // An empty list only shows the no-results image; the adapter, the filter bar and the
        // stored records are left untouched.
        if (nationalItineraries.size() > 0) {
            if (this.nationalItineraries == null) {
                this.nationalItineraries = new ArrayList<>();
            }
            this.nationalItineraries.clear();
            // The stored reference is replaced by the incoming list, so the new ArrayList and the
            // clear above only affect the old object.
            this.nationalItineraries = nationalItineraries;
            // The adapter is set again after each result, and it gets the request time along with
            // the list.
            adapter.setResults(nationalItineraries, request.timeInMs);

            recyclerView.setAdapter(adapter);

            errorImage.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);

            // addRecent runs before setupFilters, and it keeps the type of any existing record, so
            // setFavorite still sees a favourite as favourite.
            addRecent();
            setupFilters(nationalItineraries);
        }
        else {
            loadingBar.setVisibility(View.GONE);
            errorImage.setVisibility(View.VISIBLE);
            errorImage.setImageResource(R.drawable.icon_no_results_founrd);
        }
    }


    @Override
    public void failure(Throwable t) {
        // Any failure shows the same no-connection image, whatever the Throwable is.
        loadingBar.setVisibility(View.GONE);
        errorImage.setVisibility(View.VISIBLE);
        errorImage.setImageResource(R.drawable.icon_no_internet_connection);
    }

    /**
     * An existing record's type is carried over, so re-running a favourite search does not turn it
     * into a recent one; a new request is stored as local_recent. Its modes are replaced by the
     * single request mode, and it is stored under the India region id.
     */
    private void addRecent() {
        UserData userData = new UserData(context);
        userData.data = request;
        UserData userDataRecent = userDataDB.getUserData(userData.data.uniqueId());
        if (userDataRecent != null) {
            userData.type = userDataRecent.type;
        } else {
            userData.type = "local_recent";
        }
        userData.subType = "requestNationalAtobOffline";
        userData.setModes(null);
        userData.setModes(Collections.singletonList(request.mode));
        userDataDB.putUserData(userData, Region.REGION_INDIA.id);
        userDataDB.close();
    }

    /**
     * Unselecting does not delete the record: it is rewritten as local_recent, so the search stays
     * in the recent list. This uses the put overload without a region.
     */
    private void addFavorite(boolean isSave) {
        UserData userData = new UserData(context);
        if ((isSave))
            userData.type = "favorite";
        else
            userData.type = "local_recent";

        userData.subType = "requestNationalAtobOffline";
        userData.data = request;
        userDataDB.putUserData(userData);
        userDataDB.close();
    }

    /**
     * Finds the first itinerary whose fromArrival time of day is at or after the selected time of
     * day; the date part is ignored. For example, selecting 10:30 with rows at 08:00, 09:45 and
     * 11:10 gives position 2. When no row matches, -1 is passed on to the scroll call.
     */
    private void updateResultsStartPosition(long dateTime) {
        List<NationalTrainAtobItinerary> results = adapter.getResults();

        int startPosition = -1;
        int position = 0;
        for (NationalTrainAtobItinerary itinerary : results) {
            DateTime itineraryStartTime = DateTimeUtils.parseDateHHMM(itinerary.fromArrival);
            DateTime selectedTime = new DateTime(dateTime);

            if (itineraryStartTime.getMillisOfDay() >= selectedTime.getMillisOfDay()) {
                startPosition = position;
                break;
            }

            position++;
        }
        linearLayoutManager.scrollToPositionWithOffset(startPosition, 0);
    }

    /**
     * Returns true only while the shared panel is visible, consuming the back press. The panel is
     * hidden when the slide-down ends, and both filter buttons are reset so they match the closed
     * panel.
     */
    public boolean onBackPressed() {
        boolean result = false;
        if (timeFilterView != null && (timeFilterView.getVisibility() == View.VISIBLE)) {
            result = true;
            Animation slideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.atob_slide_down);
            timeFilterView.startAnimation(slideAnim);
            slideAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    timeFilterView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            if (sortFilter != null) {
                sortFilter.setState(false);
            }
            if (timeFilter != null) {
                timeFilter.setState(false);
            }
        }
        return result;
    }

    @Override
    public void onFilter(FilterItemView filterItemView, String tag, boolean isSelected) {
        // Fresh animations are loaded on each call; the slide-down one gets a listener that hides
        // the panel only once it has finished sliding.
        final Animation atobAppearOnScreenDown = AnimationUtils.loadAnimation(getActivity(), R.anim.atob_slide_down);
        Animation atobAppearOnScreenUp = AnimationUtils.loadAnimation(getActivity(), R.anim.atob_slide_up);

        if (tag.equalsIgnoreCase("Report")) {
            // Report acts as a one-shot button, so it is turned straight back off.
            filterItemView.setState(false);

            // Report Issue Button
            tracker.logHit(SCREEN_NAME, "Report Issue", "clicked", "");

            // Any dialog already tagged dialog is removed first, so only one report dialog is
            // shown at a time.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            Fragment prev = getFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            ft.commit();

            DialogFragment newFragment = ReportIssueView.newInstance(R.color.primary_timetable, request);
            newFragment.show(getActivity().getSupportFragmentManager().beginTransaction(), "dialog");
        } else if (tag.equalsIgnoreCase("Favourite")) {
            // If Save Filter
            if (isSelected) {
                // isSelected is the button's new state: true stores the request as a favourite,
                // false turns it back into a recent entry.
                addFavorite(true);
                tracker.logHit(SCREEN_NAME, "Add Favourite", "clicked", "");
            } else {
                addFavorite(false);
                tracker.logHit(SCREEN_NAME, "Remove Favourite", "clicked", "");
            }
        } else if (tag.equalsIgnoreCase("Time")) {

            // Sort Filter
            sortFilter.setState(false);
            // Time and Sort share timeFilterView: opening Time turns the Sort button off and hides
            // the sort tabs inside the panel.
            durationStartTimeView.setVisibility(View.GONE);

            // If Time filter Selected
            if (isSelected) {
                timeFilterView.setVisibility(View.VISIBLE);
                timeFilterView.startAnimation(atobAppearOnScreenUp);

                timeFilterLayout.setVisibility(View.VISIBLE);
                timeFilterLayout.startAnimation(atobAppearOnScreenUp);
            } else {
                timeFilterView.startAnimation(atobAppearOnScreenDown);
                atobAppearOnScreenDown.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        timeFilterView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        } else if (tag.equalsIgnoreCase("Sort")) {
            // The reverse of the Time branch: Sort turns the Time button off and hides the seek
            // bar area before showing the sort tabs in the same panel.
            timeFilter.setState(false);
            timeFilterLayout.setVisibility(View.GONE);

            // If Sort Filter Selected
            if (isSelected) {
                timeFilterView.startAnimation(atobAppearOnScreenUp);
                timeFilterView.setVisibility(View.VISIBLE);

                durationStartTimeView.startAnimation(atobAppearOnScreenUp);
                durationStartTimeView.setVisibility(View.VISIBLE);
            } else {
                timeFilterView.startAnimation(atobAppearOnScreenDown);
                atobAppearOnScreenDown.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        timeFilterView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }
    }

    /**
     * Called by the Otto bus when a report is submitted. It adds app version, OS level, device,
     * network type and device id to the report, then stores it as a user_reports record.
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

    @Override
    public void onSeekBarScrolled(long time) {
            // Each seek bar move scrolls the list to the first itinerary at or after the chosen
            // time of day.
            updateResultsStartPosition(time);
    }
}
