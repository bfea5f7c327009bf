/*
 * Lets the user add, edit or delete one saved address: a MyPlaces kept locally as a UserData
 * record of type local_recent and sub-type saved_address. The MyPlaces comes from the userPlace
 * argument, or from saved state after recreation, and onActivityCreated then shows it in update
 * mode; without one, a new MyPlaces is made and add mode is shown. Tapping the address opens a
 * place search. onPlaceSelected takes the chosen place from the bus and requests its details, and
 * the success or failure callback fills in or clears the stop. Add, update and delete write
 * through userDataDB and then post MyPlacesListFragment.UserPlaceUpdateEvent on the bus.
 */
package com.cymevio.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.squareup.otto.Subscribe;
import com.cymevio.R;
import com.cymevio.database.UserDataDB;
import com.cymevio.pojo.MyPlaces;
import com.cymevio.pojo.UserData;
import com.cymevio.service.impl.GooglePlacesService;
import com.cymevio.service.request.GooglePlaceDetailsRequest;
import com.cymevio.service.response.GooglePlaceDetailsWrapper;
import com.cymevio.ui.event.GooglePlaceSelectedEvent;
import com.cymevio.ui.framework.Injector;
import com.cymevio.ui.framework.CymevioFragmentBase;
import com.cymevio.util.Ln;
import com.cymevio.util.LocalConfig;
import com.cymevio.util.UIUtils;

import java.util.UUID;

import javax.inject.Inject;

public class AddMyPlacesFragment extends CymevioFragmentBase implements View.OnClickListener, GooglePlacesService.GooglePlaceDetailsCallback {

    /**
     * Bundle key under which onSaveInstanceState stores myPlaces and onActivityCreated reads it
     * back.
     */
    private static final String STATE_MYPLACES = "myplaces";

    @BindView(R.id.user_place_name_view)
    protected EditText userPlaceNameView;
    @BindView(R.id.user_place_address_view)
    protected TextView userPlaceAddressView;

    @BindView(R.id.add_user_place)
    protected Button addUserPlace;
    @BindView(R.id.delete_user_place)
    protected Button deleteUserPlace;
    @BindView(R.id.update_user_place)
    protected Button updateUserPlace;

    public static final String SCREEN_NAME = "Add Saved Address";

    @Inject
    protected GooglePlacesService googlePlacesService;

    /**
     * The place being edited. In add mode it stays null after onCreate until onActivityCreated
     * replaces it with a new MyPlaces; after that the add, update and delete paths rely on it
     * being set.
     */
    private MyPlaces myPlaces;

    /**
     * True from onPlaceSelected until success or failure arrives. While it is set, addUserPlace
     * and updateUserPlace refuse to save, because lat and lon are not filled in yet.
     */
    private boolean placeDetailsPending;

    /**
     * Opened in onCreateView and closed after each single write or delete in this class.
     */
    private UserDataDB userDataDB;

