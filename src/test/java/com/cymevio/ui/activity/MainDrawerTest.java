/*
 * Checks the start of the main page with Pune selected, a server started from stub data for each
 * test with the app pointed at it, and a Play services package installed. One test sets the rate
 * counters so the prompt shows and registration succeeds. Another stops the server, so
 * registration is logged as failed and not marked done. A further test removes the mobile network,
 * and the last walks the drawer entries and reads each started intent. Registration outcomes are
 * detected through analytics hits found in the Robolectric log.
 */
package com.cymevio.ui.activity;

import static com.cymevio.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.widget.ImageView;

import com.cymevio.AppState;
import com.cymevio.R;
import com.cymevio.pojo.local.Region;
import com.cymevio.standin.StandInServer;
import com.cymevio.util.LocalConfig;
import com.google.android.gms.iid.InstanceID;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start of the main page on a phone with Play services (rate prompt, update check, device registration with
 * the stand-in of the app's own server) and the drawer entries that leave the app or show the city map.
 */
@RunWith(RobolectricTestRunner.class)
public class MainDrawerTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started and pointed to before any activity is built, so the first start of
        // the main page already reaches it.
        server = StandInServer.start(0, Paths.get("stubs/server/data"));
        server.pointAppHere();
        // Registering a package named com.google.android.gms makes the package manager report Play
        // services as installed.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
        // Pune is selected, and the map test below relies on this for its title and image.
        assertTrue(Region.setCurrRegion("pune"));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AppState.reset();
    }

    @Test
    public void tenthStartAfterAWeekAsksForARatingAndRegistersTheDevice() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Nine launches are counted, with a first launch eight days ago (8 × 24 × 3600 × 1000 =
        // 691,200,000 ms), so this start is the tenth after more than a week.
        context.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit().putLong("launch_count", 9)
                .putLong("date_first_launch", System.currentTimeMillis() - 8 * 24 * 3600 * 1000L).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive answer opens the store listing through a market: URI.
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=com.cymevio", shadowOf(main).getNextStartedActivity().getDataString());
        // The app's server holds the registration and answers with it: the app keeps its token, registered.
        waitFor(() -> logged("DeviceRegistration", "Success"));
        // Registration is marked done, and the stored token equals the one InstanceID gives for
        // the same sender and scope.
        assertTrue(LocalConfig.getBooleanValue(context, "device_register", false));
        assertEquals(InstanceID.getInstance(context).getToken("YOUR_GCM_SENDER_ID", "GCM"), LocalConfig.getStringValue(context, "gcm_token"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void registrationThatFailsIsLeftForTheNextStart() throws Exception {
        // The server is stopped before the main page starts, so the registration request gets no
        // answer.
        server.stop();
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> logged("DeviceRegistration", "Failed"));
        // The default passed is true, so the check passes only if false was actually stored.
        assertFalse(LocalConfig.getBooleanValue(context, "device_register", true));
    }

    @Test
    public void mainPageStartsOnATabletWithoutAMobileRadio() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the mobile network info leaves the device with no mobile radio, and the main
        // page must still start without finishing.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
    }

    @Test
    public void drawerEntriesOpenTheMapInvitesStoreAndSocialPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // The invite entry is visible on this setup with Play services installed.
        assertTrue(menu.findItem(R.id.invite_friends).isVisible());

        main.onNavigationItemSelected(menu.findItem(R.id.static_map));
        Intent mapIntent = shadowOf(main).getNextStartedActivity();
        StaticMapActivity map = Robolectric.buildActivity(StaticMapActivity.class, mapIntent).setup().get();
        // The title and image both come from the Pune region.
        assertEquals("Pune Train Map", map.getSupportActionBar().getTitle().toString());
        assertEquals(R.drawable.static_map_pune,
                shadowOf(((ImageView) map.findViewById(R.id.static_map)).getDrawable()).getCreatedFromResId());

        main.onNavigationItemSelected(menu.findItem(R.id.invite_friends));
        // The invite is started for a result, and receiving RESULT_OK with no data must not throw.
        Intent invite = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, invite.getAction());
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).contains("cymevio://search"));
        shadowOf(main).receiveResult(invite, Activity.RESULT_OK, null);

        main.onNavigationItemSelected(menu.findItem(R.id.rate_app));
        assertEquals("https://play.google.com/store/apps/details?id=com.cymevio",
                shadowOf(main).getNextStartedActivity().getDataString());

        main.onNavigationItemSelected(menu.findItem(R.id.share));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT, and its text is the app's share
        // string.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.on_share_desc), share.getStringExtra(Intent.EXTRA_TEXT));

        // Without the Facebook and Twitter apps the pages open on the web.
        main.onNavigationItemSelected(menu.findItem(R.id.facebook));
        assertEquals("https://www.facebook.com/routeguideapp", shadowOf(main).getNextStartedActivity().getDataString());
        main.onNavigationItemSelected(menu.findItem(R.id.twitter));
        assertEquals("https://twitter.com/routeguideapp", shadowOf(main).getNextStartedActivity().getDataString());
    }

    /** The analytics hit of the given category and action was sent (the analytics stand-in logs each hit). */
    private static boolean logged(String category, String action) {
        // Scans every log line; a hit counts when a non-null message contains both "&ec=" followed
        // by the category and "&ea=" followed by the action, for example "&ec=DeviceRegistration"
        // and "&ea=Success".
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains("&ec=" + category) && item.msg.contains("&ea=" + action)) {
                return true;
            }
        }
        return false;
    }
}
