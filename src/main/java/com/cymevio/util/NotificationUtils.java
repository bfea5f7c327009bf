/*
 * Posts a system notification for an incoming message and chooses where a tap leads from the
 * message's region and the currently selected region. The message fields travel as string extras
 * to MainActivity. The whole NotificationData goes to NotificationCancelReceiver when the
 * notification is dismissed. tracker may be null, in which case the received message is not
 * logged.
 */
package com.cymevio.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.cymevio.R;
import com.cymevio.pojo.NotificationData;
import com.cymevio.pojo.local.Region;
import com.cymevio.receiver.NotificationCancelReceiver;
import com.cymevio.ui.activity.MainActivity;
import com.cymevio.ui.activity.SplashScreen;

public class NotificationUtils {
    private static final String SCREEN_NAME = "Notification";

	public static void sendNotification(Context context, NotificationData notificationData, CymeVioTracker tracker) {
		NotificationManager mNotificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Bundle args = new Bundle();
		args.putString("id", notificationData.notificationId);
		args.putString("title", notificationData.title);
		args.putString("message", notificationData.message);
		args.putString("action", notificationData.action);
		args.putString("imageLink", notificationData.imageLink);
		args.putString("sourceText", notificationData.sourceText);

		args.putString("sourceLink", notificationData.sourceLink);
		Intent notificationIntent = new Intent(context, MainActivity.class);
		notificationIntent.putExtras(args);
		// SINGLE_TOP with CLEAR_TOP reuses a running MainActivity and removes the activities above
		// it instead of starting another copy.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// The same id string always gives the same number, so a repeated message replaces its
		// earlier notification and, through FLAG_UPDATE_CURRENT, updates the extras of the pending
		// intents that use this request code; a null notificationId throws here.
		int notificationId = notificationData.notificationId.hashCode();
		
		Intent intent = new Intent(context, NotificationCancelReceiver.class);
		intent.putExtra("notification", notificationData);
		// Fires the cancel receiver with the message data when the user dismisses the
		// notification.
		PendingIntent pendingIntentOnDismiss = PendingIntent.getBroadcast(context.getApplicationContext(), notificationId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// construct the Notification object.
		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(context)
		.setSmallIcon(R.drawable.icon_notification)
		.setContentTitle(notificationData.title)
		.setStyle(new NotificationCompat.BigTextStyle().bigText(notificationData.message))
		.setContentText(notificationData.message)
		.setColor(context.getResources().getColor(R.color.primary))
		.setDefaults(Notification.DEFAULT_ALL)
		.setDeleteIntent(pendingIntentOnDismiss)
		.setAutoCancel(true);
       
		// The notification is shown and tracked only when the message region equals the current
		// region ignoring case, or is "All": with current region "North", the regions "north" and
		// "ALL" are shown, while "South" or a null region post nothing.
		if (notificationData.region != null && (Region.getCurrRegion() != null) && (Region.getCurrRegion().name.equalsIgnoreCase(notificationData.region) ||
				"All".equalsIgnoreCase(notificationData.region))) {
			PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			mBuilder.setContentIntent(contentIntent);
			mNotificationManager.notify(notificationId, mBuilder.build());
			if(tracker != null) {
				tracker.logHit(SCREEN_NAME, "Notification","MessageReceived", "");
			}
		} else if(Region.getCurrRegion() == null) {
			Intent pendingIntent = new Intent(context, SplashScreen.class);
			PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, pendingIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(contentIntent);
			mNotificationManager.notify(notificationId, mBuilder.build());
		}
	}

}
