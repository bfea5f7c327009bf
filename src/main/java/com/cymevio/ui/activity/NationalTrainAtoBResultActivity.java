package com.cymevio.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.cymevio.R;
import com.cymevio.pojo.national.NationalTrainAtobItinerary;
import com.cymevio.service.request.NationalTrainAtoBRequest;
import com.cymevio.ui.fragment.NationalTrainAtoBResultDetailFragment;
import com.cymevio.ui.framework.CymevioActivityBase;
import com.cymevio.ui.framework.Injector;
import com.cymevio.util.UIUtils;

/**
 * Detail of one train picked from the national A-to-B results: hosts
 * NationalTrainAtoBResultDetailFragment for the "request" and "itinerary" extras. The fragment
 * puts the train's header into custom_toolbar_layout and handles the Up arrow itself.
 */
public class NationalTrainAtoBResultActivity extends CymevioActivityBase {

    public static final String SCREEN_NAME = "National Train Detail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_national_train_atob_result);
        Injector.getComponent().inject(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("");
        }
        UIUtils.setStatusBarColor(this);
        tracker.logScreenName(SCREEN_NAME);

        // After a configuration change the fragment manager restores the fragment by itself.
        if (savedInstanceState == null) {
            NationalTrainAtoBRequest request = getIntent().getParcelableExtra("request");
            NationalTrainAtobItinerary itinerary = getIntent().getParcelableExtra("itinerary");
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, NationalTrainAtoBResultDetailFragment.newInstance(request, itinerary))
                    .commit();
        }
    }
}
