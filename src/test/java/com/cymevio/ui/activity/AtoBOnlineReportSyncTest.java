package com.cymevio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cymevio.AppState;
import com.cymevio.Jobs;
import com.cymevio.MumbaiRegionDb;
import com.cymevio.R;
import com.cymevio.database.UserDataDB;
import com.cymevio.pojo.GoogleNearbyPlace;
import com.cymevio.pojo.GooglePlaceAutoComplete;
import com.cymevio.pojo.Stop;
import com.cymevio.pojo.UserData;
import com.cymevio.pojo.UserReport;
import com.cymevio.pojo.local.AtoBResult;
import com.cymevio.pojo.local.Region;
import com.cymevio.service.impl.GenericSyncAccountService;
import com.cymevio.standin.StandInServer;
import com.cymevio.ui.adapter.AtoBResultAdapter;
import com.cymevio.ui.adapter.UserDataSyncAdapter;
import com.cymevio.ui.fragment.AtoBResultFragment;
import com.cymevio.ui.fragment.CityHomeFragment;
import com.cymevio.ui.view.ReportIssueView;
import com.cymevio.ui.view.ToolbarInputView;
import com.cymevio.util.LocalConfig;
import com.cymevio.util.SyncUtils;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

/**
 * The online A-to-B planner of the city page on a small Mumbai region file ({@link MumbaiRegionDb}): through the
 * stand-in Places server, and with no server to reach.
 */
@RunWith(RobolectricTestRunner.class)
public class AtoBOnlineReportSyncTest {

    private StandInServer server;

