/*
 * Lets the user pick a station, either from stored recent picks or from a server search, and
 * returns it to the caller. onCreate starts an asynchronous load of the stored "stopNational"
 * entries; onUserDataLoaded keeps them in recentStops and shows them only if the box is still
 * empty. onTextChanged switches between those recents and a new server search, and StopsCallback
 * answers are shown only while their text matches currentQuery. A tap saves the station through
 * addStopRecent before the result is set and the activity finishes.
 */
package com.cymevio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cymevio.R;
import com.cymevio.database.UserDataDB;
import com.cymevio.pojo.Stop;
import com.cymevio.pojo.UserData;
import com.cymevio.pojo.local.Region;
import com.cymevio.service.impl.CymevioService;
import com.cymevio.service.request.NationalStopListRequest;
import com.cymevio.ui.adapter.NationalTrainStopListAdapter;
import com.cymevio.ui.framework.CymevioActivityBase;
import com.cymevio.ui.framework.Injector;
import com.cymevio.util.LocalConfig;
import com.cymevio.util.Ln;
import com.cymevio.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Station picker for the national train A-to-B search. With an empty query it lists the stations
 * picked before; typing searches the server's stations. The picked station goes back to the
 * caller as the "nationalStop" extra, and is kept as a recent station.
 */
public class NationalTrainStopListActivity extends CymevioActivityBase implements TextWatcher, View.OnClickListener,
        AdapterView.OnItemClickListener, UserDataDB.OnUserDataLoaded {

    public static final String SCREEN_NAME = "National Stop List";

    /**
     * Not assigned in this class; onTextChanged calls it for each non-empty query.
     */
    protected CymevioService nationalStopService;

    private EditText query;
    private ImageButton clearButton;
    private TextView recentHeader;
    private ListView stopListView;
    private ProgressBar loadingBar;
    private ImageView messageView;

    private NationalTrainStopListAdapter adapter;
    /**
     * Opened in onCreate and used both for the recent load and for saving a pick; it is closed
     * after each.
     */
    private UserDataDB userDataDB;
    /**
     * Filled by onUserDataLoaded; it stays empty until that load returns, so an empty query shows
     * no recents and no header until then.
     */
    private List<Stop> recentStops = new ArrayList<>();

    /**
     * The search still running, cancelled when the query changes.
     */
    private Call searchCall;

    /**
     * The query the shown results belong to; answers to an older query are dropped.
     */
    private String currentQuery = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_national_train_stop_list);
        Injector.getComponent().inject(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("");
        }

        query = (EditText) findViewById(R.id.query);
        clearButton = (ImageButton) findViewById(R.id.stop_auto_complete_clear);
        recentHeader = (TextView) findViewById(R.id.recent_header);
        stopListView = (ListView) findViewById(R.id.national_stop_list);
        loadingBar = (ProgressBar) findViewById(R.id.loadingBar);
        messageView = (ImageView) findViewById(R.id.message_view);

        // "id" says which field is being filled; "stopRequest" is the station that field holds now.
        int resourceId = getIntent().getIntExtra("id", 0);
        // Hint order: the current station's name comes first, then the field id, then the generic
        // text, so a call without either extra gets the generic hint.
        Stop stopRequest = getIntent().getParcelableExtra("stopRequest");
        if (stopRequest != null && stopRequest.stopName != null) {
            query.setHint(stopRequest.stopName);
        } else if (resourceId == R.id.from_list) {
            query.setHint("From station");
        } else if (resourceId == R.id.to_list) {
            query.setHint("To station");
        } else {
            query.setHint(R.string.search_by_station_name);
        }
        query.requestFocus();
        query.addTextChangedListener(this);
        clearButton.setOnClickListener(this);

        // Rows come either from recentStops or from a search answer, and onItemClick reads
        // whichever of them is shown.
        adapter = new NationalTrainStopListAdapter(context, new ArrayList<Stop>());
        stopListView.setAdapter(adapter);
        stopListView.setOnItemClickListener(this);

        userDataDB = new UserDataDB(context);
        // Asynchronous: onUserDataLoaded may run after the user has begun typing.
        userDataDB.getUserDataAsync(null, "stopNational", null, this);

        UIUtils.setStatusBarColor(this);
        tracker.logScreenName(SCREEN_NAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UIUtils.showKeyboard(true, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UIUtils.showKeyboard(false, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchCall != null) {
            searchCall.cancel();
        }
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
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.stop_auto_complete_clear:
                    query.setText("");
                    break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        currentQuery = s.toString().trim();
        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (searchCall != null) {
            searchCall.cancel();
            searchCall = null;
        }
        messageView.setVisibility(View.GONE);
        if (currentQuery.isEmpty()) {
            loadingBar.setVisibility(View.GONE);
            // Clearing the box brings the recent stations back without a server call.
            showRecentStops();
        } else {
            // The recents header is hidden as soon as a search starts, so it does not label search
            // results.
            recentHeader.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            NationalStopListRequest request = new NationalStopListRequest();
            request.query = currentQuery;
            // For input "del" and then "delh", the "del" call is cancelled, and should its answer
            // still arrive, its text fails to equal currentQuery "delh".
            searchCall = nationalStopService.getNationalStops(request, new StopsCallback(currentQuery));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Stop stop = adapter.getItem(position);
        // The pick is stored whether it came from the recents or from a search.
        addStopRecent(stop);
        // The label tells recent picks from search picks by whether the query was empty at the
        // moment of the tap.
        tracker.logHit(SCREEN_NAME, SCREEN_NAME, currentQuery.isEmpty() ? "Recent" : "Search", "Selected");
        Intent intent = new Intent();
        intent.putExtra("nationalStop", stop);
        // Code 1 is Activity.RESULT_FIRST_USER rather than RESULT_OK, so the caller must check for
        // 1.
        setResult(1, intent);
        finish();
    }

    @Override
    public void onUserDataLoaded(List<UserData> userDatas) {
        // Cleared first so that a repeated load replaces the list instead of adding to it; null
        // input leaves it empty.
        recentStops.clear();
        if (userDatas != null) {
            for (UserData userData : userDatas) {
                // Entries whose data is not a Stop are skipped, and the kept ones are retyped as
                // TYPE_RECENT before being listed.
                if (userData.data instanceof Stop) {
                    Stop stop = (Stop) userData.data;
                    stop.type = Stop.TYPE_RECENT;
                    recentStops.add(stop);
                }
            }
        }
        userDataDB.close();
        // If the user typed before the load finished, the search results stay, and the recents
        // wait until the box is cleared.
        if (currentQuery.isEmpty()) {
            showRecentStops();
        }
    }

    private void showRecentStops() {
        adapter.setStops(recentStops);
        // The header shows only when there is at least one recent station.
        recentHeader.setVisibility(recentStops.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Keeps the station as a recent "stopNational" entry of the India region, so it is offered
     * first the next time.
     */
    private void addStopRecent(Stop stop) {
        UserData recentData = new UserData();
        recentData.type = "local_recent";
        recentData.subType = "stopNational";
        recentData.deviceID = LocalConfig.getDeviceId(context);
        recentData.data = stop;
        recentData.setModes(null);
        // Always stored under the India region id, tagged with this device's id and with no modes.
        userDataDB.putUserData(recentData, Region.REGION_INDIA.id);
        userDataDB.close();
    }

    /**
     * Answers of one search; they are shown only while the query is still the one searched.
     */
    private class StopsCallback implements CymevioService.NationalStopsCallback {

        private final String searchedQuery;

        StopsCallback(String searchedQuery) {
            this.searchedQuery = searchedQuery;
        }

        @Override
        public void success(List<Stop> results) {
            // Ignored while finishing or once the query has changed, which leaves the newer state
            // untouched.
            if (isFinishing() || !searchedQuery.equals(currentQuery)) {
                return;
            }
            loadingBar.setVisibility(View.GONE);
            adapter.setStops(results);
            // Read after setStops, so an empty answer shows the no-stops image rather than a blank
            // list.
            if (adapter.getCount() == 0) {
                messageView.setImageResource(R.drawable.icon_no_stops_found);
                messageView.setVisibility(View.VISIBLE);
            } else {
                messageView.setVisibility(View.GONE);
            }
            tracker.logHit(SCREEN_NAME, SCREEN_NAME, "Search List Count", String.valueOf(adapter.getCount()));
        }

        @Override
        public void failure(Throwable error) {
            if (isFinishing() || !searchedQuery.equals(currentQuery)) {
                return;
            }
            Ln.d("National stops failed: " + error);
            loadingBar.setVisibility(View.GONE);
            // Emptying the rows on failure keeps an older list from sitting beside the
            // no-connection image.
            adapter.setStops(null);
            messageView.setImageResource(R.drawable.icon_no_internet_connection);
            messageView.setVisibility(View.VISIBLE);
        }
    }
}
