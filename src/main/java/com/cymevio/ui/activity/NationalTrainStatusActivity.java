/*
 * Shows one train's running status for a chosen day and remembers trains the user has looked up.
 * onCreate binds the views, receives the service, context and tracker by injection, sets up two
 * lists, and starts an asynchronous load of saved entries. A train picked in the list screen, a
 * tapped saved entry, or a new date fills the shared request object and calls
 * getNationalTrainStatus with this activity as callback. success draws the answer through
 * setTrainStatus and saves the train as recent, while failure swaps the results for the error
 * view. The progress bar is shown before each query and hidden by either callback.
 */
package com.cymevio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevio.R;
import com.cymevio.database.UserDataDB;
import com.cymevio.pojo.UserData;
import com.cymevio.pojo.local.Region;
import com.cymevio.pojo.national.NationalTrain;
import com.cymevio.pojo.national.NationalTrainStatus;
import com.cymevio.service.impl.CymevioService;
import com.cymevio.service.request.NationalTrainStatusRequest;
import com.cymevio.ui.adapter.NationalTrainStatusAdapter;
import com.cymevio.ui.adapter.NationalTrainStatusUpcomingStopsAdapter;
import com.cymevio.ui.framework.Injector;
import com.cymevio.ui.framework.CymevioActivityBase;
import com.cymevio.ui.view.DateTimePickerDialog;
import com.cymevio.util.DateTimeUtils;
import com.cymevio.util.LocalConfig;
import com.cymevio.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/*
* Activity to display the running status of a national train
*/
public class NationalTrainStatusActivity extends CymevioActivityBase implements View.OnClickListener, UserDataDB.OnUserDataLoaded, CymevioService.NationalTrainStatusCallback, NationalTrainStatusAdapter.PnrFavClickListener, DateTimePickerDialog.OnDateTimeSelectedListener {

    /**
     * Passed as the request code each time the train list screen is opened. onActivityResult
     * compares the returned result code against this same value.
     */
    public static final int NATIONAL_TRAIN_STATUS_ACTIVITY_CODE = 1;
    public static final String SCREEN_NAME = "National Running Status";

