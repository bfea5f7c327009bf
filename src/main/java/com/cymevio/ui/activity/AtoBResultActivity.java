package com.cymevio.ui.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.cymevio.R;
import com.cymevio.database.UserDataDB;
import com.cymevio.pojo.Stop;
import com.cymevio.pojo.UserData;
import com.cymevio.pojo.local.Region;
import com.cymevio.service.request.AtoBRequest;
import com.cymevio.ui.fragment.AtoBRecentFavFragment;
import com.cymevio.ui.fragment.AtoBResultFragment;
import com.cymevio.ui.framework.Injector;
import com.cymevio.ui.framework.CymevioActivityBase;
import com.cymevio.ui.view.DateTimePickerDialog;
import com.cymevio.ui.view.ToolbarInputView;
import com.cymevio.util.DateTimeUtils;
import com.cymevio.util.LocalConfig;
import com.cymevio.util.LocationUtils;

import java.util.Collections;

/**
 * Trip planner between two places at a chosen time. It starts on the recent/favourite searches in
 * main_container; once both ends are set the results replace that list. Online the ends come from
 * AtoBStopListActivity (places), in local mode ("isLocal") from the timetable stops of
 * "requestMode" through TimetableTrainMetroStopListActivity. Both pickers answer with resultCode
 * 1, the chosen "stop" and the "resourceId" of the field it fills.
 */
public class AtoBResultActivity extends CymevioActivityBase implements View.OnClickListener, DateTimePickerDialog.OnDateTimeSelectedListener {

    public static final String SCREEN_NAME = "A-B Search";
    public static final int FROM_STOP_LIST_CODE = 1;
    public static final int TO_STOP_LIST_CODE = 2;

    @BindView(R.id.from_list)
    protected ToolbarInputView from;

    @BindView(R.id.to_list)
    protected ToolbarInputView to;

    @BindView(R.id.from)
    protected TextView floatingFrom;

    @BindView(R.id.to)
    protected TextView floatingTo;

    @BindView(R.id.date_time_picker_layout)
    protected RelativeLayout dateTimeViewLayout;

    @BindView(R.id.date_picker_text_view)
    protected TextView dateTimeView;

    @BindView(R.id.icon_clock)
    protected ImageView iconClock;

    @BindView(R.id.reverse)
    protected ImageView reverse;

    protected LocationUtils locationUtils;

    private AtoBRequest atoBRequest;

    /**
     * True when started for a search on the local timetable of requestMode.
     */
    private boolean isLocal;

    private String requestMode;

    /**
     * The UserData subType the searches of this screen are stored under.
     */
    private String subType;

    private long timeSelectedInMillis = System.currentTimeMillis();

    /**
     * Null means "now", as in AtoBRequest; the date picker sets it to leave at or arrive by.
     */
    private Boolean arriveBy = null;

    /**
     * The current result fragment. It stays null until a search has run, so back and up simply
     * finish the activity.
     */
    private AtoBResultFragment fragment;

