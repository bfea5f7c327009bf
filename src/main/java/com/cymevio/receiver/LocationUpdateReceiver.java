/*
 * Handles a broadcast by injecting its fields, registering on the Otto bus and starting location
 * updates; the first Location posted on the bus unregisters it and stops updates. A location
 * outside Region's bounds that maps to a non-empty city name goes to sendCityChangeNotification.
 * That method posts only when the city differs from the stored previous_selected_city and either
 * 30 days have passed since that city's stored time or no time has been read.
 */
package com.cymevio.receiver;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.cymevio.pojo.NotificationData;
import com.cymevio.pojo.local.Region;
import com.cymevio.ui.framework.Injector;
import com.cymevio.util.Ln;
import com.cymevio.util.LocalConfig;
import com.cymevio.util.LocationUtils;
import com.cymevio.util.NotificationUtils;
import com.cymevio.util.CymeVioTracker;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;

import javax.inject.Inject;

/**
 * Requests a location update and, when the user is outside the current region,
 * suggests changing the city via a notification.
 */
public class LocationUpdateReceiver extends WakefulBroadcastReceiver{
    @Inject
    protected Bus bus;
    @Inject
    protected LocationUtils locationUtils;
    @Inject
    protected CymeVioTracker tracker;
    private static final String TAG = "LocationUpdate";
    private Context context;
    private DateTime cityNotificationDate;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // Injection happens here, not in a constructor, so bus, locationUtils and tracker are set
        // before register and startLocationUpdates use them.
        Injector.getComponent().inject(this);
        bus.register(this);
        locationUtils.startLocationUpdates();
    }

    @Subscribe
    public void onLocationChanged(Location location) {
        // Unregistering first means only one location per broadcast is handled; later posts no
        // longer reach this receiver.
        bus.unregister(this);
        Ln.d("onLocationChanged: " + location);
        locationUtils.stopLocationUpdates();
        if(location != null) {
            if(!Region.isWithinBounds(location.getLatitude(), location.getLongitude())) {
                String cityname = Region.getUserCity(location.getLatitude(), location.getLongitude());
                // The key is per city, so a city named X gives "X_notification_time" and each city
                // has its own 30-day window.
                String notificationSharedKey =  cityname + "_notification_time";
                if(!cityname.isEmpty()) {
                    sendCityChangeNotification(cityname, notificationSharedKey);
                }
            }
        }
    }

    private void sendCityChangeNotification(String cityname, String notificationSharedKey) {

        int daysGap = -1;
        DateTime currTime = new DateTime();

        // Long.MIN_VALUE from LocalConfig is treated as no stored time, which leaves daysGap at -1
        // and cityNotificationDate unset.
        if(Long.MIN_VALUE != LocalConfig.getLongValue(context,notificationSharedKey)) {
            cityNotificationDate = new DateTime(LocalConfig.getLongValue(context,notificationSharedKey));
            daysGap = Days.daysBetween(cityNotificationDate, currTime).getDays();
        }

        // Passes when 30 or more whole days separate the stored time from now, or when
        // cityNotificationDate was never set. For example, a time stored at midnight on day 1
        // checked on the afternoon of day 31 gives 30.
        if(daysGap >= 30 || cityNotificationDate == null) {
            String previous_selected_city = LocalConfig.getStringValue(context,"previous_selected_city");
            if(previous_selected_city != null) {

                if(!cityname.equalsIgnoreCase(previous_selected_city) ) {
                    NotificationData notification = new NotificationData();
                    notification.notificationId = "1000";
                    notification.title = "Travelling in " + cityname + "?";
                    notification.message = "Check out the different modes of transport that can help you travel within the city.";
                    notification.action = "Change City";
                    notification.region = Region.getCurrRegion().id;
                    notification.status = "unread";
                    NotificationUtils.sendNotification(context,notification, tracker);
                    // remember today's midnight (Asia/Kolkata) as the notification time
                    DateTime jodatime = new DateTime();
                    final DateTimeZone timezone = DateTimeZone.forID("Asia/Kolkata");
                    jodatime = jodatime.withZone(timezone);
                    // Counting from the day boundary means the next window opens at that midnight,
                    // whatever hour the notification was sent.
                    jodatime = jodatime.withTime(0, 0, 0, 0);
                    LocalConfig.putLongValue(context,notificationSharedKey,jodatime.getMillis());
                }
            }
        }

    }
}
