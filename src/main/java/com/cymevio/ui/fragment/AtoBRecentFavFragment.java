package com.cymevio.ui.fragment;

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
import com.cymevio.pojo.local.Region;
import com.cymevio.ui.activity.AtoBResultActivity;
import com.cymevio.ui.adapter.AtoBRecentFavAdapter;
import com.cymevio.ui.framework.CymevioFragmentBase;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The recent and favourite A-to-B searches of one UserData subType. A tap on a search posts
 * AtoBResultActivity.OnRecentFavouriteClicked for the hosting activity; the star and clock icons
 * turn an entry into a favourite and back.
 */
public class AtoBRecentFavFragment extends CymevioFragmentBase implements UserDataDB.OnUserDataLoaded,
        AtoBRecentFavAdapter.AtoBFavClickListener {

    public static final String SCREEN_NAME = "A-B Recent Favourites";
    private static final String ARG_MODE = "mode";
    private static final String ARG_SUB_TYPE = "subType";

    @BindView(R.id.recent_fav_list)
    protected RecyclerView recyclerView;
    @BindView(R.id.no_recent_fav)
    protected TextView noRecentFav;

    private String mode;
    private String subType;
    private Set<String> modes;
    private UserDataDB userDataDB;

    public static AtoBRecentFavFragment newInstance(String mode, String subType) {
        AtoBRecentFavFragment fragment = new AtoBRecentFavFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MODE, mode);
        args.putString(ARG_SUB_TYPE, subType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getArguments().getString(ARG_MODE);
        subType = getArguments().getString(ARG_SUB_TYPE);
        // A local search lists the searches of its timetable mode only: one between places can't be
        // planned on the timetable. "ALL" and the national list take every entry, since searches of
        // a subType are not all stored with a mode.
        modes = Region.getCurrRegion().modes.contains(mode) ? Collections.singleton(mode) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_atob_recent_fav, container, false);
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        userDataDB = new UserDataDB(context);
        tracker.logScreenName(SCREEN_NAME);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so searches made meanwhile show up.
        userDataDB.getUserDataAsync(null, subType, modes, this);
    }

    @Override
    public void onUserDataLoaded(List<UserData> userDatas) {
        if (getActivity() != null) {
            // A new adapter for each load: the adapter's rows keep the list they were made with.
            // The listener is set before the rows are made, since each row takes it then.
            AtoBRecentFavAdapter adapter = new AtoBRecentFavAdapter(userDatas, getActivity());
            adapter.setOnAtobRecentFavClickListener(this);
            recyclerView.setAdapter(adapter);
            noRecentFav.setVisibility(userDatas.isEmpty() ? View.VISIBLE : View.GONE);
        }
        userDataDB.close();
    }

    @Override
    public void onFavouriteClickListener(UserData recentData, UserData favData, boolean isRecentClicked) {
        if (favData != null) {
            tracker.logHit(SCREEN_NAME, "Recent Favourite", "clicked", mode);
            bus.post(new AtoBResultActivity.OnRecentFavouriteClicked(favData));
        } else if (recentData != null) {
            // The star of a recent entry makes it a favourite; the icon of a favourite
            // (isRecentClicked) makes it a recent entry again.
            recentData.type = isRecentClicked ? "local_recent" : "favorite";
            tracker.logHit(SCREEN_NAME, "Favourite", recentData.type, mode);
            userDataDB.putUserData(recentData);
            userDataDB.close();
            userDataDB.getUserDataAsync(null, subType, modes, this);
        }
    }
}
