/*
 * Lists the user's saved places in swipeable rows and, when enabled, deletes a place through the
 * delete icon revealed by a swipe. A delete removes the record by id and then reloads all
 * saved_address user data asynchronously. onUserDataLoaded rebuilds the list through setPlaces,
 * which drops the place named like the filter stop. A shared UserDataDB and a count of pending
 * reloads tie each delete to its reload.
 */
package com.cymevio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.cymevio.R;
import com.cymevio.database.UserDataDB;
import com.cymevio.pojo.MyPlaces;
import com.cymevio.pojo.Stop;
import com.cymevio.pojo.UserData;
import com.cymevio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe adapter for the user's saved places, with optional delete on swipe.
 */
public class MyPlacesAdapter extends BaseSwipeAdapter implements UserDataDB.OnUserDataLoaded {
    /**
     * Any saved place whose name equals this stop's name is hidden; null hides nothing.
     */
    private Stop filterPlace;
    private LayoutInflater inflater;
    private boolean isDeleteOnSwipe;
    private Context context;
    private List<MyPlaces> myPlaces = new ArrayList<MyPlaces>();
    private UserDataDB userDataDB;
    /**
     * Counts the reloads that have been started but not yet delivered.
     */
    private int pendingReloads;

    /**
     * setPlaces runs after filterPlace is set, so the first list is filtered too.
     */
    public MyPlacesAdapter(Context context, List<MyPlaces> myPlaces, Stop filterPlace ,boolean isDeleteOnSwipe) {
        this.filterPlace = filterPlace;
        setPlaces(myPlaces);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.isDeleteOnSwipe = isDeleteOnSwipe;
    }

    /**
     * This constructor keeps the caller's list as it is, without filtering or copying it, so later
     * setPlaces calls clear and refill that same list.
     */
    public MyPlacesAdapter(Context context, List<MyPlaces> myPlaces, boolean isDeleteOnSwipe) {
        this.myPlaces = myPlaces;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.isDeleteOnSwipe = isDeleteOnSwipe;
    }

    /**
     * return the current place list.
     */

    public List<MyPlaces> getMyPlaces() {
        return myPlaces;
    }

    /**
     * Replaces the current place list, leaving out the place named like the filter place.
     */
    public void setPlaces(List<MyPlaces> myPlaces) {

        this.myPlaces.clear();
        if (myPlaces != null) {
            for (MyPlaces place : myPlaces) {
                if (filterPlace == null || !filterPlace.stopName.equals(place.name)) {
                    this.myPlaces.add(place);
                }
            }
            notifyDataSetChanged();
        } else {
            notifyDataSetInvalidated();
        }
    }

    @Override
    public MyPlaces getItem(int position) {
        return myPlaces.get(position);
    }

    @Override
    public int getCount() {
        return myPlaces != null ? myPlaces.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return myPlaces.get(position).hashCode();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_layout;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        // This only inflates the row; fillValues binds the data.
        View v = inflater.inflate(R.layout.view_stop_list_item, null);
        return v;
    }

    @Override
    public void fillValues(final int position, final View convertView) {
        // A new holder is built on every bind instead of being cached in the view tag.
        StopViewHolder placeHolder = new StopViewHolder(convertView);
        final MyPlaces myPlaces = this.myPlaces.get(position);
        // When the place has a stop name, the place's own name becomes the title and the stop name
        // goes on the second line; otherwise the second line is cleared.
        if(myPlaces.stop.stopName != null) {
            StringUtils.stopNameWithCommaFormat(placeHolder.stopName, myPlaces.name);
            placeHolder.desc.setText(myPlaces.stop.stopName);
        }
        else {
            placeHolder.stopName.setText(myPlaces.name);
            placeHolder.desc.setText("");
        }
        if (!isDeleteOnSwipe) {
            placeHolder.swipeLayout.setSwipeEnabled(false);
        }
        placeHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database opened here is shared by pending reloads and closed in
                // onUserDataLoaded once the last reload finishes.
                if (userDataDB == null) {
                    userDataDB = new UserDataDB(context);
                }
                // The count goes up before the async request, so a callback that arrives early
                // cannot bring it to zero too soon.
                pendingReloads++;
                userDataDB.deleteUserDataById(myPlaces.id);
                // position and myPlaces were captured when the row was bound, so they refer to the
                // list as it was at that time.
                userDataDB.getUserDataAsync(null, "saved_address", null, MyPlacesAdapter.this);
                closeItem(position);
                Toast.makeText(context,"Place Deleted",Toast.LENGTH_SHORT).show();
            }
        });

        placeHolder.stopIcon.setColorFilter(convertView.getResources().getColor(R.color.light_gray_secondary));
    }

    @Override
    public void onUserDataLoaded(List<UserData> userData) {

        List<MyPlaces> userDataList = new ArrayList<MyPlaces>();

        // Only records whose data is a MyPlaces are kept; other kinds of user data are skipped.
        for (UserData u : userData) {
            if (u.data instanceof MyPlaces) {
                userDataList.add((MyPlaces) u.data);
            }
        }
        setPlaces(userDataList);
        // Closing only at zero keeps the database open while other deletes are still waiting for
        // their reload.
        if (--pendingReloads == 0) {
            userDataDB.close();
            userDataDB = null;
        }

    }
}
