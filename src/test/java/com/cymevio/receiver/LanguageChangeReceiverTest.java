/*
 * Each test starts the StandInServer on stubs/server/data, points the app at it, writes the Mumbai
 * region file and selects mumbai, then sets a new default Locale and sends ACTION_LOCALE_CHANGED.
 * One test waits for the app's language to become hi and reads the first nearby stop; the other
 * waits for a logged download failure and checks that the language is still en.
 */
package com.cymevio.receiver;

import static com.cymevio.Jobs.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.cymevio.AppState;
import com.cymevio.Jobs;
import com.cymevio.MumbaiRegionDb;
import com.cymevio.R;
import com.cymevio.pojo.Stop;
import com.cymevio.pojo.local.Region;
import com.cymevio.standin.StandInServer;
import com.cymevio.ui.activity.MainActivity;
import com.cymevio.util.LanguageUtils;
import com.cymevio.util.LocalConfig;

import java.nio.file.Paths;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** A change of the phone's language fetches the city's language pack from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LanguageChangeReceiverTest {

    /**
     * Read when the test object is built, before any test changes the default, so tearDown can put
     * it back for later tests in the same JVM.
     */
    private final Locale deviceLocale = Locale.getDefault();
    private StandInServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port.
        server = StandInServer.start(0, Paths.get("stubs/server/data"));
        server.pointAppHere();
        app = RuntimeEnvironment.getApplication();
        MumbaiRegionDb.create(app);
        LocalConfig.putStringValue(app, "selected_region", "mumbai");
        Region.setCurrRegion("mumbai");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        Locale.setDefault(deviceLocale);
        AppState.reset();
    }

    @Test
    public void hindiPhoneGetsTheCitysPackAndSeesStopNamesInHindi() throws Exception {
        Locale.setDefault(new Locale("hi", "IN"));
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        // waitFor polls up to 1000 times, 10 ms apart, running the main looper, so the download
        // started by the broadcast can finish.
        waitFor(() -> "hi".equals(LanguageUtils.getLanguage(app)));

        // nearbyStops returns only once the list holds at least one group, and each group is a
        // Stop.
        ExpandableListView nearby = Jobs.nearbyStops(Robolectric.buildActivity(MainActivity.class).setup().get(), 19.1195, 72.8465);
        assertEquals("अंधेरी", ((Stop) nearby.getExpandableListAdapter().getGroup(0)).stopName);
    }

    @Test
    public void aLanguageWithoutAPackKeepsEnglish() throws Exception {
        Locale.setDefault(new Locale("ta", "IN"));
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        waitFor(LanguageChangeReceiverTest::failed);
        // Gives work that follows the failure log time to run before the language is read.
        Thread.sleep(200);
        // Without its pack another language would break every timetable query: the app stays in English.
        assertEquals("en", LanguageUtils.getLanguage(app));
    }

    /**
     * Scans every log entry on each call, true once any message holds the failure text.
     */
    private static boolean failed() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains("Failed to download language pack")) {
                return true;
            }
        }
        return false;
    }
}
