// Stand-in for Google Play services' com.google.android.gms.analytics.Tracker: there is no analytics
// server here, so each hit (with the tracker's screen name) is written to the log, tag "Analytics".
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    static final String TAG = "Analytics";

    private final GoogleAnalytics analytics;
    private final String name;
    private String screenName;
    private ExceptionReporter exceptionReporter;

    Tracker(GoogleAnalytics analytics, String name) {
        this.analytics = analytics;
        this.name = name;
    }

    /** Installs an ExceptionReporter that sends uncaught exceptions through this tracker. */
    public void enableExceptionReporting(boolean enable) {
        if (enable && exceptionReporter == null) {
            exceptionReporter = new ExceptionReporter(this, Thread.getDefaultUncaughtExceptionHandler(), null);
            Thread.setDefaultUncaughtExceptionHandler(exceptionReporter);
        }
    }

    /** There is no advertising id on this host, so there is nothing to collect. */
    public void enableAdvertisingIdCollection(boolean enable) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new TreeMap<>(params);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        Log.i(TAG, (analytics.isDryRun() ? "dry run " : "sent ") + name + " " + hit);
    }
}
