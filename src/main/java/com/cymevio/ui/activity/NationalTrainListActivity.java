/*
 * Searches trains by the typed text and returns the tapped one to the caller. Each edit goes
 * through onTextChanged, which cancels the running call, records the trimmed text in currentQuery
 * and, when that text is not empty, starts a new search whose TrainsCallback remembers the text it
 * searched. Answers fill the shared adapter only if that text still equals currentQuery, so the
 * list matches the box. onItemClick reads the tapped row back from the same adapter.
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

import com.cymevio.R;
import com.cymevio.pojo.national.NationalTrain;
import com.cymevio.service.impl.CymevioService;
import com.cymevio.service.request.NationalTrainListRequest;
import com.cymevio.ui.adapter.NationalTrainListAdapter;
import com.cymevio.ui.framework.CymevioActivityBase;
import com.cymevio.ui.framework.Injector;
import com.cymevio.util.Ln;
import com.cymevio.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Train picker for the running status: searches the server's trains by name or number as the
 * user types. The picked train goes back with result code 1 in the "NationalTrain" extra.
 */
public class NationalTrainListActivity extends CymevioActivityBase implements TextWatcher, View.OnClickListener,
        AdapterView.OnItemClickListener {

    public static final String SCREEN_NAME = "National Train List";

    /**
     * Not assigned in this class; onTextChanged calls it once for each non-empty query, so it must
     * be set before the user can type.
     */
    protected CymevioService nationalTrainService;

    private EditText query;
    private ImageButton clearButton;
    private ListView trainListView;
    private ProgressBar loadingBar;
    private ImageView messageView;

    private NationalTrainListAdapter adapter;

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
        setContentView(R.layout.activity_national_train_list);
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
        trainListView = (ListView) findViewById(R.id.national_train_list);
        loadingBar = (ProgressBar) findViewById(R.id.loadingBar);
        messageView = (ImageView) findViewById(R.id.message_view);

        query.setHint(R.string.enter_train_name_number);
        query.requestFocus();
        query.addTextChangedListener(this);
        clearButton.setOnClickListener(this);

        // Starts empty; only the search callbacks and the empty-query path in onTextChanged change
        // its contents.
        adapter = new NationalTrainListAdapter(context, new ArrayList<NationalTrain>());
        trainListView.setAdapter(adapter);
        trainListView.setOnItemClickListener(this);

        UIUtils.setStatusBarColor(this);
        tracker.logScreenName(SCREEN_NAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opening the keyboard on each resume, with focus already requested on the query, lets the
        // user type at once; onPause hides it again.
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
        // Stops the search still running when the screen is destroyed.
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
        // Only the clear button is handled; setting empty text goes through onTextChanged, which
        // empties the list.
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
        // Trimming makes a query of only spaces count as empty: for "   " no search starts,
        // although the clear button still shows because it tests the untrimmed length.
        currentQuery = s.toString().trim();
        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        // Cancelling first means at most one search runs; an answer to the cancelled one is also
        // ignored by the query check in TrainsCallback.
        if (searchCall != null) {
            searchCall.cancel();
            searchCall = null;
        }
        messageView.setVisibility(View.GONE);
        if (currentQuery.isEmpty()) {
            loadingBar.setVisibility(View.GONE);
            adapter.setNationalTrain(null);
        } else {
            loadingBar.setVisibility(View.VISIBLE);
            NationalTrainListRequest request = new NationalTrainListRequest();
            request.query = currentQuery;
            // The callback keeps the searched text, so after typing "ra" and then "raj", an answer
            // for "ra" can no longer match currentQuery "raj".
            searchCall = nationalTrainService.getNationalTrains(request, new TrainsCallback(currentQuery));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's current rows, which are the latest accepted search
        // results.
        NationalTrain train = adapter.getItem(position);
        tracker.logHit(SCREEN_NAME, SCREEN_NAME, "Train", "Selected");
        Intent intent = new Intent();
        intent.putExtra("NationalTrain", train);
        // NationalTrainStatusActivity reads the train only under result code 1.
        setResult(1, intent);
        finish();
    }

    /**
     * Answers of one search; they are shown only while the query is still the one searched.
     */
    private class TrainsCallback implements CymevioService.NationalTrainCallback {

        private final String searchedQuery;

        TrainsCallback(String searchedQuery) {
            this.searchedQuery = searchedQuery;
        }

        @Override
        public void success(List<NationalTrain> results) {
            // Dropped while the activity is finishing, or when the user has since typed something
            // else, so a slow answer cannot overwrite newer results or the loading state of a
            // newer search.
            if (isFinishing() || !searchedQuery.equals(currentQuery)) {
                return;
            }
            loadingBar.setVisibility(View.GONE);
            adapter.setNationalTrain(results);
            // The count is read after setNationalTrain, so an empty answer shows the no-results
            // image.
            if (adapter.getCount() == 0) {
                messageView.setImageResource(R.drawable.icon_no_results_founrd);
                messageView.setVisibility(View.VISIBLE);
            } else {
                messageView.setVisibility(View.GONE);
            }
            // Logged only for accepted answers, with the count as a string label.
            tracker.logHit(SCREEN_NAME, SCREEN_NAME, "Search List Count", String.valueOf(adapter.getCount()));
        }

        @Override
        public void failure(Throwable error) {
            if (isFinishing() || !searchedQuery.equals(currentQuery)) {
                return;
            }
            Ln.d("National trains failed: " + error);
            loadingBar.setVisibility(View.GONE);
            // Clearing the rows on failure keeps stale results from an earlier query off the
            // screen beside the no-connection image.
            adapter.setNationalTrain(null);
            messageView.setImageResource(R.drawable.icon_no_internet_connection);
            messageView.setVisibility(View.VISIBLE);
        }
    }
}
