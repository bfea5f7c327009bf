/*
 * Shows cab fare estimates for the trip passed in the intent. onCreate injects the service, binds
 * the views, sets up an empty adapter and sends the request, and the answer comes back to success
 * or failure on this activity. Injection and ButterKnife binding must come before the request,
 * because the request uses the injected service and both callbacks touch the bound views.
 */
package com.cymevio.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevio.R;
import com.cymevio.pojo.local.UberItinerary;
import com.cymevio.service.impl.UberService;
import com.cymevio.service.request.UberRequest;
import com.cymevio.service.response.UberWrapper;
import com.cymevio.ui.adapter.UberAdapter;
import com.cymevio.ui.framework.Injector;
import com.cymevio.ui.framework.CymevioActivityBase;
import com.cymevio.util.Ln;
import com.cymevio.util.UIUtils;

import java.util.ArrayList;

/**
 * Cab price estimates for a trip: the "uberRequest" extra holds its start and end, and each cab
 * product Uber offers between them is listed with its fare estimate, distance and time.
 */
public class UberActivity extends CymevioActivityBase implements UberService.UberPricesCallback {

    public static final String SCREEN_NAME = "Cab Prices";

    @BindView(R.id.uber_list)
    protected ListView uberListView;

    @BindView(R.id.loadingBar)
    protected ProgressBar loadingBar;

    @BindView(R.id.message_view)
    protected ImageView messageView;

    protected UberService uberService;

    private UberAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uber);
        Injector.getComponent().inject(this);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.cab));
        }
        UIUtils.setStatusBarColor(this);
        tracker.logScreenName(SCREEN_NAME);

        // The adapter gets a list of its own: it clears the previous list on each update.
        adapter = new UberAdapter(context, new ArrayList<UberItinerary>());
        uberListView.setAdapter(adapter);

        UberRequest uberRequest = getIntent().getParcelableExtra("uberRequest");
        // The loading bar shows and the message stays hidden until one of the callbacks answers.
        loadingBar.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        uberService.uberPricesRequest(uberRequest, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void success(UberWrapper result) {
        // The answer can arrive after the user has left, and once the activity is finishing
        // nothing is done, not even the count hit.
        if (!isFinishing()) {
            loadingBar.setVisibility(View.GONE);
            // A null wrapper, a null price list and an empty list all count as no results and log
            // a count of "0".
            if (result == null || result.prices == null || result.prices.isEmpty()) {
                messageView.setVisibility(View.VISIBLE);
                messageView.setImageResource(R.drawable.icon_no_results_founrd);
                tracker.logHit(SCREEN_NAME, SCREEN_NAME, "Count", "0");
            } else {
                messageView.setVisibility(View.GONE);
                adapter.setUberPrices(result.prices);
                // For example, three products log a count of "3".
                tracker.logHit(SCREEN_NAME, SCREEN_NAME, "Count", String.valueOf(result.prices.size()));
            }
        }
    }

    @Override
    public void failure(Throwable error) {
        // The error is logged even when the activity is finishing, and the no-internet image is
        // shown for every kind of failure.
        Ln.d("*** " + error);
        if (!isFinishing()) {
            loadingBar.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
            messageView.setImageResource(R.drawable.icon_no_internet_connection);
        }
    }
}
