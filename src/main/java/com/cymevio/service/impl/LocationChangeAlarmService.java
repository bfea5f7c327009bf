package com.cymevio.service.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.cymevio.receiver.LocationUpdateReceiver;
import com.cymevio.ui.framework.Injector;

import javax.inject.Inject;

/**
 * Schedules the periodic location check: a repeating alarm whose broadcast starts
 * LocationUpdateReceiver, which suggests a change of city when the user is outside the current
 * region.
 */
public class LocationChangeAlarmService {

    /**
     * The first check runs this long after the last start(), then once per INTERVAL.
     */
    private static final long FIRST_DELAY = AlarmManager.INTERVAL_FIFTEEN_MINUTES;
    private static final long INTERVAL = AlarmManager.INTERVAL_HALF_DAY;

    @Inject
    protected Context context;

    @Inject
    protected AlarmManager alarmManager;

    public LocationChangeAlarmService() {
        Injector.getComponent().inject(this);
    }

    /**
     * Sets the repeating alarm. The pending intent is the same on every call, so a new call
     * replaces the alarm instead of adding one.
     */
    public void start() {
        Intent intent = new Intent(context, LocationUpdateReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + FIRST_DELAY, INTERVAL, pendingIntent);
    }
}