    @Before
    public void setUp() {
        MumbaiRegionDb.create(RuntimeEnvironment.getApplication());
        assertTrue(Region.setCurrRegion("mumbai"));
        // 09:00 on a phone in Mumbai.
        DateTimeZone.setDefault(DateTimeZone.forID("Asia/Kolkata"));
        DateTimeUtils.setCurrentMillisFixed(new DateTime(DateTimeZone.forID("Asia/Kolkata")).withTime(9, 0, 0, 0).getMillis());
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop();
        }
        AppState.reset();
        DateTimeUtils.setCurrentMillisSystem();
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(TimeZone.getDefault()));
    }

    @Test
    public void placeSearchFillsTheDestinationFromTheCurrentLocationAndThePlanRuns() throws Exception {
        server = StandInServer.start(0, Paths.get("stubs/server/data"));
        server.pointAppHere();
        // a phone with Play services and its location at Andheri
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location andheri = new Location(LocationManager.GPS_PROVIDER);
        andheri.setLatitude(19.1195);
        andheri.setLongitude(72.8465);
        andheri.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(andheri);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Jobs.cityHome(main).getView().findViewById(R.id.a_to_b_layout).performClick();
        AtoBResultActivity atob = Robolectric.buildActivity(AtoBResultActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ToolbarInputView from = (ToolbarInputView) atob.findViewById(R.id.from_list);
        waitFor(() -> from.getSelected() != null);
        assertEquals(atob.getString(R.string.my_current_location), from.getSelected().stopName);

        atob.findViewById(R.id.to_list).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(atob).getNextStartedActivityForResult();
        AtoBStopListActivity places = Robolectric.buildActivity(AtoBStopListActivity.class, pick.intent).setup().get();
        ListView nearby = (ListView) places.findViewById(R.id.nearby_place_list);
        waitFor(() -> nearby.getAdapter().getCount() == 2);
        assertEquals("Andheri Station", ((GoogleNearbyPlace) nearby.getAdapter().getItem(0)).name);
        assertEquals("Gokhale Bridge", ((GoogleNearbyPlace) nearby.getAdapter().getItem(1)).name);

        ((EditText) places.findViewById(R.id.query)).setText("church");
        ListView found = (ListView) places.findViewById(R.id.search_list);
        waitFor(() -> found.getAdapter().getCount() == 1);
        assertEquals("Churchgate Station, Churchgate, Mumbai", ((GooglePlaceAutoComplete) found.getAdapter().getItem(0)).description);
        found.performItemClick(null, 0, 0);
        waitFor(() -> shadowOf(places).getResultIntent() != null);
        atob.onActivityResult(pick.requestCode, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        ShadowLooper.idleMainLooper();
        Stop to = ((ToolbarInputView) atob.findViewById(R.id.to_list)).getSelected();
        assertEquals("Churchgate Station", to.stopName);
        assertEquals(18.9353, to.lat, 1e-9);
        assertEquals(72.8273, to.lon, 1e-9);
        assertTrue(atob.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof AtoBResultFragment);
    }

    @Test
    public void onlinePlanBetweenPlacesFallsBackToTheLocalTimetable() throws Exception {
        AtoBResultFragment plan = planOnline();
        RecyclerView plans = (RecyclerView) plan.getView().findViewById(R.id.routePlanList);
        waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() > 1);
        AtoBResult.Itinerary train = ((AtoBResultAdapter) plans.getAdapter()).getPlan().itineraries.get(0);
        assertEquals(600, train.startTimeMin);
        assertEquals("Andheri", train.legs.get(0).from.name);
        assertEquals("Churchgate", train.legs.get(0).to.name);
    }

    @Test
    public void issueReportedOnAPlanIsStoredForTheSync() throws Exception {
        AtoBResultFragment plan = planOnline();
        RecyclerView plans = (RecyclerView) plan.getView().findViewById(R.id.routePlanList);
        waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() > 1);
        plan.getView().findViewById(R.id.report_issue).performClick();
        ShadowLooper.idleMainLooper();
        ReportIssueView report = (ReportIssueView) plan.getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
        View dialog = report.getView();
        GridView issues = (GridView) dialog.findViewById(R.id.grid_view);
        assertEquals(6, issues.getAdapter().getCount());
        issues.performItemClick(issues.getAdapter().getView(0, null, issues), 0, 0);
        ((EditText) dialog.findViewById(R.id.report_editText)).setText(" The 10:00 train left at 10:05 ");
        dialog.findViewById(R.id.submit).performClick();
        ShadowLooper.idleMainLooper();

        List<UserData> unsent = unsentUserData();
        UserData stored = null;
        for (UserData ud : unsent) {
            if ("user_reports".equals(ud.type)) {
                stored = ud;
            }
        }
        UserReport userReport = (UserReport) stored.data;
        assertEquals(plan.getString(R.string.timing), userReport.reportType);
        assertEquals("The 10:00 train left at 10:05", userReport.comments);
        assertTrue(userReport.request.contains("Churchgate"));
    }

    @Test
    public void userDataSyncThatFailsKeepsTheRowsToSendNextTime() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UserReport userReport = new UserReport();
        userReport.reportType = "Bug";
        userReport.comments = "The map does not move";
        UserData report = new UserData(app);
        report.type = "user_reports";
        report.subType = "feedback";
        report.data = userReport;
        new UserDataDB(app).putUserData(report);

        // The main page asks for the sync on its first start; the system then runs the sync adapter.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowContentResolver.getStatus(GenericSyncAccountService.getAccount(), SyncUtils.CONTENT_AUTHORITY).syncRequests > 0);
        new UserDataSyncAdapter(app, true).onPerformSync(GenericSyncAccountService.getAccount(), new Bundle(),
                SyncUtils.CONTENT_AUTHORITY, null, new SyncResult());
        waitFor(() -> LocalConfig.getLongValue(app, "user_data_sync_time") == -1L);

        List<UserData> unsent = unsentUserData();
        assertEquals(1, unsent.size());
        assertEquals("The map does not move", ((UserReport) unsent.get(0).data).comments);
    }

    /** What the user-data sync would send now. */
    private static List<UserData> unsentUserData() throws Exception {
        List<List<UserData>> loaded = new ArrayList<>();
        new UserDataDB(RuntimeEnvironment.getApplication()).getUserDataSinceLastSyncAsync(
                LocalConfig.getLongValue(RuntimeEnvironment.getApplication(), "user_data_sync_time"), loaded::add);
        waitFor(() -> !loaded.isEmpty());
        return loaded.get(0);
    }

    private AtoBResultFragment planOnline() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CityHomeFragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CityHomeFragment) {
                home = (CityHomeFragment) f;
            }
        }
        home.getView().findViewById(R.id.a_to_b_layout).performClick();
        Intent atobIntent = shadowOf(main).getNextStartedActivity();
        AtoBResultActivity atob = Robolectric.buildActivity(AtoBResultActivity.class, atobIntent).setup().get();
        atob.findViewById(R.id.from_list).performClick();
        pickPlace(atob, "Andheri", "Andheri");
        pickPlace(atob, "Church", "Churchgate");
        ShadowLooper.idleMainLooper();
        return (AtoBResultFragment) atob.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** Types in the place search: the places server fails, the region's stops that match are listed. */
    private static void pickPlace(AtoBResultActivity atob, String typed, String name) throws Exception {
        ShadowActivity.IntentForResult pick = shadowOf(atob).getNextStartedActivityForResult();
        assertEquals(AtoBStopListActivity.class.getName(), pick.intent.getComponent().getClassName());
        AtoBStopListActivity places;
        ListView stops;
        // The region's stops load before the recent places here (those reads wait on the user-data lock).
        synchronized (UserDataDB.class) {
            places = Robolectric.buildActivity(AtoBStopListActivity.class, pick.intent).setup().get();
            stops = (ListView) places.findViewById(R.id.local_stop_list);
            waitFor(() -> stops.getAdapter() != null && stops.getAdapter().getCount() > 0);
        }
        ListAdapter beforeRecents = stops.getAdapter();
        waitFor(() -> stops.getAdapter() != beforeRecents);
        assertTrue(stops.getAdapter().getCount() > 0);
        ((EditText) places.findViewById(R.id.query)).setText(typed);
        waitFor(() -> stops.getAdapter().getCount() < 5);
        assertEquals(name, ((Stop) stops.getAdapter().getItem(0)).stopName);
        stops.performItemClick(null, 0, 0);
        atob.onActivityResult(pick.requestCode, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
    }

    private interface Condition {
        boolean holds();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.holds(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.holds());
    }
}
