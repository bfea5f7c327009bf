/*
 * Drives a national-train search screen where the user picks a From stop, a To stop and a time.
 * Once both stops are set, the main container is swapped for a NationalTrainAtoBResultFragment
 * built from a shared NationalTrainAtoBRequest. Stops come from NationalTrainStopListActivity,
 * started for a result with FROM_STOP_LIST_CODE or TO_STOP_LIST_CODE. onActivityResult stores the
 * returned stop and then either opens the list for the missing side or runs the search. The
 * reverse button, the date picker callback and recent/favourite events from the Otto bus also
 * rebuild the request and replace the same container. Until a search runs, that container holds an
 * AtoBRecentFavFragment.
 */
package com.cymevio.ui.activity;

import android.content.Intent;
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
import com.cymevio.pojo.Stop;
import com.cymevio.service.request.NationalTrainAtoBRequest;
import com.cymevio.ui.fragment.AtoBRecentFavFragment;
import com.cymevio.ui.fragment.NationalTrainAtoBResultFragment;
import com.cymevio.ui.framework.Injector;
import com.cymevio.ui.framework.CymevioActivityBase;
import com.cymevio.ui.view.DateTimePickerDialog;
import com.cymevio.ui.view.ToolbarInputView;
import com.cymevio.util.DateTimeUtils;

public class NationalTrainAtoBActvitiy extends CymevioActivityBase implements View.OnClickListener, DateTimePickerDialog.OnDateTimeSelectedListener {


    /**
     * Screen label sent with every tracker call in this activity.
     */
    public static final String SCREEN_NAME = "National Timetable";
    /**
     * Request codes for the stop list; onActivityResult uses them to decide which input gets the
     * returned stop.
     */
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

    /**
     * Mutated in place by each search path; onRecentFavouriteClicked replaces it with the event's
     * own request object.
     */
    private NationalTrainAtoBRequest nationalTrainAtoBRequest;

    /**
     * Set when the activity object is created, so a search made without picking a date uses that
     * moment, not the moment of the search.
     */
    private long timeSelectedInMillis = System.currentTimeMillis();