    private UserDataDB userDataDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atob_result);
        Injector.getComponent().inject(this);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("");
        }
        isLocal = getIntent().getBooleanExtra("isLocal", false);
        requestMode = getIntent().getStringExtra("requestMode");
        subType = getIntent().getStringExtra("subType");
        // The local search is started without a subType; its requests are AtoBRequests too, and
        // UserData stores an AtoBRequest under "requestAtobOnline".
        if (subType == null) {
            subType = "requestAtobOnline";
        }
        userDataDB = new UserDataDB(context);

        iconClock.setColorFilter(getResources().getColor(R.color.accent));
        from.setOnClickListener(this);
        to.setOnClickListener(this);
        // Stop fields stay dimmed until a stop is chosen.
        ViewCompat.setAlpha(from, 0.7f);
        ViewCompat.setAlpha(to, 0.7f);
        reverse.setOnClickListener(this);
        dateTimeView.setOnClickListener(this);
        dateTimeViewLayout.setOnClickListener(this);
        atoBRequest = new AtoBRequest();
        dateTimeView.setText(String.format("Today, %s", DateTimeUtils.formatDateTime(timeSelectedInMillis)));
        tracker.logScreenName(SCREEN_NAME);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.main_container,
                AtoBRecentFavFragment.newInstance(isLocal ? requestMode : "ALL", subType)).commit();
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
        // Registered before asking for the location, which comes back as a bus event.
        bus.register(this);
        if (!isLocal) {
            locationUtils.getLastKnownLocation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    @Override
    public void onBackPressed() {
        // The result fragment closes an open filter panel first.
        if (fragment == null || !fragment.onBackPressed()) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.date_time_picker_layout:
                case R.id.icon_clock:
                case R.id.date_picker_text_view:
                    tracker.logHit(SCREEN_NAME, "Select date", "clicked", "");
                    DateTimePickerDialog dialog = new DateTimePickerDialog(this, this, timeSelectedInMillis, arriveBy, getResources().getColor(R.color.primary), false);
                    dialog.show();
                    break;
                case R.id.reverse:
                    tracker.logHit(SCREEN_NAME, "Reverse", "clicked", "");
                    if (from.getSelected() != null || to.getSelected() != null) {
                        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.reverse_rotate);
                        reverse.startAnimation(rotate);
                        Stop fromStop = from.getSelected();
                        from.setSelected(to.getSelected());
                        to.setSelected(fromStop);
                        ViewCompat.setAlpha(from, from.getSelected() != null ? 1f : 0.7f);
                        ViewCompat.setAlpha(to, to.getSelected() != null ? 1f : 0.7f);
                        if (from.getSelected() != null && to.getSelected() != null) {
                            setRequest();
                            addRecent();
                            if (fragment != null) {
                                // The shown results search again with the reversed request.
                                bus.post(new AtoBResultFragment.OnReverseClick(atoBRequest));
                            } else {
                                showResults();
                            }
                        }
                    }
                    break;
                case R.id.from_list:
                    tracker.logHit(SCREEN_NAME, "From", "clicked", "");
                    startStopList(R.id.from_list, to.getSelected(), FROM_STOP_LIST_CODE);
                    break;
                case R.id.to_list:
                    tracker.logHit(SCREEN_NAME, "To", "clicked", "");
                    startStopList(R.id.to_list, from.getSelected(), TO_STOP_LIST_CODE);
                    break;
            }
        }
    }

    /**
     * Opens the picker for one field. filterStop is the other field's stop, which the picker
     * leaves out of its lists.
     */
    private void startStopList(int resourceId, Stop filterStop, int requestCode) {
        String hint = resourceId == R.id.from_list ? "Choose start point" : "Choose destination";
        Intent intent;
        if (isLocal) {
            intent = new Intent(context, TimetableTrainMetroStopListActivity.class);
            intent.putExtra("isAtoB", true);
            intent.putExtra("hint", hint);
            intent.putExtra("id", resourceId);
            intent.putExtra("selectedStop", filterStop);
            intent.putExtra("mode", requestMode);
        } else {
            intent = new Intent(context, AtoBStopListActivity.class);
            intent.putExtra("hint", hint);
            intent.putStringArrayListExtra("modes", Region.getCurrRegion().modes);
            intent.putExtra("id", resourceId);
            intent.putExtra("filterStop", filterStop);
            intent.putExtra("isMyLocationSet", isMyLocationSelected());
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * True when one of the fields already holds the current location, so the picker need not
     * offer it again.
     */
    private boolean isMyLocationSelected() {
        String myLocationName = getResources().getString(R.string.my_current_location);
        return (from.getSelected() != null && myLocationName.equals(from.getSelected().stopName))
                || (to.getSelected() != null && myLocationName.equals(to.getSelected().stopName));
    }

    @Override
    public void onDateTimeSelected(long time, Boolean arriveBy) {
        String day = DateTimeUtils.formatDateTime(time);
        String today = DateTimeUtils.formatDateTime(System.currentTimeMillis());
        if (day.equalsIgnoreCase(today)) {
            dateTimeView.setText(String.format("Today, %s", day));
        } else {
            dateTimeView.setText(day);
        }
        timeSelectedInMillis = time;
        this.arriveBy = arriveBy;
        // A new time reruns the search only when both ends are already chosen.
        if (from.getSelected() != null && to.getSelected() != null) {
            setRequest();
            showResults();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers answer with resultCode 1; back gives no data and changes nothing.
        switch (resultCode) {
            case 1:
                if (data == null) {
                    break;
                }
                Stop stop = data.getParcelableExtra("stop");
                int resourceId = data.getIntExtra("resourceId", 0);
                if (stop != null) {
                    if (resourceId == R.id.from_list) {
                        from.setSelected(stop);
                        ViewCompat.setAlpha(from, 1f);
                    } else if (resourceId == R.id.to_list) {
                        to.setSelected(stop);
                        ViewCompat.setAlpha(to, 1f);
                    }
                }
                // Prompts for the missing end, To first; once both are set the search runs.
                if (to.getSelected() == null) {
                    startStopList(R.id.to_list, from.getSelected(), TO_STOP_LIST_CODE);
                } else if (from.getSelected() == null) {
                    startStopList(R.id.from_list, to.getSelected(), FROM_STOP_LIST_CODE);
                } else {
                    setRequest();
                    addRecent();
                    showResults();
                }
                break;
        }
    }

    private void setRequest() {
        atoBRequest.fromStop = from.getSelected();
        atoBRequest.toStop = to.getSelected();
        atoBRequest.timeInMs = timeSelectedInMillis;
        atoBRequest.arriveBy = arriveBy;
        atoBRequest.requestType = subType;
        if (isLocal) {
            atoBRequest.mode = requestMode;
        }
    }

    private void showResults() {
        floatingFrom.setVisibility(View.VISIBLE);
        floatingTo.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragment = AtoBResultFragment.newInstance(atoBRequest, subType);
        transaction.replace(R.id.main_container, fragment).commit();
    }

    /**
     * Records the search as recent. An entry that exists keeps its type, so a favourite stays
     * one when searched again.
     */
    private void addRecent() {
        UserData userData = new UserData(context);
        userData.data = atoBRequest;
        UserData existing = userDataDB.getUserData(userData.data.uniqueId());
        if (existing != null) {
            userData.type = existing.type;
        } else {
            userData.type = "local_recent";
        }
        userData.subType = subType;
        userData.deviceID = LocalConfig.getDeviceId(context);
        userData.setModes(Collections.singletonList(isLocal ? requestMode : "ALL"));
        userDataDB.putUserData(userData);
        userDataDB.close();
    }

    @Subscribe
    public void onLocationChanged(Location location) {
        // The current location becomes the start only while the user has chosen none. A local
        // search runs between timetable stops, so it takes none.
        if (!isLocal && location != null && from.getSelected() == null && to.getSelected() == null) {
            Stop myLocation = new Stop();
            myLocation.stopName = getResources().getString(R.string.my_current_location);
            myLocation.lat = location.getLatitude();
            myLocation.lon = location.getLongitude();
            from.setSelected(myLocation);
            ViewCompat.setAlpha(from, 1f);
        }
    }

    @Subscribe
    public void onRecentFavouriteClicked(OnRecentFavouriteClicked event) {
        // The stored request replaces the current one, time included.
        atoBRequest = (AtoBRequest) event.userData.data;
        if (isLocal) {
            atoBRequest.mode = requestMode;
        }
        from.setSelected(atoBRequest.fromStop);
        to.setSelected(atoBRequest.toStop);
        ViewCompat.setAlpha(from, 1f);
        ViewCompat.setAlpha(to, 1f);
        showResults();
    }

    /**
     * Posted by AtoBRecentFavFragment when a recent or favourite search is tapped.
     */
    public static class OnRecentFavouriteClicked {
        public UserData userData;

        public OnRecentFavouriteClicked(UserData userData) {
            this.userData = userData;
        }
    }
}
