/*
 * Shows one itinerary of an A-to-B trip: the origin and destination names, the trip duration, and
 * a list of the itinerary's intermediate stops. newInstance packs the itinerary and request into
 * the fragment arguments, and onCreate reads them back. onCreateView inflates and binds the views.
 * onActivityCreated needs both the views and the two values, and fills in the screen.
 * onSaveInstanceState writes the same two values so that a recreated fragment can restore them.
 */
package com.cymevio.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevio.R;
import com.cymevio.pojo.local.AtoBResult;
import com.cymevio.service.request.AtoBRequest;
import com.cymevio.ui.adapter.AtoBResultIntermediateStopsAdapter;
import com.cymevio.ui.framework.CymevioFragmentBase;
import com.cymevio.util.DateTimeUtils;
import com.cymevio.util.UIUtils;

public class AtoBResultDetailFragment extends CymevioFragmentBase {
    /**
     * The argument bundle and the saved-state bundle use the same keys, so either can supply the
     * values.
     */
    private static final String STATE_ITINERARY = "itinerary";
    private static final String STATE_REQUEST = "request";

    public static final String SCREEN_NAME = "A-B Result Detail";

    @BindView(R.id.from_name)
    protected TextView fromName;
    @BindView(R.id.to_name)
    protected TextView toName;
    @BindView(R.id.time)
    protected TextView duration;
    @BindView(R.id.mode_icon)
    protected ImageView iconMode;
    @BindView(R.id.recyclerview)
    protected RecyclerView recyclerView;

    private AtoBResult.Itinerary itinerary;

    private AtoBRequest request = null;

    private AtoBResultIntermediateStopsAdapter adapter;

    /**
     * Create the fragment through this method, because onCreate calls getArguments() without a
     * null check.
     */
    public static AtoBResultDetailFragment newInstance(final AtoBResult.Itinerary itinerary, final AtoBRequest request) {
        AtoBResultDetailFragment fragment = new AtoBResultDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(STATE_ITINERARY, itinerary);
        args.putParcelable(STATE_REQUEST, request);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        this.itinerary = bundle.getParcelable(STATE_ITINERARY);
        this.request = bundle.getParcelable(STATE_REQUEST);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_atob_result_detail, container, false);
        // Binding must come before the RecyclerView setup below, since recyclerView stays null
        // until this call.
        ButterKnife.bind(this, v);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When saved state exists, its values replace the ones onCreate read from the arguments.
        if (savedInstanceState != null) {
            this.request = savedInstanceState.getParcelable(STATE_REQUEST);
            this.itinerary = savedInstanceState.getParcelable(STATE_ITINERARY);
        }

        // The screen cannot be built without both values, so in that case the user is sent back to
        // the main activity.
        if(request != null && itinerary != null) {
            adapter = new AtoBResultIntermediateStopsAdapter(context, itinerary, request);
            recyclerView.setAdapter(adapter);

            // Each stop is optional; when a stop is null, its label keeps the text from the
            // layout.
            if (request.fromStop != null) {
                fromName.setText(request.fromStop.stopName);
            }
            if(request.toStop != null) {
                toName.setText(request.toStop.stopName);
            }
            // The duration is shown only when the request has a type. For example, an
            // end-minus-start difference of 1800 becomes 1,800,000 before it goes to
            // formatDuration.
            if(request.requestType != null) {
                // The duration comes from the trip's start and end in epoch seconds, which a server plan
                // and a local timetable plan both carry (a local plan's duration is in minutes).
                duration.setText(DateTimeUtils.formatDuration((itinerary.endTime - itinerary.startTime) * 1000L));
            }
        } else {
            UIUtils.resetToMainActivity(context);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The null check lets the two values be written only when the framework supplies a bundle.
        if (outState != null) {
            outState.putParcelable(STATE_REQUEST, request);
            outState.putParcelable(STATE_ITINERARY, itinerary);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter reference is dropped here; onActivityCreated builds a fresh adapter when the
        // view is created again.
        adapter = null;
    }
}
