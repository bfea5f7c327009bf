/*
 * The first test writes an empty mumbai.db as the file from before the update, hands
 * ACTION_PACKAGE_REPLACED to the receiver that the manifest declares, and waits until
 * regions_updated holds mumbai, then expects is_app_updated and the Andheri row for S1. The second
 * test counts requests to a local HttpServer that always answers 500, with the timetable URL set
 * through a system property, and expects exactly four.
 */
package com.cymevio.receiver;

import static com.cymevio.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.cymevio.AppState;
import com.cymevio.pojo.local.Region;
import com.cymevio.standin.StandInServer;
import com.cymevio.util.LocalConfig;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** After an update of the app, the selected city's region file is downloaded again from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OnAppUpdateReceiverTest {

    @After
    public void tearDown() throws Exception {
        AppState.reset();
    }

    @Test
    public void anUpdateOfThisAppDownloadsTheSelectedRegionAgain() throws Exception {
        StandInServer server = StandInServer.start(0, Paths.get("stubs/server/data"));
        server.pointAppHere();
        Application app = RuntimeEnvironment.getApplication();
        LocalConfig.putStringValue(app, "selected_region", "mumbai");
        Region.setCurrRegion("mumbai");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The file of the version before the update: no timetable yet.
        app.getDatabasePath("mumbai.db").getParentFile().mkdirs();
        // Creates a file with no tables, so the S1 row read at the end can only come from the
        // download.
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("mumbai.db"), null).close();
        try {
            // Robolectric's sendBroadcast leaves out manifest receivers whose filter has data: the receiver that the
            // manifest gives for the broadcast is handed it as Android would.
            Intent replaced = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName()));
            // Takes the first receiver matched for the intent and fails if there is none;
            // newInstance needs that class to have a public no-argument constructor.
            String receiver = app.getPackageManager().queryBroadcastReceivers(replaced, 0).get(0).activityInfo.name;
            ((BroadcastReceiver) Class.forName(receiver).newInstance()).onReceive(app, replaced);
            waitFor(() -> {
                // The set is null until some region has been marked as updated.
                Set<String> updated = LocalConfig.getStringSetValue(app, "regions_updated");
                return updated != null && updated.contains("mumbai");
            });
        } finally {
            server.stop();
        }
        // Read after the server is stopped; these checks use only local state.
        assertTrue(LocalConfig.getBooleanValue(app, "is_app_updated", false));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("mumbai.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor stops = db.rawQuery("SELECT name FROM stops WHERE _id = ?", new String[]{"S1"});
        assertTrue(stops.moveToFirst());
        assertEquals("Andheri", stops.getString(0));
        stops.close();
        db.close();
    }

    @Test
    public void aDownloadThatKeepsFailingIsTriedOnceMore() throws Exception {
        AtomicInteger downloads = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            downloads.incrementAndGet();
            // A length of -1 sends the 500 status with no response body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        // Set before onReceive, so the download reads this server's address.
        System.setProperty("cymevio.timetable.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        Application app = RuntimeEnvironment.getApplication();
        LocalConfig.putStringValue(app, "selected_region", "mumbai");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            new OnAppUpdateReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName())));
            // Each try connects once, then opens the stream: two requests.
            waitFor(() -> downloads.get() >= 4);
            // After four requests the looper runs about 500 ms more, so a third try would have
            // time to show up: two tries of two requests give 4, a third would give 6.
            for (int i = 0; i < 50; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            }
        } finally {
            server.stop(0);
        }
        assertEquals(4, downloads.get());
    }
}