    /**
     * Without a userPlace argument, onCreate leaves myPlaces null, so the form opens in add mode.
     */
    public static AddMyPlacesFragment newInstance() {
        AddMyPlacesFragment fragment = new AddMyPlacesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The MyPlaces travels as a Parcelable under userPlace, so the form opens in update mode
     * showing its name and stop.
     */
    public static AddMyPlacesFragment newInstance(MyPlaces myPlaces) {
        AddMyPlacesFragment fragment = new AddMyPlacesFragment();
        Bundle args = new Bundle();
        args.putParcelable("userPlace", myPlaces);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.myPlaces = getArguments().getParcelable("userPlace");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_add_my_places, container, false);
        // Injection must come before the use of this.context below. It supplies context together
        // with googlePlacesService, tracker and bus.
        Injector.getComponent().inject(this);
        ButterKnife.bind(this, view);

        //Hiding main toolbar and adding custom toolbar
        Toolbar mainToolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        mainToolbar.setVisibility(View.GONE);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        if (((AppCompatActivity)getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity)getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
        }

        final TextView toolBarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolBarTitle.setText("Add Address");

        // All four views share this fragment as their listener, and onClick tells them apart by
        // id.
        userPlaceAddressView.setOnClickListener(this);
        addUserPlace.setOnClickListener(this);
        deleteUserPlace.setOnClickListener(this);
        updateUserPlace.setOnClickListener(this);

        this.userPlaceNameView.requestFocus();
        this.userPlaceNameView.setFocusable(true);
        this.userDataDB = new UserDataDB(this.context);

        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Saved state, when present, replaces the MyPlaces from the arguments, so a stop chosen
        // before recreation is kept.
        if (savedInstanceState != null)
            this.myPlaces = savedInstanceState.getParcelable(STATE_MYPLACES);

        // A recreated fragment whose saved state holds a MyPlaces takes this branch even if it
        // started in add mode, because onSaveInstanceState stores the new MyPlaces created below.
        if (this.myPlaces != null) {
            this.userPlaceNameView.setText(this.myPlaces.name);
            this.userPlaceAddressView.setText(this.myPlaces.stop.stopName);
            this.updateButtonState(true);
        } else {
            this.myPlaces = new MyPlaces();
            this.updateButtonState(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            outState.putParcelable(STATE_MYPLACES, this.myPlaces);
        }
    }

    /**
     * isUpdate true shows Delete and Update and hides Add; false shows only Add.
     */
    private void updateButtonState(boolean isUpdate) {

        if (isUpdate) {

            this.addUserPlace.setVisibility(View.GONE);
            this.deleteUserPlace.setVisibility(View.VISIBLE);
            this.updateUserPlace.setVisibility(View.VISIBLE);

        } else {
            this.addUserPlace.setVisibility(View.VISIBLE);
            this.deleteUserPlace.setVisibility(View.GONE);
            this.updateUserPlace.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // ADJUST_PAN moves the window instead of resizing it, so the focused field stays in view
        // above the soft keyboard.
        getActivity().getWindow().
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void addUserPlace() {
        // A pending details request blocks the save and shakes the address field instead.
        if (this.placeDetailsPending) {
            YoYo.with(Techniques.Shake).duration(1500).playOn(this.userPlaceAddressView);
            return;
        }
        // Both values are trimmed and written into myPlaces before they are checked. For example,
        // "  Home " becomes "Home", and "   " becomes empty.
        this.myPlaces.name = this.userPlaceNameView.getText().toString().trim();
        this.myPlaces.stop.stopName = this.userPlaceAddressView.getText().toString().trim();

        if (this.myPlaces.name.isEmpty()) {
            YoYo.with(Techniques.Shake).duration(1500).playOn(this.userPlaceNameView);
        }

        if (this.myPlaces.stop.stopName.isEmpty()) {
            YoYo.with(Techniques.Shake).duration(1500).playOn(this.userPlaceAddressView);
        }


        // Each empty field shakes on its own above, so both shake when both are empty. The record
        // is written only when neither is empty.
        if (!this.myPlaces.name.isEmpty() && !this.myPlaces.stop.stopName.isEmpty()) {
            addSavedAddressRecent(myPlaces);

            bus.post(new MyPlacesListFragment.UserPlaceUpdateEvent());
            tracker.logHit("Add Saved Address", "Saved Address", "Add", "");
        }
    }

    /**
     * Every call gives myPlaces a new random UUID before writing, so each add makes a record with
     * its own id, which deleteUserPlace later uses.
     */
    public void addSavedAddressRecent(MyPlaces myPlaces) {

        String deviceID = LocalConfig.getDeviceId(this.context);

        UserData recentData = new UserData();
        recentData.type = "local_recent";
        recentData.subType = "saved_address";
        recentData.deviceID = deviceID;
        myPlaces.id = UUID.randomUUID().toString();
        recentData.data = myPlaces;
        recentData.setModes(null);

        this.userDataDB.putUserData(recentData);
        this.userDataDB.close();
    }

    /**
     * Builds the same record as addSavedAddressRecent but keeps the existing myPlaces.id.
     */
    public void updateSavedAddressRecent(MyPlaces myPlaces) {

        String deviceID = LocalConfig.getDeviceId(this.context);

        UserData recentData = new UserData();
        recentData.type = "local_recent";
        recentData.subType = "saved_address";
        recentData.deviceID = deviceID;
        recentData.data = myPlaces;
        recentData.setModes(null);

        this.userDataDB.putUserData(recentData);
        this.userDataDB.close();

    }

    /**
     * Deletes the record whose id is myPlaces.id, then tells listeners on the bus that the list
     * changed.
     */
    private void deleteUserPlace() {
        this.userDataDB.deleteUserDataById(this.myPlaces.id);
        this.userDataDB.close();

        bus.post(new MyPlacesListFragment.UserPlaceUpdateEvent());
        Toast.makeText(this.context, "Place Deleted", Toast.LENGTH_SHORT).show();
        tracker.logHit("Add Saved Address", "Saved Address", "Delete", "");
    }

    private void updateUserPlace() {
        // Only the name is read again from the view; the address comes from myPlaces.stop, which
        // onPlaceSelected sets. Nothing is saved if either is empty.
        this.myPlaces.name = this.userPlaceNameView.getText().toString().trim();

        if (this.myPlaces.name.isEmpty()) {
            YoYo.with(Techniques.Shake).duration(1500).playOn(this.userPlaceNameView);
            return;
        }

        // The name check runs first, so when both the name and the address are missing only the
        // name field shakes.
        if (this.placeDetailsPending || this.myPlaces.stop.stopName.isEmpty()) {
            YoYo.with(Techniques.Shake).duration(1500).playOn(this.userPlaceAddressView);
            return;
        }

        this.updateSavedAddressRecent(this.myPlaces);

        bus.post(new MyPlacesListFragment.UserPlaceUpdateEvent());
        Toast.makeText(this.context, "Place Updated", Toast.LENGTH_SHORT).show();
        tracker.logHit("Add Saved Address", "Saved Address", "Update", "");
    }


    @Subscribe
    public void onPlaceSelected(GooglePlaceSelectedEvent event) {
        // A null place clears both the shown address and the stored stop name, so add and update
        // then reject the save.
        if (event.place == null) {
            this.userPlaceAddressView.setText("");
            this.myPlaces.stop.stopName = "";
        } else {
            // The description shows at once. Lat and lon arrive later in success, so saving waits
            // until then.
            this.userPlaceAddressView.setText(event.place.description);
            this.myPlaces.stop.stopName = event.place.description;
            this.placeDetailsPending = true;

            GooglePlaceDetailsRequest googlePlaceDetailsRequest = new GooglePlaceDetailsRequest();
            // The details lookup is keyed by the autocomplete place_id, and the answer comes back
            // to this fragment through success or failure.
            googlePlaceDetailsRequest.placeid = event.place.place_id;
            googlePlacesService.getPlaceDetails(googlePlaceDetailsRequest, this);
        }
    }

    @Override
    public void success(GooglePlaceDetailsWrapper googlePlaceDetailsWrapper) {
        // The flag is cleared even when the wrapper or its result is null; in that case lat and
        // lon keep the values they had before.
        this.placeDetailsPending = false;
        if (googlePlaceDetailsWrapper != null && googlePlaceDetailsWrapper.result != null) {
            this.myPlaces.stop.lat = googlePlaceDetailsWrapper.result.geometry.location.lat;
            this.myPlaces.stop.lon = googlePlaceDetailsWrapper.result.geometry.location.lng;
        }
    }

    @Override
    public void failure(Throwable t) {
        // Failures are logged and the address is cleared, so it must be chosen again.
        Ln.d("**** failed" + t.fillInStackTrace());
        this.placeDetailsPending = false;
        this.userPlaceAddressView.setText("");
        this.myPlaces.stop.stopName = "";
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.user_place_address_view:

                    // The search list is added on top of this form in route_plan_results_container
                    // and put on the back stack, so Back returns to this form.
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out, R.anim.abc_fade_in, R.anim.abc_fade_out)
                            .add(R.id.route_plan_results_container, GooglePlaceListFragment.newInstance("Search Address"), "Search Address")
                            .addToBackStack("Search Address")
                            .commit();

                    break;

                case R.id.add_user_place:

                    UIUtils.showKeyboard(false, getActivity());
                    addUserPlace();
                    break;

                case R.id.update_user_place:
                    updateUserPlace();
                    UIUtils.showKeyboard(false, getActivity());
                    break;

                case R.id.delete_user_place:
                    deleteUserPlace();
                    UIUtils.showKeyboard(false, getActivity());
                    break;
                default:
                    break;
            }
        }


    }
}
