package com.cymevio.lib.apprater;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

/**
 * Asks the user to rate the app once it has been used for a while. Launches and the days since
 * the first launch are counted in preferences; when both reach their limits a dialog offers to
 * open the app's store page. "Later" starts the count again with the remind limits, and "Rate"
 * or "No, thanks" end the prompts for good.
 */
public class AppRater {

    private static final String PREFS_NAME = "apprater";
    private static final String KEY_DONT_SHOW_AGAIN = "dont_show_again";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_FIRST_LAUNCH = "date_first_launch";
    private static final String KEY_REMIND_LATER = "remind_later";

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * The store the rate button opens: the app's page on Google Play.
     */
    private static final Market MARKET = new Market() {
        @Override
        public Uri getMarketURI(Context context) {
            return Uri.parse("market://details?id=" + context.getPackageName());
        }
    };

    private AppRater() {
    }

    /**
     * Call on each launch of the app with an activity context. Until the user is first asked, the
     * dialog waits for daysUntilPrompt days and launchesUntilPrompt launches; after a "Later" it
     * waits for daysForRemind days and launchesForRemind launches, counted from that answer.
     */
    public static void app_launched(Context context, int daysUntilPrompt, int launchesUntilPrompt,
                                    int daysForRemind, int launchesForRemind) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_DONT_SHOW_AGAIN, false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        long launchCount = prefs.getLong(KEY_LAUNCH_COUNT, 0) + 1;
        editor.putLong(KEY_LAUNCH_COUNT, launchCount);

        long now = System.currentTimeMillis();
        long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, 0);
        if (firstLaunch == 0) {
            firstLaunch = now;
            editor.putLong(KEY_FIRST_LAUNCH, firstLaunch);
        }
        editor.apply();

        boolean remind = prefs.getBoolean(KEY_REMIND_LATER, false);
        int days = remind ? daysForRemind : daysUntilPrompt;
        int launches = remind ? launchesForRemind : launchesUntilPrompt;
        if (launchCount >= launches && now >= firstLaunch + days * DAY_MILLIS) {
            showRateDialog(context, prefs);
        }
    }

    private static void showRateDialog(final Context context, final SharedPreferences prefs) {
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        new AlertDialog.Builder(context)
                .setTitle("Rate " + appName)
                .setMessage("If you enjoy using " + appName + ", please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).apply();
                        context.startActivity(new Intent(Intent.ACTION_VIEW, MARKET.getMarketURI(context)));
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The remind limits count from this answer.
                        prefs.edit()
                                .putBoolean(KEY_REMIND_LATER, true)
                                .putLong(KEY_LAUNCH_COUNT, 0)
                                .putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis())
                                .apply();
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).apply();
                    }
                })
                .show();
    }
}
