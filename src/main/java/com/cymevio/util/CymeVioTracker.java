/*
 * Sends Google Analytics events, timings and screen views, and formats uncaught exceptions for
 * crash reports. Each hit carries the current region, the device id and the instance id as custom
 * dimensions. getInstance lazily builds one shared instance, and its constructor creates the
 * analytics tracker and installs an exception reporter that uses this object as its parser. Every
 * log method first sets the tracker's screen name and then builds and sends a hit, so that screen
 * name stays set on the tracker for later hits as well.
 */
package com.cymevio.util;

import android.content.Context;

import com.google.android.gms.analytics.ExceptionParser;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.cymevio.R;
import com.cymevio.pojo.local.Region;
import com.cymevio.service.impl.RegistrationService;
import com.cymevio.ui.framework.CymevioApplication;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Implements ExceptionParser so that getDescription supplies the text the exception reporter sends
 * for a crash.
 */
public class CymeVioTracker implements ExceptionParser {

    private final Context context;
    private final Tracker tracker;
    private final String deviceId;
    private final String instanceId;
    /**
     * Custom dimension slots; all five send methods put the region, device id and instance id at
     * these same three indices.
     */
    private static final int REGION_DIMENSION_INDEX = 9;
    private static final int USER_ID_DIMENSION_INDEX = 10;
    private static final int INSTANCE_ID_DIMENSION_INDEX = 11;
    /**
     * volatile, so a thread that reads it outside the lock in getInstance sees a fully constructed
     * tracker.
     */
    private static volatile CymeVioTracker cymeVioTracker = null;

    public CymeVioTracker() {
        context = CymevioApplication.getInstance().getApplicationContext();
        tracker = getGoogleTracker(context, this);
        // The device and instance ids are read once here and reused for every hit; changes made
        // after construction are not picked up.
        deviceId = LocalConfig.getDeviceId(context);
        instanceId = RegistrationService.getInstanceId(context);
    }

    private static Tracker getGoogleTracker(Context context, ExceptionParser parser) {
    	GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        // With dry run off, hits are actually dispatched rather than discarded.
        analytics.setDryRun(false);
        Tracker tracker = analytics.newTracker(R.xml.app_tracker);
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);

        // Wraps the handler installed before it: the reporter sends the crash to analytics and
        // then passes it on to the earlier handler, so each call stacks another reporter on top.
        ExceptionReporter myHandler = new ExceptionReporter(tracker, Thread.getDefaultUncaughtExceptionHandler(), context);
        myHandler.setExceptionParser(parser);
        Thread.setDefaultUncaughtExceptionHandler(myHandler);
        return tracker;
    }
    
    public static CymeVioTracker getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads from both constructing it.
        if (cymeVioTracker == null) {
            synchronized (CymeVioTracker.class) {
                if (cymeVioTracker == null)
                	cymeVioTracker = new CymeVioTracker();
            }
        }
        return cymeVioTracker;
    }

    public void logHit(String screenName, String category, String action, String label) {
    	tracker.setScreenName(screenName);
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        // The region dimension is left out when no region is selected, but the device and instance
        // ids are always set.
        if(Region.getCurrRegion() != null) {
            eventBuilder.setCustomDimension(REGION_DIMENSION_INDEX, Region.getCurrRegion().name);
        }
        eventBuilder.setCustomDimension(USER_ID_DIMENSION_INDEX, deviceId);
        eventBuilder.setCustomDimension(INSTANCE_ID_DIMENSION_INDEX, instanceId);
        eventBuilder.setCategory(category)
                .setAction(action)
                .setLabel(label);
        tracker.send(eventBuilder.build());
    }

    /**
     * Same as the four-argument logHit, plus a numeric event value.
     */
    public void logHit(String screenName, String category, String action, long value, String label) {
        tracker.setScreenName(screenName);
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        if(Region.getCurrRegion() != null) {
            eventBuilder.setCustomDimension(REGION_DIMENSION_INDEX, Region.getCurrRegion().name);
        }
        eventBuilder.setCustomDimension(USER_ID_DIMENSION_INDEX, deviceId);
        eventBuilder.setCustomDimension(INSTANCE_ID_DIMENSION_INDEX, instanceId);
        eventBuilder.setCategory(category)
                .setAction(action)
                .setValue(value)
                .setLabel(label);
        tracker.send(eventBuilder.build());
    }

    /**
     * Timing hit with the same dimensions; as in logHit, the region comes from the currently
     * selected region.
     */
    public void logTiming(String screenName, String category, String variable, long value, String label) {
    	tracker.setScreenName(screenName);
        HitBuilders.TimingBuilder timingBuilder = new HitBuilders.TimingBuilder();
        if(Region.getCurrRegion() != null) {
            timingBuilder.setCustomDimension(REGION_DIMENSION_INDEX, Region.getCurrRegion().name);
        }
        timingBuilder.setCustomDimension(USER_ID_DIMENSION_INDEX, deviceId);
        timingBuilder.setCustomDimension(INSTANCE_ID_DIMENSION_INDEX, instanceId);
        timingBuilder.setCategory(category)
                .setVariable(variable)
                .setValue(value)
                .setLabel(label);
        tracker.send(timingBuilder.build());
    }

    /**
     * Unlike logTiming, the region dimension is set unconditionally from the caller's argument
     * instead of from Region.getCurrRegion.
     */
    public void logTimingRegion(String screenName, String category, String variable, long value, String label, String region) {
        tracker.setScreenName(screenName);
        HitBuilders.TimingBuilder timingBuilder = new HitBuilders.TimingBuilder()
                .setCustomDimension(REGION_DIMENSION_INDEX, region);
        timingBuilder.setCustomDimension(USER_ID_DIMENSION_INDEX, deviceId);
        timingBuilder.setCustomDimension(INSTANCE_ID_DIMENSION_INDEX, instanceId);
        timingBuilder.setCategory(category)
                .setVariable(variable)
                .setValue(value)
                .setLabel(label);
        tracker.send(timingBuilder.build());
    }

    /**
     * Sends a screen view for the given screen name, tagged with the same three dimensions.
     */
    public void logScreenName(String screenName) {
        tracker.setScreenName(screenName);
        HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder();
        if(Region.getCurrRegion() != null) {
        	screenViewBuilder.setCustomDimension(REGION_DIMENSION_INDEX, Region.getCurrRegion().name);
        }
        screenViewBuilder.setCustomDimension(USER_ID_DIMENSION_INDEX, deviceId);
        screenViewBuilder.setCustomDimension(INSTANCE_ID_DIMENSION_INDEX, instanceId);
        tracker.send(screenViewBuilder.build());
    }

    @Override
    public String getDescription(String threadName, Throwable throwable) {
        // The full stack trace, causes included, is printed into a string, giving text such as
        // "Thread: main, Exception: " followed by the trace lines.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        return "Thread: " + threadName + ", Exception: " + sw.toString();
    }
}
