package com.cymevio.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevio.R;
import com.cymevio.pojo.local.TimetableItinerary;
import com.cymevio.service.request.TimetableRequest;
import com.cymevio.ui.adapter.TimetableResultDetailAdapter;
import com.cymevio.ui.framework.CymevioFragmentBase;
import com.cymevio.ui.view.ModeIconView;
import com.cymevio.util.UIUtils;

/**
 * Shows the stops of one timetable trip, from its first stop to its last. The stops before the
 * request's stop are dimmed and the request's stop is highlighted. It needs both the itinerary and
 * the request; if either is missing, it sends the user back to the main screen.
 */
public class TimetableResultDetailFragment extends CymevioFragmentBase {
    private static final String STATE_ITINERARY = "itinerary";
    private static final String STATE_REQUEST = "request";

    public static final String SCREEN_NAME = "Timetable Result Detail Fragment";

    @BindView(R.id.route_name)
    protected TextView routeName;
    @BindView(R.id.towards)
    protected TextView towards;
    @BindView(R.id.mode_icon)
    protected ModeIconView iconMode;
    @BindView(R.id.recyclerview)
    protected RecyclerView recyclerView;

    private TimetableItinerary itinerary;

    private TimetableRequest request;

    private TimetableResultDetailAdapter adapter;

    public static TimetableResultDetailFragment newInstance(final TimetableRequest request, final TimetableItinerary itinerary) {
        TimetableResultDetailFragment fragment = new TimetableResultDetailFragment();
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
        View v = inflater.inflate(R.layout.fragment_timetable_result_detail, container, false);
        ButterKnife.bind(this, v);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            this.request = savedInstanceState.getParcelable(STATE_REQUEST);
            this.itinerary = savedInstanceState.getParcelable(STATE_ITINERARY);
        }

        if (request != null && itinerary != null) {
            tracker.logScreenName(SCREEN_NAME);
            adapter = new TimetableResultDetailAdapter(context, request, itinerary);
            // The adapter highlights the row after the selected position, so the stop before the
            // request's stop is selected; a trip that starts there highlights its first row.
            int selected = -1;
            if (request.stop != null) {
                for (int i = 0; i < itinerary.stops.size(); i++) {
                    if (request.stop.stopId != null && request.stop.stopId.equals(itinerary.stops.get(i).stop.stopId)) {
                        selected = i - 1;
                        break;
                    }
                }
            }
            adapter.setSelectedStopPosition(selected);
            recyclerView.setAdapter(adapter);
            if (selected > 0) {
                recyclerView.scrollToPosition(selected);
            }

            iconMode.setModeResource(request.mode, false);
            iconMode.setColorFilter(getResources().getColor(R.color.primary));
            // A bus shows its number, a train, metro or ferry the stop boarded at; both show the
            // trip's last stop.
            if ("BUS".equalsIgnoreCase(request.mode) && request.route != null) {
                routeName.setText(request.route.shortName);
            } else if (request.stop != null) {
                routeName.setText(request.stop.stopName);
            }
            if (itinerary.getLastStop() != null) {
                towards.setText(String.format("To %s", itinerary.getLastStop().stop.stopName));
            }
        } else {
            UIUtils.resetToMainActivity(context);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_REQUEST, request);
        outState.putParcelable(STATE_ITINERARY, itinerary);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter = null;
    }
}
