/*
 * The first test saves mumbai as the region and the previous city, grants fine location and
 * installs an enabled Play services package, then starts LocationChangeAlarmService, fires its
 * alarm and feeds a fix in Delhi, expecting one notification that offers to change the city. The
 * other two tests call Region's city lookup and bounds check directly.
 */
package com.cymevio.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;

import com.cymevio.AppState;
import com.cymevio.pojo.local.Region;
import com.cymevio.service.impl.LocationChangeAlarmService;
import com.cymevio.util.LocalConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationUpdateReceiverTest {

    @After
    public void tearDown() throws Exception {
        AppState.reset();
    }

    @Test
    public void aFixInAnotherCitySuggestsChangingTheCity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalConfig.putStringValue(app, "region", "mumbai");
        LocalConfig.putStringValue(app, "previous_selected_city", "mumbai");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // the device has Play services
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        // UIUtils.isGooglePlayAvailable reads the enabled flag of this package, and returns false
        // if the package is not installed.
        gms.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(gms);

        new LocationChangeAlarmService().start();
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The test fires the scheduled alarm itself by sending its PendingIntent, rather than
        // waiting for its time.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertNotNull(alarm);
        alarm.operation.send();
        // Ten rounds of 100 ms sleep and a main looper idle, about a second, for work on other
        // threads to post back to the main thread.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        Location delhi = new Location(LocationManager.GPS_PROVIDER);
        delhi.setLatitude(28.61);
        delhi.setLongitude(77.21);
        delhi.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(delhi);
        // Delivers the simulated fix to listeners waiting on the main looper.
        ShadowLooper.idleMainLooper();

        List<Notification> notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notifications.size());
        // The title names the city in lower case, and the notification's intent carries the Change
        // City action as an extra.
        assertEquals("Travelling in delhi?", shadowOf(notifications.get(0)).getContentTitle());
        assertEquals("Change City", shadowOf(notifications.get(0).contentIntent).getSavedIntent().getStringExtra("action"));
    }

    @Test
    public void aFixInsideTwoCitiesCirclesIsInTheNearerCity() {
        // Lucknow lies inside Kanpur's circle too.
        assertEquals("lucknow", Region.getUserCity(26.85, 80.95));
    }

    @Test
    public void aFixFarFromEveryCityIsInNoneAndOutsideSurat() {
        // Guwahati lies in no city's circle.
        assertEquals("", Region.getUserCity(26.14, 91.74));
        assertTrue(Region.setCurrRegion("surat"));
        // Surat is made current, and the Delhi point of the first test must fall outside its
        // bounds.
        assertFalse(Region.isWithinBounds(28.61, 77.21));
    }
}
