// Stand-in for Google Play services' com.google.android.gms.analytics.GoogleAnalytics: there is no
// analytics service here, so its trackers log their hits (Tracker says how).
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Context context;
    private boolean dryRun;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    /** In a dry run hits are only logged as such; otherwise they are logged as sent. */
    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    boolean isDryRun() {
        return dryRun;
    }

    /** configResId names the tracker's XML configuration; its resource name tags the tracker's log lines. */
    public Tracker newTracker(int configResId) {
        return new Tracker(this, context.getResources().getResourceEntryName(configResId));
    }
}
