/*
 * Builds the list of known PNRs in two async steps on every resume. UserDataDB hands the saved
 * national train PNR entries to onUserDataLoaded, which shows them at once. If READ_SMS is held,
 * it then asks SMSUtils for inbox messages mentioning PNR, and onSmsLoaded parses each one and
 * appends new PNRs after the saved ones. savedPnrs is the state the two callbacks share, so every
 * SMS merge starts from the latest saved list. A granted permission answer starts the SMS step
 * directly, and tapping a row opens the status screen for that entry's digits.
 */
package com.cymevio.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cymevio.R;
import com.cymevio.database.UserDataDB;
import com.cymevio.pojo.UserData;
import com.cymevio.pojo.local.Region;
import com.cymevio.pojo.national.PnrUserData;
import com.cymevio.ui.adapter.NationalTrainStatusAdapter;
import com.cymevio.ui.framework.CymevioActivityBase;
import com.cymevio.ui.framework.Injector;
import com.cymevio.util.DateTimeUtils;
import com.cymevio.util.LocalConfig;
import com.cymevio.util.PermissionUtils;
import com.cymevio.util.SMSUtils;
import com.cymevio.util.UIUtils;

import org.joda.time.DateTimeZone;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The PNRs the user has looked up before (saved by PNRStatusActivity) followed by those found in
 * the booking SMS in the inbox. Tapping one opens PNRStatusActivity for its number.
 */
