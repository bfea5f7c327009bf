package com.cymevio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cymevio.AppState;
import com.cymevio.MumbaiRegionDb;
import com.cymevio.R;
import com.cymevio.database.UserDataDB;
import com.cymevio.pojo.Stop;
import com.cymevio.pojo.UserData;
import com.cymevio.pojo.UserReport;
import com.cymevio.pojo.local.AtoBResult;
import com.cymevio.pojo.local.Region;
import com.cymevio.service.impl.GenericSyncAccountService;
import com.cymevio.ui.adapter.AtoBResultAdapter;
import com.cymevio.ui.adapter.UserDataSyncAdapter;
import com.cymevio.ui.fragment.AtoBResultFragment;
import com.cymevio.ui.fragment.CityHomeFragment;
import com.cymevio.ui.view.ReportIssueView;
import com.cymevio.util.LocalConfig;
import com.cymevio.util.SyncUtils;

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
 * The online A-to-B planner of the city page on a small Mumbai region file ({@link MumbaiRegionDb}): the places
 * and plan servers can't be reached here.
 */
@RunWith(RobolectricTestRunner.class)
public class AtoBOnlineReportSyncTest {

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
        AppState.reset();
        DateTimeUtils.setCurrentMillisSystem();
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(TimeZone.getDefault()));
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
