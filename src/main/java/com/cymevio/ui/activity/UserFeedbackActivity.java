/*
 * Lets the user type feedback and save it, with device and app details, as a UserReport wrapped in
 * UserData through UserDataDB, then closes the screen. onCreate has to run before onClick, since
 * it finds feedbackText, which onClick reads. A submit with non-blank text runs saveFeedback, then
 * the toast and analytics hit, then finish(). Blank text only shakes the field and keeps the
 * screen open. The toolbar's up arrow closes the screen without saving anything.
 */
package com.cymevio.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cymevio.R;
import com.cymevio.database.UserDataDB;
import com.cymevio.pojo.UserData;
import com.cymevio.pojo.UserReport;
import com.cymevio.ui.framework.CymevioActivityBase;
import com.cymevio.ui.framework.Injector;
import com.cymevio.util.LocalConfig;
import com.cymevio.util.NetworkUtils;
import com.cymevio.util.UIUtils;

/**
 * Feedback form. The text is stored as a UserReport under the "user_reports"/"feedback" user data,
 * like the issue reports of the result screens, and the user-data sync uploads it to the server.
 */
public class UserFeedbackActivity extends CymevioActivityBase implements View.OnClickListener {

    /**
     * Used as the toolbar title, the analytics screen name and the report's reportType, so
     * changing it changes all three.
     */
    public static final String SCREEN_NAME = "Feedback";

    private EditText feedbackText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);
        Injector.getComponent().inject(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Taps on the up arrow enabled here arrive in onOptionsItemSelected as android.R.id.home.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(SCREEN_NAME);
        }

        feedbackText = (EditText) findViewById(R.id.feedback_text);
        Button submit = (Button) findViewById(R.id.submit_feedback);
        submit.setOnClickListener(this);

        UIUtils.setStatusBarColor(this);
        tracker.logScreenName(SCREEN_NAME);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.submit_feedback:
                    // trim() makes text of only spaces or newlines count as empty, and the stored
                    // comment loses its leading and trailing whitespace.
                    String comment = feedbackText.getText().toString().trim();
                    // Blank text is not sent; the field shakes instead.
                    if (comment.isEmpty()) {
                        YoYo.with(Techniques.Shake).duration(1500).playOn(feedbackText);
                    } else {
                        // Saved before finish(), so the report is written while context is still
                        // in use; the toast and the hit follow only once saveFeedback returns.
                        saveFeedback(comment);
                        UIUtils.showKeyboard(false, this);
                        Toast.makeText(context, "Thank you for your feedback", Toast.LENGTH_SHORT).show();
                        tracker.logHit(SCREEN_NAME, "Feedback", "Submit", "");
                        finish();
                    }
                    break;
            }
        }
    }

    /**
     * Puts the comment together with the int stored under "gcm_app_version", the SDK level, the
     * device model and brand and the network type. It wraps these in a UserData keyed by the
     * device id with the fixed type and subtype constants, then writes it with one put.
     */
    private void saveFeedback(String comment) {
        UserReport userReport = new UserReport();
        userReport.reportType = SCREEN_NAME;
        userReport.comments = comment;
        userReport.appVersion = LocalConfig.getIntValue(context, "gcm_app_version");
        userReport.androidVersion = Build.VERSION.SDK_INT;
        userReport.deviceModel = Build.MODEL;
        userReport.deviceBrand = Build.BRAND;
        userReport.internetConnection = NetworkUtils.getNetworkType(context);

        UserData userData = new UserData();
        userData.deviceID = LocalConfig.getDeviceId(context);
        userData.type = UserData.USER_DATA_TYPE;
        userData.subType = UserData.USER_DATA_SUBTYPE;
        userData.data = userReport;

        // A new UserDataDB is opened for each save and closed right after the write, so nothing
        // stays open once the activity finishes.
        UserDataDB userDataDB = new UserDataDB(context);
        userDataDB.putUserData(userData);
        userDataDB.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only closes the screen, and any typed text is dropped without being stored.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
