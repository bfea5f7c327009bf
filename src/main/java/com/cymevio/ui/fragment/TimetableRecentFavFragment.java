package com.cymevio.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevio.R;
import com.cymevio.database.UserDataDB;
import com.cymevio.pojo.UserData;
import com.cymevio.service.request.TimetableRequest;
import com.cymevio.ui.activity.TimetableBusRouteListActivity;
import com.cymevio.ui.activity.TimetableBusStopListActivity;
import com.cymevio.ui.activity.TimetableResultActivity;
import com.cymevio.ui.adapter.TimetableRecentFavAdapter;
import com.cymevio.ui.framework.CymevioFragmentBase;

import java.util.Collections;
import java.util.List;

/**
 * Start of a timetable search for one mode: a bus number or a bus stop to search by, and the recent
 * and favourite timetable searches of the mode. The route and stop pickers are chained until the
 * request has both, then the timetable opens; a recent or favourite opens it at once.
 */
public class TimetableRecentFavFragment extends CymevioFragmentBase implements View.OnClickListener,
        UserDataDB.OnUserDataLoaded, TimetableRecentFavAdapter.FavouriteClickListener {

    public static final String SCREEN_NAME = "Timetable Recent Favourites";
    private static final String ARG_MODE = "mode";

    @BindView(R.id.search_bus_number_layout)
    protected ViewGroup searchBusNumberLayout;
    @BindView(R.id.search_bus_stop_layout)
    protected ViewGroup searchBusStopLayout;
    @BindView(R.id.recent_fav_list)
    protected RecyclerView recyclerView;
    @BindView(R.id.no_recent_fav)
    protected TextView noRecentFav;

    private String mode;
    /**
     * Collects the route and the stop chosen in the pickers.
     */
    private TimetableRequest request;
    private UserDataDB userDataDB;

    public static TimetableRecentFavFragment newInstance(String mode) {
        TimetableRecentFavFragment fragment = new TimetableRecentFavFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getArguments().getString(ARG_MODE);
        request = new TimetableRequest();
        request.mode = mode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timetable_recent_fav, container, false);
        ButterKnife.bind(this, view);
        searchBusNumberLayout.setOnClickListener(this);
        searchBusStopLayout.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        userDataDB = new UserDataDB(context);
        tracker.logScreenName(SCREEN_NAME);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so a search made meanwhile shows up as recent.
        userDataDB.getUserDataAsync(null, "requestTimetableOffline", Collections.singleton(mode), this);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.search_bus_number_layout:
                    tracker.logHit(SCREEN_NAME, "Bus Search", "Bus number", mode);
                    // Each search starts over, so a stop left from an earlier search is not
                    // combined with a route that may not serve it.
                    request = new TimetableRequest();
                    request.mode = mode;
                    busRouteListActivityCall();
                    break;
                case R.id.search_bus_stop_layout:
                    tracker.logHit(SCREEN_NAME, "Bus Search", "Bus stop", mode);
                    request = new TimetableRequest();
                    request.mode = mode;
                    busStopListActivityCall();
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // As in TimetableResultBaseFragment, the pickers are told apart by resultCode: 2 is a bus
        // route, 3 a bus stop. Back returns neither.
        switch (resultCode) {
            case 2:
                request.route = data.getParcelableExtra("route");
                if (request.route != null && request.stop != null) {
                    openTimetable();
                } else {
                    busStopListActivityCall();
                }
                break;
            case 3:
                request.stop = data.getParcelableExtra("stop");
                if (request.route != null && request.stop != null) {
                    openTimetable();
                } else {
                    busRouteListActivityCall();
                }
                break;
        }
    }

    /**
     * Opens the route picker; with a stop chosen it lists the routes through that stop.
     */
    private void busRouteListActivityCall() {
        Intent intent = new Intent(context, TimetableBusRouteListActivity.class);
        Bundle b = new Bundle();
        b.putString("mode", request.mode);
        b.putParcelable("stop", request.stop);
        b.putBoolean("isFromStopList", request.stop != null);
        intent.putExtras(b);
        startActivityForResult(intent, 2);
    }

    /**
     * Opens the stop picker; with a route chosen it lists the stops of that route.
     */
    private void busStopListActivityCall() {
        Intent intent = new Intent(context, TimetableBusStopListActivity.class);
        Bundle b = new Bundle();
        b.putString("mode", request.mode);
        b.putParcelable("route", request.route);
        b.putBoolean("isFromRouteList", request.route != null);
        intent.putExtras(b);
        startActivityForResult(intent, 3);
    }

    private void openTimetable() {
        Intent intent = new Intent(context, TimetableResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("request", request);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onUserDataLoaded(List<UserData> userDatas) {
        if (getActivity() != null) {
            // A new adapter for each load, so an emptied list is shown empty too.
            TimetableRecentFavAdapter adapter = new TimetableRecentFavAdapter(getActivity(), userDatas);
            adapter.setOnFavouriteClickListener(this);
            recyclerView.setAdapter(adapter);
            noRecentFav.setVisibility(userDatas.isEmpty() ? View.VISIBLE : View.GONE);
        }
        userDataDB.close();
    }

    @Override
    public void onFavouriteClickListener(UserData userData, boolean callActivityFromRecentList) {
        // The star of a recent entry makes it a favourite; the icon of a favourite (true) makes it
        // a recent entry again.
        userData.type = callActivityFromRecentList ? "local_recent" : "favorite";
        tracker.logHit(SCREEN_NAME, "Favourite", userData.type, mode);
        userDataDB.putUserData(userData);
        userDataDB.close();
        userDataDB.getUserDataAsync(null, "requestTimetableOffline", Collections.singleton(mode), this);
    }
}
