/*
 * When a broadcast carries a NotificationData under the "notification" extra, logs a tracker hit
 * with that notification's message. The tracker is injected in the constructor.
 */
package com.cymevio.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.cymevio.pojo.NotificationData;
import com.cymevio.ui.framework.Injector;
import com.cymevio.util.CymeVioTracker;

import javax.inject.Inject;

public class NotificationCancelReceiver extends WakefulBroadcastReceiver {
    @Inject
    protected CymeVioTracker tracker;

    public NotificationCancelReceiver(){
        Injector.getComponent().inject(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationData notificationData =  intent.getParcelableExtra("notification");
        // Skips logging when injection left tracker null or the intent has no such extra.
        if(tracker != null && notificationData != null) {
            tracker.logHit("Notification", "Notification", "CanceledByUser",notificationData.message);
        }
    }
}
