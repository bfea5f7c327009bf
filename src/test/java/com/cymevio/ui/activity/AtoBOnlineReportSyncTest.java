/*
 * Covers the A-to-B planner reached from the city page of a Mumbai region built by MumbaiRegionDb.
 * setUp freezes Joda's clock at 09:00 Mumbai time and sets both the JVM and Joda default zones;
 * tearDown undoes all three. startAtoB opens AtoBResultActivity from MainActivity, and
 * startAtoBFrom adds a GPS fix first. pickPlace and pickFoundPlace drive AtoBStopListActivity and
 * pass its result back through onActivityResult. planOnline chains these into an Andheri to
 * Churchgate search. The sync tests run UserDataSyncAdapter by hand, then compare UserDataDB with
 * what the server returns.
 */
package com.cymevio.ui.activity;

import static com.cymevio.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cymevio.AppState;
import com.cymevio.Jobs;
import com.cymevio.MumbaiRegionDb;
import com.cymevio.R;
import com.cymevio.database.UserDataDB;
import com.cymevio.pojo.GooglePlaceAutoComplete;
import com.cymevio.pojo.Stop;
import com.cymevio.pojo.UserData;
import com.cymevio.pojo.UserReport;
import com.cymevio.pojo.local.AtoBResult;
import com.cymevio.pojo.local.Region;
import com.cymevio.pojo.local.UberItinerary;
import com.cymevio.service.api.UserDataApi;
import com.cymevio.service.impl.GenericSyncAccountService;
import com.cymevio.service.request.AtoBRequest;
import com.cymevio.standin.StandInServer;
import com.cymevio.ui.adapter.AtoBResultAdapter;
import com.cymevio.ui.adapter.UserDataSyncAdapter;
import com.cymevio.ui.fragment.AtoBResultFragment;
import com.cymevio.ui.view.ReportIssueView;
import com.cymevio.ui.view.ToolbarInputView;
import com.cymevio.util.JSONUtils;
import com.cymevio.util.LocalConfig;
import com.cymevio.util.SyncUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * The online A-to-B planner of the city page on a small Mumbai region file ({@link MumbaiRegionDb}), its place search,
 * cab prices, issue reports and the user-data sync, through the stand-ins of the app's own server, Google Places and
 * Uber.
 */
@RunWith(RobolectricTestRunner.class)
public class AtoBOnlineReportSyncTest {