public class PnrListActivity extends CymevioActivityBase implements UserDataDB.OnUserDataLoaded,
        SMSUtils.OnSmsLoaded, NationalTrainStatusAdapter.PnrFavClickListener {

    public static final String SCREEN_NAME = "PNR List";

    /**
     * Matched in onRequestPermissionsResult to tell the READ_SMS answer apart from other requests.
     */
    private static final int READ_SMS_REQUEST_CODE = 3;

    /**
     * Inbox messages that can hold a booking; the PNR itself is taken out by PNR_PATTERN.
     */
    private static final String SMS_FILTER = Telephony.TextBasedSmsColumns.BODY + " LIKE '%PNR%'";

    /**
     * Booking SMS read like "PNR:4512345678,TRAIN:12951,DOJ:14-10-15,SL,NDLS-BCT,...".
     */
    private static final Pattern PNR_PATTERN = Pattern.compile("PNR\\s*(?:NO)?\\s*[:.\\-]?\\s*(\\d{10})", Pattern.CASE_INSENSITIVE);
    /**
     * Captures a 4- or 5-digit train number, e.g. "12951" from "TRAIN:12951"; an optional NO and
     * one colon, dot or dash may sit before the digits.
     */
    private static final Pattern TRAIN_PATTERN = Pattern.compile("TRAIN\\s*(?:NO)?\\s*[:.\\-]?\\s*(\\d{4,5})", Pattern.CASE_INSENSITIVE);
    /**
     * Captures day-month-year with one or two digits for day and month and two to four for the
     * year, e.g. "14-10-15"; the text is parsed later, and a parse failure drops the message.
     */
    private static final Pattern DOJ_PATTERN = Pattern.compile("DOJ\\s*[:.\\-]?\\s*(\\d{1,2}-\\d{1,2}-\\d{2,4})", Pattern.CASE_INSENSITIVE);

    private RecyclerView pnrRecyclerView;
    private ProgressBar loadingBar;
    private TextView error;

    private NationalTrainStatusAdapter pnrAdapter;
    private UserDataDB userDataDB;

    /**
     * The looked-up PNRs of the last load; the SMS ones are added after them.
     */
    private List<UserData> savedPnrs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pnr_list);
        Injector.getComponent().inject(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("PNR Status");
        }

        pnrRecyclerView = (RecyclerView) findViewById(R.id.pnr_recycler_view);
        loadingBar = (ProgressBar) findViewById(R.id.loadingBar);
        error = (TextView) findViewById(R.id.error);

        // Starts empty; showPnrs fills it after each load, and row taps come back to this activity
        // through onFavouriteClickListener.
        pnrAdapter = new NationalTrainStatusAdapter(context, new ArrayList<UserData>(), this);
        pnrRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        pnrRecyclerView.setAdapter(pnrAdapter);

        userDataDB = new UserDataDB(context);

        // The SMS permission is asked for once; after a refusal the list shows the saved PNRs only.
        if (!PermissionUtils.checkPermissionOnly(context, Manifest.permission.READ_SMS)
                && !LocalConfig.getBooleanValue(context, LocalConfig.IS_READ_SMS_PERMISSION_SHOWN, false)) {
            // The flag is stored before asking, so the dialog is not shown on a later visit
            // whatever the user answers, even if they dismiss it.
            LocalConfig.putBooleanValue(context, LocalConfig.IS_READ_SMS_PERMISSION_SHOWN, true);
            PermissionUtils.requestPermissionDirectly(this, Manifest.permission.READ_SMS, READ_SMS_REQUEST_CODE);
        }

        UIUtils.setStatusBarColor(this);
        tracker.logScreenName(SCREEN_NAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so a PNR just looked up is listed with the saved ones.
        loadingBar.setVisibility(View.VISIBLE);
        // Asks only for the nationalTrainPnr subtype; the rows arrive in onUserDataLoaded, which
        // hides the loading bar through showPnrs.
        userDataDB.getUserDataAsync(null, "nationalTrainPnr", null, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case READ_SMS_REQUEST_CODE:
                // Only a single granted result counts; any other answer, including an empty array,
                // is logged as denied and leaves the shown list as it is.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    tracker.logHit(SCREEN_NAME, "Permission", "Read SMS", "Granted");
                    // Each onSmsLoaded rebuilds from savedPnrs, so this load and the one
                    // onUserDataLoaded starts each replace the list rather than adding to it.
                    SMSUtils.getSmsByFilterAsync(context, SMS_FILTER, this);
                } else {
                    tracker.logHit(SCREEN_NAME, "Permission", "Read SMS", "Denied");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onUserDataLoaded(List<UserData> userDatas) {
        List<UserData> pnrs = new ArrayList<>();
        if (userDatas != null) {
            for (UserData userData : userDatas) {
                // Rows of other data types and PNR entries with no number are dropped, which is
                // what lets onSmsLoaded cast and trim every saved entry.
                if (userData.data instanceof PnrUserData && ((PnrUserData) userData.data).pnr != null) {
                    pnrs.add(userData);
                }
            }
        }
        userDataDB.close();
        savedPnrs = pnrs;
        // The adapter gets a copy, so the list it holds is never savedPnrs itself.
        showPnrs(new ArrayList<>(savedPnrs));
        if (PermissionUtils.checkPermissionOnly(context, Manifest.permission.READ_SMS)) {
            SMSUtils.getSmsByFilterAsync(context, SMS_FILTER, this);
        }
    }

    @Override
    public void onSmsLoaded(List<String> smsList) {
        // Saved entries stay first and keep their order; new SMS entries follow in the order the
        // messages were returned.
        List<UserData> pnrs = new ArrayList<>(savedPnrs);
        Set<String> knownPnrs = new HashSet<>();
        for (UserData userData : savedPnrs) {
            // Trimmed so a saved number with surrounding spaces still equals the bare 10 digits
            // that PNR_PATTERN captures.
            knownPnrs.add(((PnrUserData) userData.data).pnr.trim());
        }
        if (smsList != null) {
            for (String sms : smsList) {
                PnrUserData pnrUserData = parseBookingSms(sms);
                // An SMS for a PNR already listed (a later chart or cancellation message) adds
                // nothing.
                if (pnrUserData != null && knownPnrs.add(pnrUserData.pnr)) {
                    UserData userData = new UserData();
                    // These entries carry the same subtype as the query in onResume and the India
                    // region; nothing in this class writes them to UserDataDB.
                    userData.type = "local_recent";
                    userData.subType = "nationalTrainPnr";
                    userData.region = Region.REGION_INDIA.id;
                    userData.data = pnrUserData;
                    pnrs.add(userData);
                }
            }
        }
        showPnrs(pnrs);
    }

    /**
     * The PNR, train number and date of journey of a booking SMS, or null when the message lacks
     * any of them.
     */
    private PnrUserData parseBookingSms(String sms) {
        if (sms == null) {
            return null;
        }
        Matcher pnrMatcher = PNR_PATTERN.matcher(sms);
        Matcher trainMatcher = TRAIN_PATTERN.matcher(sms);
        Matcher dojMatcher = DOJ_PATTERN.matcher(sms);
        // Each pattern takes its first match anywhere in the text, independently of the others.
        // For example, "PNR:4512345678,TRAIN:12951,DOJ:14-10-15" gives pnr "4512345678", trainNo
        // "12951" and date text "14-10-15". A message missing any one of the three yields null.
        if (!pnrMatcher.find() || !trainMatcher.find() || !dojMatcher.find()) {
            return null;
        }
        PnrUserData pnrUserData = new PnrUserData();
        pnrUserData.pnr = pnrMatcher.group(1);
        pnrUserData.trainNo = trainMatcher.group(1);
        try {
            // The date text is parsed in the current region's time zone, so the stored millis
            // depend on that zone; text the formatter rejects throws IllegalArgumentException and
            // drops the message.
            pnrUserData.doj = DateTimeUtils.DATE_DDMMYY_FORMATTER
                    .withZone(DateTimeZone.forID(Region.getCurrRegion().timezone))
                    .parseMillis(dojMatcher.group(1));
        } catch (IllegalArgumentException e) {
            return null;
        }
        return pnrUserData;
    }

    private void showPnrs(List<UserData> pnrs) {
        loadingBar.setVisibility(View.GONE);
        pnrAdapter.setResult(pnrs);
        // Setting the adapter again drops the rows made for the previous list, which they would
        // otherwise keep reading on a tap.
        pnrRecyclerView.setAdapter(pnrAdapter);
        // With no saved PNRs and no usable SMS, the error text replaces the empty list.
        error.setVisibility(pnrs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFavouriteClickListener(UserData userData) {
        // Every listed entry holds a PnrUserData with a number, either from the filter in
        // onUserDataLoaded or from parseBookingSms, so the cast and replaceAll meet no other type.
        PnrUserData pnrUserData = (PnrUserData) userData.data;
        tracker.logHit(SCREEN_NAME, "National", "PNR Status", "");
        Intent pnrIntent = new Intent(this, PNRStatusActivity.class);
        // Only the digits are the PNR number, whatever text an entry shows around them.
        pnrIntent.putExtra("PnrNo", pnrUserData.pnr.replaceAll("[^0-9]", ""));
        startActivity(pnrIntent);
    }
}