    /**
     * Feeds the list of upcoming stops. setTrainStatus replaces its data on every answer that
     * carries stops.
     */
    private NationalTrainStatusUpcomingStopsAdapter upComingStopsAdapter;
    private UserDataDB userDataDB;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.select_date)
    protected TextView selectDate;

    @BindView(R.id.progressbar)
    protected ProgressBar progressBar;

    @BindView(R.id.select_train_layout)
    protected RelativeLayout selectTrainLayout;

    @BindView(R.id.date_layout)
    protected RelativeLayout dateLayout;

    @BindView(R.id.train_status_results_container)
    protected LinearLayout trainStatusResultsContainer;

    @BindView(R.id.error)
    protected TextView error;

    @BindView(R.id.train_status_recent_favorite)
    protected RecyclerView trainRecentFavRecyclerView;

    /**
     * Single query object shared by every handler. dateInMs starts at now and is changed by the
     * date picker; trainNo is set by a list pick or a saved entry. Each status call sends this
     * same instance.
     */
    private NationalTrainStatusRequest request;
    /**
     * Lists saved national train entries. It starts empty and is filled by onUserDataLoaded.
     */
    private NationalTrainStatusAdapter trainStatusAdapter;

    //widgets
    @BindView(R.id.train_no)
    protected TextView trainNo;

    @BindView(R.id.train_name)
    protected TextView trainName;

    @BindView(R.id.dest_stop)
    protected TextView destStop;

    @BindView(R.id.src_stop)
    protected TextView srcStop;

    @BindView(R.id.updated_at_time)
    protected TextView updateTime;

    @BindView(R.id.train_info)
    protected TextView trainInfo;

    @BindView(R.id.upcoming_stop_text)
    protected TextView upcomingStopText;

    @BindView(R.id.upcoming_stops_layout)
    protected LinearLayout upcomingStopsLayout;

    @BindView(R.id.upcoming_stops_recycler_view)
    protected RecyclerView upcomingStopsRecyclerView;

    @BindView(R.id.delay)
    protected TextView delay;
    @BindView(R.id.train_name_num)
    protected TextView trainNameNo;
    @BindView(R.id.icon_clock)
    protected ImageView iconClock;

    /**
     * Filled by Injector in onCreate, so it is null before that call.
     */
    @Inject
    protected CymevioService cymevioService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_national_train_status);

        // Binding must come first because nearly every later line in onCreate touches a bound view
        // field.
        ButterKnife.bind(this);
        Injector.getComponent().inject(this);

        UIUtils.setStatusBarColor(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(R.string.enter_train_name_number);
        }

        userDataDB = new UserDataDB(context);
        request = new NationalTrainStatusRequest();
        // Defaults the query date to now, which matches the "Today, " label written at the end of
        // onCreate.
        request.dateInMs = System.currentTimeMillis();
        selectTrainLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);


        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        trainStatusAdapter = new NationalTrainStatusAdapter(context, new ArrayList<UserData>(), this);
        trainRecentFavRecyclerView.setLayoutManager(layoutManager);
        trainRecentFavRecyclerView.setAdapter(trainStatusAdapter);

        RecyclerView.LayoutManager upcomingStopsLayoutManager = new LinearLayoutManager(this);
        upComingStopsAdapter = new NationalTrainStatusUpcomingStopsAdapter(context, new ArrayList<>());
        upcomingStopsRecyclerView.setLayoutManager(upcomingStopsLayoutManager);
        upcomingStopsRecyclerView.setAdapter(upComingStopsAdapter);

        iconClock.setColorFilter(getResources().getColor(R.color.accent));

        // Asks only for entries of the subtype that addRecent writes. The answer arrives later in
        // onUserDataLoaded.
        userDataDB.getUserDataAsync(null, "nationalTrainStatus", null, this);

        trainRecentFavRecyclerView.setVisibility(View.VISIBLE);
        trainNameNo.setHint(getResources().getString(R.string.enter_train_name_number));

        tracker.logScreenName(SCREEN_NAME);
        selectDate.setText("Today, " + DateTimeUtils.formatDateTime(System.currentTimeMillis()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The toolbar's up arrow closes this screen; any other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onClick(View v) {

        // A null view is ignored rather than dereferenced.
        if (v != null) {
            switch (v.getId()) {
                case R.id.select_train_layout:

                    tracker.logHit(SCREEN_NAME, "Select Train", "clicked", "");
                    Intent nationalTrainListIntent = new Intent(this, NationalTrainListActivity.class);
                    // The chosen train comes back through onActivityResult.
                    startActivityForResult(nationalTrainListIntent, NATIONAL_TRAIN_STATUS_ACTIVITY_CODE);
                    break;

                case R.id.date_layout:

                    tracker.logHit(SCREEN_NAME, "Select date", "clicked", "");
                    // Opens the picker at the date currently in the request, so a second opening
                    // shows the last choice.
                    final DateTimePickerDialog dialog = new DateTimePickerDialog(this, this, request.dateInMs, false, getResources().getColor(R.color.primary), false);
                    dialog.show();
                    // Limits the selectable range to between three days before now and the present
                    // moment.
                    DateTime threeDaysAgo = new DateTime().minusDays(3);
                    dialog.setMaxDate(System.currentTimeMillis());
                    dialog.setMinDate(threeDaysAgo.getMillis());
                    break;
            }
        }
    }

    /**
     * Persist the user's choice
     */
    private void addRecent(NationalTrain nationalTrain) {
        // Builds a "local_recent" entry with the subtype "nationalTrainStatus", the same subtype
        // that onCreate loads. A train looked up now therefore appears among the saved entries on
        // a later visit. The whole NationalTrain object is stored as the payload under the India
        // region id.
        String deviceID = LocalConfig.getDeviceId(context);
        UserData data = new UserData();
        data.type = "local_recent";
        data.subType = "nationalTrainStatus";
        data.deviceID = deviceID;
        data.data = nationalTrain;
        data.setModes(null);
        // Save
        userDataDB.putUserData(data, Region.REGION_INDIA.id);
        userDataDB.close();
    }

    /**
     * Copies one status answer into the views. A stop or train object that is null leaves the
     * matching views exactly as the previous answer left them; only a null stop name hides its
     * view.
     */
    public void setTrainStatus(NationalTrainStatus nationalTrainStatus) {

        if (nationalTrainStatus.sourceStop != null) {

            if (nationalTrainStatus.sourceStop.stopName != null) {
                srcStop.setVisibility(View.VISIBLE);
                srcStop.setText(nationalTrainStatus.sourceStop.stopName);

            } else {
                srcStop.setVisibility(View.GONE);
            }

        }

        if (nationalTrainStatus.destinationStop != null) {

            if (nationalTrainStatus.destinationStop.stopName != null) {
                destStop.setVisibility(View.VISIBLE);
                destStop.setText(nationalTrainStatus.destinationStop.stopName);

            } else {
                destStop.setVisibility(View.GONE);
            }
        }

        if (nationalTrainStatus.train != null) {
            trainNo.setText(nationalTrainStatus.train.no);
            trainName.setText(nationalTrainStatus.train.name);
        }

        // A non-null upcoming stops list means the train is on its way: the stops panel and the
        // delay label are shown. Otherwise both are hidden and trainInfo describes the not-started
        // or arrived state.
        if (nationalTrainStatus.nationalTrainStatusUpcomingStops != null) {
            upcomingStopsLayout.setVisibility(View.VISIBLE);
            delay.setVisibility(View.VISIBLE);
            upComingStopsAdapter.setStops(nationalTrainStatus.nationalTrainStatusUpcomingStops);

            if (!nationalTrainStatus.reachedDestination) {
                // Needs currentStop and at least one upcoming stop, because get(0) throws on an
                // empty list.
                trainInfo.setText("Between " + nationalTrainStatus.currentStop.stopName + " & " + nationalTrainStatus.nationalTrainStatusUpcomingStops.get(0).stop.stopName);

            }
            if (nationalTrainStatus.arrivalDelay > 0) {
                delay.setTextColor(context.getResources().getColor(R.color.red));

                // The delay is split into hours and remainder. For example, 135 gives 2 and 15, so
                // the label reads "2 h 15 m Delay"; 120 gives "2 h Delay"; 45 gives "45 m Delay".
                long hours = nationalTrainStatus.arrivalDelay / 60;
                long minutes = nationalTrainStatus.arrivalDelay % 60;
                delay.setTextColor(context.getResources().getColor(R.color.red));
                if (hours == 0 && minutes == 0) {
                    delay.setText("On Time");
                } else if (hours == 0 && minutes > 0) {
                    delay.setText(minutes + " m Delay");
                } else if (hours > 0 && minutes == 0) {
                    delay.setText(hours + " h Delay");
                } else if (hours > 0 && minutes > 0) {
                    delay.setText(hours + " h " + minutes + " m Delay");
                }

            } else {
                delay.setText("On Time");
                delay.setTextColor(context.getResources().getColor(R.color.green));

            }

        } else {
            upcomingStopsLayout.setVisibility(View.GONE);
            delay.setVisibility(View.GONE);
            if (!nationalTrainStatus.reachedDestination) {
                trainInfo.setText("Train has not started yet");
            } else
                trainInfo.setText("Train reached destination at " + nationalTrainStatus.lastStopArrivalTime);

        }
        // updateTime must hold a decimal number string, because Long.parseLong throws
        // NumberFormatException on anything else.
        if (nationalTrainStatus.updateTime != null) {
            updateTime.setVisibility(View.VISIBLE);
            updateTime.setText(String.valueOf(DateTimeUtils.formatTime24Hour(Long.parseLong(nationalTrainStatus.updateTime))));

        } else {
            updateTime.setVisibility(View.GONE);
            // With no update time, an arrived train shows its last arrival time text in the same
            // view.
            if (nationalTrainStatus.reachedDestination) {
                updateTime.setVisibility(View.VISIBLE);
                updateTime.setText(nationalTrainStatus.lastStopArrivalTime);
            }
        }
    }

    @Override
    public void success(NationalTrainStatus data) {

        // Hides the spinner and the error view and shows the results, even when data is null.
        progressBar.setVisibility(View.GONE);
        trainStatusResultsContainer.setVisibility(View.VISIBLE);
        error.setVisibility(View.GONE);

        if (data != null) {
            setTrainStatus(data);
            // The train is saved as recent and logged only when the answer names it.
            if (data.train != null) {
                addRecent(data.train);
                tracker.logHit("National Train Status", "National", data.train.name + "-" + data.train.no, "National Trains");
            }
        }
    }


    @Override
    public void failure(Throwable e) {

        // Hides the old results so that only the error view is visible.
        progressBar.setVisibility(View.GONE);
        trainStatusResultsContainer.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);

        tracker.logHit("National Train Status", "National", "Error: " + e.getMessage(), "National Trains");
    }

    @Override
    public void onDateTimeSelected(long dateTime, Boolean arriveBy) {
        // Clears any error left by a previous failure before the new query.
        error.setVisibility(View.GONE);
        this.request.dateInMs = dateTime;
        String dateString = DateTimeUtils.formatDateTime(dateTime);
        // Compares calendar days in the default time zone. Any moment of the current day gets the
        // "Today, " prefix.
        if (new DateTime(request.dateInMs).toLocalDate().equals(new LocalDate())) {
            selectDate.setText("Today, " + dateString);
        } else {
            selectDate.setText(dateString);
        }

        // trainNameNo receives text only when a train is picked, so empty text means no train is
        // chosen yet. In that case the list screen opens instead of a query being sent.
        if (!(trainNameNo.getText().toString().isEmpty())) {
            if (this.request != null) {
                progressBar.setVisibility(View.VISIBLE);
                cymevioService.getNationalTrainStatus(request, this);
            }
        } else {

            Intent nationalTrainListIntent = new Intent(this, NationalTrainListActivity.class);
            startActivityForResult(nationalTrainListIntent, NATIONAL_TRAIN_STATUS_ACTIVITY_CODE);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Branches on the result code, not the request code. Only a result code equal to
        // NATIONAL_TRAIN_STATUS_ACTIVITY_CODE is handled.
        switch (resultCode) {
            case NATIONAL_TRAIN_STATUS_ACTIVITY_CODE:

                // The train arrives under the "NationalTrain" extra. When it is missing, nothing
                // changes.
                NationalTrain train = data.getParcelableExtra("NationalTrain");
                if (train != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    // Only trainNo is updated, so the date chosen earlier stays in effect for this
                    // query.
                    request.trainNo = train.no;
                    trainRecentFavRecyclerView.setVisibility(View.GONE);
                    trainNameNo.setText(train.name);
                    // Sets the name view to full opacity.
                    ViewCompat.setAlpha(trainNameNo, 1);
                    cymevioService.getNationalTrainStatus(request, this);
                }

                break;


        }
    }

    @Override
    public void onFavouriteClickListener(UserData data) {
        // The cast holds because onUserDataLoaded passes only entries whose payload is a
        // NationalTrain to the adapter.
        final NationalTrain train = (NationalTrain) data.data;
        request.trainNo = train.no;
        progressBar.setVisibility(View.VISIBLE);
        trainRecentFavRecyclerView.setVisibility(View.GONE);
        cymevioService.getNationalTrainStatus(request, this);
        trainNameNo.setText(train.name);
        ViewCompat.setAlpha(trainNameNo, 1);

    }

    @Override
    public void onUserDataLoaded(List<UserData> result) {

        // Keeps only entries whose payload is a NationalTrain and drops every other kind.
        List<UserData> localUserData = new ArrayList<>();
        if (result != null) {
            for (UserData data : result) {
                if (data.data instanceof NationalTrain) {
                    localUserData.add(data);
                }
            }

            trainStatusAdapter.setResult(localUserData);
            trainRecentFavRecyclerView.setAdapter(trainStatusAdapter);
            // With no saved trains, the list screen opens automatically. A null result skips all
            // of this and leaves the empty list as onCreate set it.
            if (localUserData.size() == 0) {
                Intent nationalTrainListIntent = new Intent(this, NationalTrainListActivity.class);
                startActivityForResult(nationalTrainListIntent, NATIONAL_TRAIN_STATUS_ACTIVITY_CODE);
            } else {
                trainRecentFavRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

}