    /**
     * Null until the first search; while it is null, back and home simply finish the activity.
     */
    private NationalTrainAtoBResultFragment fragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_national_train_atob);
        // Fills the inherited context, tracker and bus fields, so it must run before tracker is
        // used further down.
        Injector.getComponent().inject(this);
        // Must follow setContentView, since the lookups need the inflated layout.
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("National");
        }
        iconClock.setColorFilter(getResources().getColor(R.color.accent));
        from = (ToolbarInputView) findViewById(R.id.from_list);
        to = (ToolbarInputView) findViewById(R.id.to_list);
        from.setOnClickListener(this);
        to.setOnClickListener(this);
        // An alpha of 0.7 marks an input with no chosen stop. It is raised to 1 when a stop
        // arrives in onActivityResult, after a reverse, or from a favourite.
        ViewCompat.setAlpha(from, 0.7f);
        ViewCompat.setAlpha(to, 0.7f);
        reverse.setOnClickListener(this);
        dateTimeView.setOnClickListener(this);
        dateTimeViewLayout.setOnClickListener(this);
        nationalTrainAtoBRequest = new NationalTrainAtoBRequest();
        dateTimeView.setText(String.format("Today, %s", DateTimeUtils.formatDateTime(System.currentTimeMillis())));
        tracker.logScreenName(SCREEN_NAME);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The first content is the recent/favourite list; both strings are handed to that fragment
        // as given.
        fragmentManager.beginTransaction().replace(R.id.main_container, AtoBRecentFavFragment.newInstance("NATIONAL_TRAIN", "requestNationalAtobOffline")).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {

            // Home behaves like back: the result fragment gets the first chance, and the activity
            // finishes only if it returns false.
            case android.R.id.home:
                if (fragment != null) {
                    if (!fragment.onBackPressed()) {
                        finish();
                    }
                } else {
                    finish();
                }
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
        // Registered only while resumed, so favourite events posted while the activity is paused
        // are not delivered to it.
        bus.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    @Override
    public void onBackPressed() {
        if (fragment != null) {
            if (!fragment.onBackPressed()) {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // Built on every click but used only by the From and To cases.
            Intent nationalStopIntent = new Intent(context, NationalTrainStopListActivity.class);
            switch (v.getId()) {
                case R.id.date_time_picker_layout:
                case R.id.icon_clock:
                case R.id.date_picker_text_view:
                    tracker.logHit(SCREEN_NAME, "Select date", "clicked", "");
                    // The picker opens at the last chosen time and reports back through
                    // onDateTimeSelected.
                    DateTimePickerDialog dialog = new DateTimePickerDialog(this, this, this.timeSelectedInMillis, false, getResources().getColor(R.color.primary), false);
                    dialog.show();
                    break;
                case R.id.reverse:
                    tracker.logHit(SCREEN_NAME, "Reverse", "clicked", "");
                    Animation rotate = AnimationUtils.loadAnimation(this, R.anim.reverse_rotate);
                    // With neither stop set, the animation never starts, so its listener never
                    // runs and nothing is swapped.
                    if (to.getSelected() != null || from.getSelected() != null) {
                        reverse.startAnimation(rotate);
                    }
                    rotate.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            // Each case ends with exactly one swap. From A with To empty swaps in
                            // the first branch, and To empty with From B swaps in the second. With
                            // A and B both set, the first two checks do nothing and the third
                            // swaps them.
                            if (from.getSelected() != null) {
                                if (to.getSelected() == null) {
                                    Stop fromStop = from.getSelected();
                                    from.setSelected(to.getSelected());
                                    to.setSelected(fromStop);
                                }
                            } else if (to.getSelected() != null && from.getSelected() == null) {
                                Stop toStop = to.getSelected();
                                to.setSelected(from.getSelected());
                                from.setSelected(toStop);
                            }
                            if (from.getSelected() != null && to.getSelected() != null) {
                                Stop fromStop = from.getSelected();
                                from.setSelected(to.getSelected());
                                to.setSelected(fromStop);
                            }
                            ViewCompat.setAlpha(from, 1f);
                            ViewCompat.setAlpha(to, 1f);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                    });
                    // The request is built before the animation ends, so it takes the stops
                    // crosswise to match their order after the swap. With From A and To B, it
                    // searches B to A.
                    if (from.getSelected() != null && to.getSelected() != null) {
                        nationalTrainAtoBRequest.fromStop = to.getSelected();
                        nationalTrainAtoBRequest.toStop = from.getSelected();
                        nationalTrainAtoBRequest.timeInMs = timeSelectedInMillis;
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        fragment = NationalTrainAtoBResultFragment.newInstance(nationalTrainAtoBRequest);
                        transaction.replace(R.id.main_container, fragment).commit();
                    }
                    break;

                case R.id.from_list:
                    tracker.logHit(SCREEN_NAME, "From", "clicked", "");
                    nationalStopIntent.putExtra("id", R.id.from_list);
                    // Sends the stop held by the request for this side, which may differ from the
                    // one shown if no search has run since the change.
                    nationalStopIntent.putExtra("stopRequest", nationalTrainAtoBRequest.fromStop);
                    startActivityForResult(nationalStopIntent, FROM_STOP_LIST_CODE);

                    break;

                case R.id.to_list:
                    tracker.logHit(SCREEN_NAME, "To", "clicked", "");
                    nationalStopIntent.putExtra("id", R.id.to_list);
                    nationalStopIntent.putExtra("stopRequest", nationalTrainAtoBRequest.toStop);
                    startActivityForResult(nationalStopIntent, TO_STOP_LIST_CODE);
                    break;
            }
        }
    }

    @Override
    public void onDateTimeSelected(long time, Boolean arriveBy) {
        nationalTrainAtoBRequest.timeInMs = time;
        String day = DateTimeUtils.formatDateTime(time);
        String today = DateTimeUtils.formatDateTime(System.currentTimeMillis());
        // The prefix is added only when the formatted chosen time equals the formatted current
        // time; any other value is shown bare.
        if (day.equalsIgnoreCase(today)) {
            dateTimeView.setText(String.format("Today, %s", day));
        } else {
            dateTimeView.setText(day);
        }
        timeSelectedInMillis = time;
        // A search runs only when both stops are set; otherwise the new time waits in
        // timeSelectedInMillis for the next search.
        if (from.getSelected() != null && to.getSelected() != null) {
            nationalTrainAtoBRequest.fromStop = from.getSelected();
            nationalTrainAtoBRequest.toStop = to.getSelected();
            nationalTrainAtoBRequest.timeInMs = timeSelectedInMillis;
            floatingFrom.setVisibility(View.VISIBLE);
            floatingTo.setVisibility(View.VISIBLE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            fragment = NationalTrainAtoBResultFragment.newInstance(nationalTrainAtoBRequest);
            transaction.replace(R.id.main_container, fragment).commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a returned Intent causes any change; without one, the inputs, labels and container
        // stay as they are.
        if (data != null) {
            Stop stop = data.getParcelableExtra("nationalStop");
            // A stop returned under an unknown request code is dropped, but the follow-up logic
            // below still runs.
            if (stop != null) {
                switch (requestCode) {
                    case FROM_STOP_LIST_CODE:
                        from.setSelected(stop);
                        ViewCompat.setAlpha(from, 1f);
                        break;
                    case TO_STOP_LIST_CODE:
                        to.setSelected(stop);
                        ViewCompat.setAlpha(to, 1f);
                        break;
                }
            }
            // The floating labels are hidden here and shown again only in the branch that runs a
            // search.
            floatingFrom.setVisibility(View.GONE);
            floatingTo.setVisibility(View.GONE);
            // Chains the pickers, checking To first. After From A is chosen with To empty, the To
            // list opens at once; the search runs only when both are set.
            if (to.getSelected() == null) {
                Intent nationalStopIntent = new Intent(context, NationalTrainStopListActivity.class);
                nationalStopIntent.putExtra("id", R.id.to_list);
                startActivityForResult(nationalStopIntent, TO_STOP_LIST_CODE);
            } else if (from.getSelected() == null) {
                Intent nationalStopIntent = new Intent(context, NationalTrainStopListActivity.class);
                nationalStopIntent.putExtra("id", R.id.from_list);
                startActivityForResult(nationalStopIntent, FROM_STOP_LIST_CODE);
            } else {
                floatingFrom.setVisibility(View.VISIBLE);
                floatingTo.setVisibility(View.VISIBLE);
                nationalTrainAtoBRequest.fromStop = from.getSelected();
                nationalTrainAtoBRequest.toStop = to.getSelected();
                nationalTrainAtoBRequest.timeInMs = timeSelectedInMillis;
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                fragment = NationalTrainAtoBResultFragment.newInstance(nationalTrainAtoBRequest);
                transaction.replace(R.id.main_container, fragment).commit();
            }
        }
    }


    /**
     * Adopts the event's request wholesale and mirrors its stops into both inputs. The cast
     * assumes userData.data holds a NationalTrainAtoBRequest.
     */
    @Subscribe
    public void onRecentFavouriteClicked(AtoBResultActivity.OnRecentFavouriteClicked event) {
        nationalTrainAtoBRequest = (NationalTrainAtoBRequest) event.userData.data;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragment = NationalTrainAtoBResultFragment.newInstance(nationalTrainAtoBRequest);
        transaction.replace(R.id.main_container, fragment).commit();
        floatingFrom.setVisibility(View.VISIBLE);
        floatingTo.setVisibility(View.VISIBLE);
        from.setSelected(nationalTrainAtoBRequest.fromStop);
        to.setSelected(nationalTrainAtoBRequest.toStop);
        ViewCompat.setAlpha(from, 1f);
        ViewCompat.setAlpha(to, 1f);
    }
}
