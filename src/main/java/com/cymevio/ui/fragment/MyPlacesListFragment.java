package com.cymevio.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.squareup.otto.Subscribe;
import com.cymevio.R;
import com.cymevio.database.UserDataDB;
import com.cymevio.pojo.MyPlaces;
import com.cymevio.pojo.UserData;
import com.cymevio.ui.adapter.MyPlacesAdapter;
import com.cymevio.ui.framework.CymevioFragmentBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of saved addresses in MyPlacesActivity. A row opens AddMyPlacesFragment to edit or
 * delete that place, the add button opens it empty, and a swipe reveals a delete icon. The form
 * posts UserPlaceUpdateEvent after each change; the list then reloads and closes the form.
 */
public class MyPlacesListFragment extends CymevioFragmentBase implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    public static final String SCREEN_NAME = "Saved Address List";

    private MyPlacesAdapter adapter;

    public static MyPlacesListFragment newInstance() {
        return new MyPlacesListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_places_list, container, false);

        ListView listView = (ListView) view.findViewById(R.id.my_places_list);
        adapter = new MyPlacesAdapter(context, new ArrayList<MyPlaces>(), true);
        listView.setAdapter(adapter);
        listView.setEmptyView(view.findViewById(R.id.no_places));
        listView.setOnItemClickListener(this);
        view.findViewById(R.id.add_place).setOnClickListener(this);

        loadPlaces();
        tracker.logScreenName(SCREEN_NAME);
        return view;
    }

    /**
     * Each load opens its own database and closes it once the rows are in, so two loads in flight
     * never close each other's handle.
     */
    private void loadPlaces() {
        final UserDataDB userDataDB = new UserDataDB(context);
        userDataDB.getUserDataAsync(null, "saved_address", null, new UserDataDB.OnUserDataLoaded() {
            @Override
            public void onUserDataLoaded(List<UserData> userData) {
                List<MyPlaces> places = new ArrayList<>();
                for (UserData u : userData) {
                    if (u.data instanceof MyPlaces) {
                        places.add((MyPlaces) u.data);
                    }
                }
                adapter.setPlaces(places);
                userDataDB.close();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        tracker.logHit(SCREEN_NAME, "Saved Address", "Edit", "");
        openAddMyPlaces(AddMyPlacesFragment.newInstance(adapter.getItem(position)));
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.add_place:
                    tracker.logHit(SCREEN_NAME, "Saved Address", "Open Add", "");
                    openAddMyPlaces(AddMyPlacesFragment.newInstance());
                    break;
            }
        }
    }

    /**
     * The list is hidden rather than removed, so it stays resumed and registered on the bus while
     * the form is open.
     */
    private void openAddMyPlaces(Fragment addMyPlacesFragment) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out, R.anim.abc_fade_in, R.anim.abc_fade_out)
                .hide(this)
                .add(R.id.route_plan_results_container, addMyPlacesFragment, AddMyPlacesFragment.SCREEN_NAME)
                .addToBackStack(AddMyPlacesFragment.SCREEN_NAME)
                .commit();
    }

    @Subscribe
    public void onUserPlaceUpdate(UserPlaceUpdateEvent event) {
        loadPlaces();
        getActivity().getSupportFragmentManager().popBackStack(AddMyPlacesFragment.SCREEN_NAME,
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Posted by AddMyPlacesFragment after a place is added, updated or deleted.
     */
    public static class UserPlaceUpdateEvent {
    }
}