    /**
     * The standard zone id for India, used for both the JVM and Joda defaults.
     */
    private static final DateTimeZone MUMBAI = DateTimeZone.forID("Asia/Kolkata");
    /**
     * Read when the instance is built, before setUp changes the default, so tearDown can put it
     * back.
     */
    private final TimeZone phoneZone = TimeZone.getDefault();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0, Paths.get("stubs/server/data"));
        server.pointAppHere();
        // The region database must exist before it can be made current. setCurrRegion returns true
        // on success.
        MumbaiRegionDb.create(RuntimeEnvironment.getApplication());
        assertTrue(Region.setCurrRegion("mumbai"));
        // 09:00 on a phone in Mumbai.
        TimeZone.setDefault(MUMBAI.toTimeZone());
        DateTimeZone.setDefault(MUMBAI);
        // Only Joda's clock is fixed. System.currentTimeMillis still runs, as used for the
        // location fix in startAtoBFrom.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(MUMBAI).withTime(9, 0, 0, 0).getMillis());
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AppState.reset();
        // Puts back the system clock and both zones, so later tests see the phone's own time.
        DateTimeUtils.setCurrentMillisSystem();
        TimeZone.setDefault(phoneZone);
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(phoneZone));
    }

    @Test
    public void onlinePlanFromHereListsTheServersItinerariesAndOpensOneOnTheMap() throws Exception {
        AtoBResultActivity atob = startAtoBFrom(19.1215, 72.849);
        // Leave at 09:00 for Dadar TT.
        atob.findViewById(R.id.date_picker_text_view).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        time.findViewById(R.id.leave_at_button).performClick();
        assertEquals(9, (int) ((TimePicker) time.findViewById(R.id.timePicker)).getCurrentHour());
        time.findViewById(R.id.date_time_ok).performClick();
        atob.findViewById(R.id.to_list).performClick();
        // Picking the destination starts the plan.
        pickPlace(atob, "Dadar TT", "Dadar TT");
        ShadowLooper.idleMainLooper();

        AtoBResultFragment plan = (AtoBResultFragment) atob.getSupportFragmentManager().findFragmentById(R.id.main_container);
        RecyclerView plans = (RecyclerView) plan.getView().findViewById(R.id.routePlanList);
        // Three items are awaited while the count reads "2 Results". Position 1 opens
        // itineraries.get(0), so position 0 is the header row.
        waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() == 3);
        AtoBResult.Itinerary train = ((AtoBResultAdapter) plans.getAdapter()).getPlan().itineraries.get(0);
        assertEquals("2 Results", ((TextView) plan.getView().findViewById(R.id.results)).getText().toString());
        // Car, rickshaw and cab above the results, from the car plan.
        RecyclerView.ViewHolder header = plans.getAdapter().createViewHolder(plans, 0);
        plans.getAdapter().bindViewHolder(header, 0);
        assertEquals(3, ((ViewGroup) header.itemView.findViewById(R.id.private_mode_layout)).getChildCount());

        plan.onItemClick(null, 1);
        AtoBResultDetailActivity detail = Robolectric.buildActivity(AtoBResultDetailActivity.class,
                shadowOf(atob).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // The detail list has one row per leg of the chosen itinerary.
        assertEquals(train.legs.size(), ((RecyclerView) detail.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        // The clock shows the trip's duration, which the server gives in seconds.
        assertEquals(com.cymevio.util.DateTimeUtils.formatDuration(train.duration * 1000L),
                ((TextView) detail.findViewById(R.id.time)).getText().toString());
        // The map draws the three legs and turns on its zoom buttons for them.
        SupportMapFragment map = (SupportMapFragment) detail.getSupportFragmentManager().findFragmentById(R.id.detail_map);
        List<GoogleMap> drawn = new ArrayList<>();
        // The map arrives through a callback, so it is collected into a list and awaited.
        map.getMapAsync(drawn::add);
        waitFor(() -> !drawn.isEmpty());
        assertTrue(drawn.get(0).getUiSettings().isZoomControlsEnabled());
    }

    @Test
    public void placeSearchFillsTheDestinationWithAPlacesCoordinatesAndThePlanRuns() throws Exception {
        AtoBResultActivity atob = startAtoBFrom(19.1195, 72.8465);
        atob.findViewById(R.id.to_list).performClick();
        // Typing "church" must give exactly one place suggestion, which is picked.
        AtoBStopListActivity places = pickFoundPlace(atob, "church", "Churchgate Station, Churchgate, Mumbai");
        // The places around here are offered too.
        ListView nearby = (ListView) places.findViewById(R.id.nearby_place_list);
        waitFor(() -> nearby.getAdapter().getCount() > 0);

        Stop to = ((ToolbarInputView) atob.findViewById(R.id.to_list)).getSelected();
        assertEquals("Churchgate Station", to.stopName);
        // The stop takes the place's coordinates. A 1e-9 delta means they must match exactly.
        assertEquals(18.9353, to.lat, 1e-9);
        assertEquals(72.8273, to.lon, 1e-9);
        AtoBResultFragment plan = (AtoBResultFragment) atob.getSupportFragmentManager().findFragmentById(R.id.main_container);
        RecyclerView plans = (RecyclerView) plan.getView().findViewById(R.id.routePlanList);
        // More than one item means at least one itinerary below the header.
        waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() > 1);
    }

    @Test
    public void cabOfAPlanListsEachProductsPriceForTheTrip() throws Exception {
        AtoBResultActivity atob = startAtoBFrom(19.1195, 72.8465);
        atob.findViewById(R.id.to_list).performClick();
        pickFoundPlace(atob, "church", "Churchgate Station, Churchgate, Mumbai");
        AtoBResultFragment plan = (AtoBResultFragment) atob.getSupportFragmentManager().findFragmentById(R.id.main_container);
        RecyclerView plans = (RecyclerView) plan.getView().findViewById(R.id.routePlanList);
        waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() > 1);
        RecyclerView.ViewHolder header = plans.getAdapter().createViewHolder(plans, 0);
        plans.getAdapter().bindViewHolder(header, 0);
        ViewGroup chips = (ViewGroup) header.itemView.findViewById(R.id.private_mode_layout);
        // Every chip whose label matches the cab string is clicked, and the label is compared as
        // text.
        for (int i = 0; i < chips.getChildCount(); i++) {
            TextView name = (TextView) chips.getChildAt(i).findViewById(R.id.mode_name);
            if (atob.getString(R.string.cab).equals(name.getText().toString())) {
                chips.getChildAt(i).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        // The cab chip opens UberActivity, which is built from the same intent twice below.
        Intent cab = shadowOf(atob).getNextStartedActivity();
        assertEquals(UberActivity.class.getName(), cab.getComponent().getClassName());

        UberActivity uber = Robolectric.buildActivity(UberActivity.class, cab).setup().get();
        ListView prices = (ListView) uber.findViewById(R.id.uber_list);
        waitFor(() -> prices.getAdapter().getCount() > 0);
        // Each product the cab server offers is listed with its price.
        for (int i = 0; i < prices.getAdapter().getCount(); i++) {
            UberItinerary product = (UberItinerary) prices.getAdapter().getItem(i);
            View row = prices.getAdapter().getView(i, null, prices);
            assertEquals(product.display_name, ((TextView) row.findViewById(R.id.cab_display_name)).getText().toString());
            assertEquals("Estimated cost: " + product.estimate, ((TextView) row.findViewById(R.id.estimated_cost)).getText().toString());
        }
        assertEquals(View.GONE, uber.findViewById(R.id.message_view).getVisibility());

        // Without a connection to the cab server the screen says so.
        server.stop();
        UberActivity offline = Robolectric.buildActivity(UberActivity.class, cab).setup().get();
        waitFor(() -> offline.findViewById(R.id.message_view).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) offline.findViewById(R.id.uber_list)).getAdapter().getCount());
        // The icon is matched by the drawable resource it was created from.
        assertEquals(R.drawable.icon_no_internet_connection,
                shadowOf(((ImageView) offline.findViewById(R.id.message_view)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void onlinePlanFallsBackToTheLocalTimetableWhenTheServerCantBeReached() throws Exception {
        // Stopped before the search, so the online plan request cannot connect.
        server.stop();
        AtoBResultFragment plan = planOnline();
        RecyclerView plans = (RecyclerView) plan.getView().findViewById(R.id.routePlanList);
        waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() > 1);
        AtoBResult.Itinerary train = ((AtoBResultAdapter) plans.getAdapter()).getPlan().itineraries.get(0);
        // With no server, the itineraries come from the local MumbaiRegionDb timetable, starting
        // at Andheri.
        assertEquals(600, train.startTimeMin);
        assertEquals("Andheri", train.legs.get(0).from.name);
        assertEquals("Churchgate", train.legs.get(0).to.name);

        // The trip's detail: its clock shows the time from the trip's start to its end.
        plan.onItemClick(null, 1);
        AtoBResultDetailActivity detail = Robolectric.buildActivity(AtoBResultDetailActivity.class,
                shadowOf(plan.getActivity()).getNextStartedActivity()).setup().get();
        // Here the shown duration comes from endTime minus startTime, in seconds, rather than the
        // duration field used online.
        assertEquals(com.cymevio.util.DateTimeUtils.formatDuration((train.endTime - train.startTime) * 1000L),
                ((TextView) detail.findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void onlinePlanFallsBackToTheLocalTimetableWhenTheServerAnswersWithAnError() throws Exception {
        // A server that answers every plan with 404 Not Found.
        System.setProperty("cymevio.api.url", server.url("api/gone"));
        AtoBResultFragment plan = planOnline();
        RecyclerView plans = (RecyclerView) plan.getView().findViewById(R.id.routePlanList);
        waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() > 1);
        // After the error response, the first leg still comes from the local timetable and ends at
        // Churchgate.
        assertEquals("Churchgate", ((AtoBResultAdapter) plans.getAdapter()).getPlan().itineraries.get(0).legs.get(0).to.name);
    }

    @Test
    public void userDataSyncSendsTheFavouriteRecentsFeedbackAndIssueReportToTheServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AtoBResultFragment plan = planOnline();
        RecyclerView plans = (RecyclerView) plan.getView().findViewById(R.id.routePlanList);
        waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() > 1);
        // The search is a favourite; an issue is reported on it.
        plan.getView().findViewById(R.id.favourite_layout).performClick();
        plan.getView().findViewById(R.id.report_issue).performClick();
        ShadowLooper.idleMainLooper();
        ReportIssueView report = (ReportIssueView) plan.getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
        View dialog = report.getView();
        GridView issues = (GridView) dialog.findViewById(R.id.grid_view);
        assertEquals(6, issues.getAdapter().getCount());
        // The first of the six categories is chosen. Below, the report's type is expected to equal
        // the timing string.
        issues.performItemClick(issues.getAdapter().getView(0, null, issues), 0, 0);
        ((EditText) dialog.findViewById(R.id.report_editText)).setText(" The 10:00 train left at 10:05 ");
        dialog.findViewById(R.id.submit).performClick();
        ShadowLooper.idleMainLooper();
        // Feedback from the drawer.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.feedback));
        UserFeedbackActivity feedback = Robolectric.buildActivity(UserFeedbackActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("Please add ferry times");
        feedback.findViewById(R.id.submit_feedback).performClick();

        // The main page asks for the sync; the system then runs the sync adapter.
        assertTrue(ShadowContentResolver.getStatus(GenericSyncAccountService.getAccount(), SyncUtils.CONTENT_AUTHORITY).syncRequests > 0);
        new UserDataSyncAdapter(app, true).onPerformSync(GenericSyncAccountService.getAccount(), new Bundle(),
                SyncUtils.CONTENT_AUTHORITY, null, new SyncResult());
        // A positive sync time marks success; the failing test below waits for -1 instead.
        waitFor(() -> LocalConfig.getLongValue(app, "user_data_sync_time") > 0);
        // Nothing newer than the new sync time is left to send.
        assertTrue(unsentUserData().isEmpty());

        // What the server holds for this phone, read as the app reads user data.
        UserDataApi api = new Retrofit.Builder().baseUrl(server.url("api"))
                .addConverterFactory(JacksonConverterFactory.create(JSONUtils.getObjectMapper())).build().create(UserDataApi.class);
        Map<String, UserData> held = new HashMap<>();
        for (UserData ud : api.getUserDataByDevice(LocalConfig.getDeviceId(app)).execute().body().userData) {
            // Reports are keyed by their comments and the rest by uniqueId. The five entries are
            // the favourite, the two recents, the issue and the feedback. A repeated key would
            // overwrite an entry and change the size.
            held.put(ud.data instanceof UserReport ? ((UserReport) ud.data).comments : ud.data.uniqueId(), ud);
        }
        assertEquals(5, held.size());
        // The favourite search is held under S1_S3, and its request's destination is Churchgate.
        assertEquals("favorite", held.get("S1_S3").type);
        assertEquals("Churchgate", ((AtoBRequest) held.get("S1_S3").data).toStop.stopName);
        assertEquals("local_recent", held.get("S1").type);
        assertEquals("local_recent", held.get("S3").type);
        UserReport issue = (UserReport) held.get("The 10:00 train left at 10:05").data;
        assertEquals(plan.getString(R.string.timing), issue.reportType);
        assertTrue(issue.request.contains("Churchgate"));
        assertEquals("user_reports", held.get("Please add ferry times").type);
    }

    @Test
    public void userDataSyncThatFailsKeepsTheRowsToSendNextTime() throws Exception {
        // The server is stopped first, so the sync below fails.
        server.stop();
        Context app = RuntimeEnvironment.getApplication();
        UserReport userReport = new UserReport();
        userReport.reportType = "Bug";
        userReport.comments = "The map does not move";
        UserData report = new UserData(app);
        report.type = "user_reports";
        report.subType = "feedback";
        report.data = userReport;
        // One feedback row is written directly, so it is the only user data waiting to be sent.
        new UserDataDB(app).putUserData(report);

        // The main page asks for the sync on its first start; the system then runs the sync adapter.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowContentResolver.getStatus(GenericSyncAccountService.getAccount(), SyncUtils.CONTENT_AUTHORITY).syncRequests > 0);
        new UserDataSyncAdapter(app, true).onPerformSync(GenericSyncAccountService.getAccount(), new Bundle(),
                SyncUtils.CONTENT_AUTHORITY, null, new SyncResult());
        // -1 is the sync time written when sending fails.
        waitFor(() -> LocalConfig.getLongValue(app, "user_data_sync_time") == -1L);

        List<UserData> unsent = unsentUserData();
        // Reading rows since -1 returns everything stored, which is the one report that was kept.
        assertEquals(1, unsent.size());
        assertEquals("The map does not move", ((UserReport) unsent.get(0).data).comments);
    }

    /** What the user-data sync would send now. */
    private static List<UserData> unsentUserData() throws Exception {
        List<List<UserData>> loaded = new ArrayList<>();
        // The read is asynchronous, so its callback adds to a list that is awaited.
        new UserDataDB(RuntimeEnvironment.getApplication()).getUserDataSinceLastSyncAsync(
                LocalConfig.getLongValue(RuntimeEnvironment.getApplication(), "user_data_sync_time"), loaded::add);
        waitFor(() -> !loaded.isEmpty());
        return loaded.get(0);
    }

    /** The city page's A-to-B on a phone with Play services at the given place, which fills From. */
    private static AtoBResultActivity startAtoBFrom(double lat, double lon) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        // An installed package under the Play services name, plus fine location, lets the app use
        // location. The last known GPS fix is the given point.
        shadowOf(app.getPackageManager()).installPackage(playServices);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        AtoBResultActivity atob = startAtoB();
        ToolbarInputView from = (ToolbarInputView) atob.findViewById(R.id.from_list);
        // From is filled in the background with the current-location entry.
        waitFor(() -> from.getSelected() != null);
        assertEquals(atob.getString(R.string.my_current_location), from.getSelected().stopName);
        return atob;
    }

    /** Types in the place search and picks the one place that the places server finds; gives the search screen. */
    private static AtoBStopListActivity pickFoundPlace(AtoBResultActivity atob, String typed, String description) throws Exception {
        // Takes the activity-for-result that opening a field started.
        ShadowActivity.IntentForResult pick = shadowOf(atob).getNextStartedActivityForResult();
        AtoBStopListActivity places = Robolectric.buildActivity(AtoBStopListActivity.class, pick.intent).setup().get();
        ((EditText) places.findViewById(R.id.query)).setText(typed);
        ListView found = (ListView) places.findViewById(R.id.search_list);
        waitFor(() -> found.getAdapter().getCount() == 1);
        assertEquals(description, ((GooglePlaceAutoComplete) found.getAdapter().getItem(0)).description);
        // A null view is enough; only position 0 is used.
        found.performItemClick(null, 0, 0);
        // The pick sets its result in the background, so the wait is for that result.
        waitFor(() -> shadowOf(places).getResultIntent() != null);
        // Robolectric does not deliver the result between activities built separately, so it is
        // passed in by hand.
        atob.onActivityResult(pick.requestCode, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        ShadowLooper.idleMainLooper();
        return places;
    }

    /** The city page's A-to-B. */
    private static AtoBResultActivity startAtoB() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the A-to-B tile on the city page starts AtoBResultActivity, which is built from
        // that intent.
        Jobs.cityHome(main).getView().findViewById(R.id.a_to_b_layout).performClick();
        return Robolectric.buildActivity(AtoBResultActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Andheri to Churchgate, leaving now. */
    private static AtoBResultFragment planOnline() throws Exception {
        AtoBResultActivity atob = startAtoB();
        atob.findViewById(R.id.from_list).performClick();
        // Only From is clicked, but pickPlace runs twice. Each run checks that a stop picker was
        // started, so after From is set the activity opens the To picker itself.
        pickPlace(atob, "Andheri", "Andheri");
        pickPlace(atob, "Church", "Churchgate");
        ShadowLooper.idleMainLooper();
        return (AtoBResultFragment) atob.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** Types in the place search and picks the first of the region's stops that match. */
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
        // Loading the recents replaces the adapter, so the wait is for a new adapter object.
        waitFor(() -> stops.getAdapter() != beforeRecents);
        assertTrue(stops.getAdapter().getCount() > 0);
        ((EditText) places.findViewById(R.id.query)).setText(typed);
        // Waits until typing has narrowed the list below five rows. The first row must then be the
        // expected stop.
        waitFor(() -> stops.getAdapter().getCount() < 5);
        assertEquals(name, ((Stop) stops.getAdapter().getItem(0)).stopName);
        stops.performItemClick(null, 0, 0);
        // Passes the picker's result back to the planner, which fills the field.
        atob.onActivityResult(pick.requestCode, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
    }
}
