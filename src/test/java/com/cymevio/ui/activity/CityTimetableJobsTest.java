/*
 * Drives the Mumbai city screens end to end under Robolectric. Each test builds an activity and
 * clicks through the app's own screens. It reads the next started intent from the shadow and
 * builds the target activity itself, so the test hands over results between screens with
 * onActivityResult or receiveResult. Background loads run on real threads, so list checks go
 * through waitFor, which sleeps and idles the main looper. setUp writes the Mumbai region data and
 * selects it, and tearDown resets app state and restores the Joda clock and default zone that the
 * local A-to-B test fixes.
 */
package com.cymevio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevio.AppState;
import com.cymevio.MumbaiRegionDb;
import com.cymevio.R;
import com.cymevio.database.UserDataDB;
import com.cymevio.pojo.Stop;
import com.cymevio.pojo.UserData;
import com.cymevio.pojo.local.Region;
import com.cymevio.pojo.local.AtoBResult;
import com.cymevio.service.request.AtoBRequest;
import com.cymevio.ui.adapter.AtoBRecentFavAdapter;
import com.cymevio.ui.adapter.AtoBResultAdapter;
import com.cymevio.ui.fragment.AtoBResultFragment;
import com.cymevio.ui.fragment.CityHomeFragment;
import com.cymevio.ui.fragment.TimetableRecentFavFragment;
import com.cymevio.util.LanguageUtils;

import java.util.Collections;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * City timetable jobs on a small Mumbai region file ({@link MumbaiRegionDb}).
 */
@RunWith(RobolectricTestRunner.class)
public class CityTimetableJobsTest {

    @Before
    public void setUp() {
        // The region file is written before the region is selected, and the assertion stops the
        // test at once if "mumbai" is refused, instead of failing later on empty lists.
        MumbaiRegionDb.create(RuntimeEnvironment.getApplication());
        assertTrue(Region.setCurrRegion("mumbai"));
    }

    @After
    public void tearDown() throws Exception {
        // Clears app-wide state so each test starts from what setUp alone provides.
        AppState.reset();
        // Undoes the fixed 09:00 clock of the A-to-B test; without it, Joda time would stay frozen
        // for every later test in the same JVM.
        DateTimeUtils.setCurrentMillisSystem();
        // Puts the Joda default zone back to the JVM's zone, undoing the Asia/Kolkata default set
        // in that test.
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(TimeZone.getDefault()));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void timetableSearchBetweenStationsShowsTrainsAndDetail() throws Exception {
        // setup() runs create, start and resume, so the city fragment already has its view when it
        // is looked up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CityHomeFragment home = cityHome(main);
        home.getView().findViewById(R.id.search_by_stop_layout).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        // In the page's starting mode, search by stop opens the train and metro stop list rather
        // than the bus screen, with mode "TRAM".
        assertEquals(TimetableTrainMetroStopListActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("TRAM", pick.getStringExtra("mode"));

        // The stop list is built from the captured intent, so it receives the same mode extra.
        TimetableTrainMetroStopListActivity stops = Robolectric.buildActivity(TimetableTrainMetroStopListActivity.class, pick).setup().get();
        ExpandableListView list = (ExpandableListView) stops.findViewById(R.id.stops_routes_list);
        // The region's stations load in the background, and the wait ends only when all three
        // groups are present.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 3);
        // Andheri, then its one route towards Churchgate.
        int andheri = indexOf(list, "Andheri");
        // Clicking the group expands it and loads its routes; the child count is awaited before a
        // child is chosen.
        list.performItemClick(null, andheri, 0);
        waitFor(() -> list.getExpandableListAdapter().getChildrenCount(andheri) == 1);
        // onChildClick is called directly with child 0, the only route, and the list must then
        // carry result code 1.
        stops.onChildClick(list, null, andheri, 0, 0);
        assertEquals(1, shadowOf(stops).getResultCode());
        Intent picked = shadowOf(stops).getResultIntent();

        // The picked station is handed to the city fragment with request and result code 1, and
        // the fragment reacts by starting the timetable screen.
        home.onActivityResult(1, 1, picked);
        Intent resultIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(TimetableResultActivity.class.getName(), resultIntent.getComponent().getClassName());
        // The controller is kept so the same screen can be recreated at the end of the test.
        ActivityController<TimetableResultActivity> turned = Robolectric.buildActivity(TimetableResultActivity.class, resultIntent).setup();
        TimetableResultActivity result = turned.get();
        RecyclerView trains = (RecyclerView) result.findViewById(R.id.results_recycler_view);
        waitFor(() -> trains.getAdapter() != null && trains.getAdapter().getItemCount() > 0);
        // All 24 trains between the two stations are listed before any filter applies.
        assertEquals(24, trains.getAdapter().getItemCount());

        // At 360dp each filter's label has clear space of its own, apart from its neighbours'.
        ViewGroup filters = (ViewGroup) result.findViewById(R.id.filter_layout);
        // end holds the right edge of the previous label in screen pixels, starting from 0 for the
        // first label.
        int end = 0;
        for (int i = 0; i < filters.getChildCount(); i++) {
            TextView label = (TextView) filters.getChildAt(i).findViewById(R.id.filter_name);
            int[] at = new int[2];
            label.getLocationOnScreen(at);
            // Each label must start at or after that edge and be at least 12 pixels wider than its
            // text as measured by its own paint; for example, text measuring 80 px needs a label
            // 92 px wide or more.
            assertTrue(at[0] >= end && label.getWidth() >= label.getPaint().measureText(label.getText().toString()) + 12);
            end = at[0] + label.getWidth();
        }
        // The last label's right edge must stay within the width of the filter row.
        assertTrue(end <= filters.getWidth());

        // The Fast filter keeps the fast trains, every other hour.
        filters.findViewWithTag("Fast").performClick();
        // Fast leaves 12 of the 24 trains.
        assertEquals(12, trains.getAdapter().getItemCount());

        // The station is chosen again from the toolbar; then one tap on a train opens its detail once.
        result.findViewById(R.id.bus_number_layout).performClick();
        // The toolbar click starts the picker, and the test answers it with the same picked
        // station, which reloads the list.
        shadowOf(result).receiveResult(shadowOf(result).getNextStartedActivity(), 1, picked);
        // Choosing the station again brings the full 24 back, so the list no longer shows the Fast
        // filter's 12.
        waitFor(() -> trains.getAdapter().getItemCount() == 24);
        // Clears the intents started so far, so the next reads see only what the tap on a train
        // starts.
        shadowOf(result).clearNextStartedActivities();
        tap(trains);
        Intent detailIntent = shadowOf(result).getNextStartedActivity();
        // A second started intent here would mean that one tap opened the detail twice.
        assertNull(shadowOf(result).getNextStartedActivity());
        // A train's detail lists its stops from Andheri to Churchgate.
        assertEquals(AtoBResultDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        AtoBResultDetailActivity detail = Robolectric.buildActivity(AtoBResultDetailActivity.class, detailIntent).setup().get();
        assertEquals("To Churchgate", ((TextView) detail.findViewById(R.id.towards)).getText().toString());
        // The detail lists three stops, with both ends included.
        assertEquals(3, ((RecyclerView) detail.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        // Turned, the timetable screen holds one timetable, not two.
        turned.recreate();
        assertEquals(1, ((ViewGroup) turned.get().findViewById(R.id.stop_result_container)).getChildCount());
    }

    @Test
    public void busRoutesThroughAStopAndAFavouriteShownOnTheCityPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CityHomeFragment home = cityHome(main);
        ViewGroup modes = (ViewGroup) home.getView().findViewById(R.id.mode_selector_linear_layout);
        // tap sends a down and an up touch event to the second mode button, which switches the
        // page to bus mode, as the "BUS" extra below confirms.
        tap(modes.getChildAt(1));
        home.getView().findViewById(R.id.search_by_stop_layout).performClick();
        Intent busIntent = shadowOf(main).getNextStartedActivity();
        assertEquals("BUS", busIntent.getStringExtra("mode"));
        TimetableBusRouteStopActivity bus = Robolectric.buildActivity(TimetableBusRouteStopActivity.class, busIntent).setup().get();
        // The bus screen shows its recent and favourite fragment in home_container, and the stop
        // search is part of that fragment.
        TimetableRecentFavFragment recents = (TimetableRecentFavFragment) bus.getSupportFragmentManager().findFragmentById(R.id.home_container);

        // Bus stop first: the stop list, then the routes through the chosen stop.
        recents.getView().findViewById(R.id.search_bus_stop_layout).performClick();
        // The stop list is started for a result, so it is read from the for-result queue rather
        // than the plain one.
        Intent stopIntent = shadowOf(bus).getNextStartedActivityForResult().intent;
        TimetableBusStopListActivity stopList = Robolectric.buildActivity(TimetableBusStopListActivity.class, stopIntent).setup().get();
        RecyclerView busStops = (RecyclerView) stopList.findViewById(R.id.search_by_stop_list);
        // Two bus stops load, and the first is checked by name before it is chosen.
        waitFor(() -> busStops.getAdapter() != null && busStops.getAdapter().getItemCount() == 2);
        Stop andheri = ((com.cymevio.ui.adapter.TimetableBusStopListAdapter) busStops.getAdapter()).getStops().get(0);
        assertEquals("Andheri Stn", andheri.stopName);
        stopList.onItemClick(null, 0);
        // The stop list's result code and intent are handed to the fragment under request code 3,
        // and the fragment then starts the route list for that stop.
        recents.onActivityResult(3, shadowOf(stopList).getResultCode(), shadowOf(stopList).getResultIntent());

        Intent routeIntent = shadowOf(bus).getNextStartedActivityForResult().intent;
        // The route list is marked as opened from a stop, and it then lists the single route
        // through it.
        assertTrue(routeIntent.getBooleanExtra("isFromStopList", false));
        TimetableBusRouteListActivity routeList = Robolectric.buildActivity(TimetableBusRouteListActivity.class, routeIntent).setup().get();
        RecyclerView busRoutes = (RecyclerView) routeList.findViewById(R.id.search_by_route_list);
        waitFor(() -> busRoutes.getAdapter() != null);
        assertEquals(1, busRoutes.getAdapter().getItemCount());
        routeList.onItemClick(null, 0);
        // The chosen route goes back under request code 2, which leads to the timetable of that
        // route at that stop.
        recents.onActivityResult(2, shadowOf(routeList).getResultCode(), shadowOf(routeList).getResultIntent());

        Intent resultIntent = shadowOf(bus).getNextStartedActivity();
        TimetableResultActivity result = Robolectric.buildActivity(TimetableResultActivity.class, resultIntent).setup().get();
        RecyclerView buses = (RecyclerView) result.findViewById(R.id.results_recycler_view);
        waitFor(() -> buses.getAdapter() != null && buses.getAdapter().getItemCount() > 0);
        // 24 departures are listed, the same count as for the trains.
        assertEquals(24, buses.getAdapter().getItemCount());
        View favourite = result.findViewById(R.id.filter_layout).findViewWithTag("Favourite");
        // Clicking the Favourite filter saves this route at this stop as a favourite.
        favourite.performClick();

        // The bus search page lists it on a light card, like the other lists.
        RecyclerView saved = (RecyclerView) Robolectric.buildActivity(TimetableBusRouteStopActivity.class, busIntent).setup().get()
                .findViewById(R.id.recent_fav_list);
        waitFor(() -> saved.getChildCount() == 1);
        // The card background must be plain white.
        assertEquals(Color.WHITE, ((CardView) saved.getChildAt(0)).getCardBackgroundColor().getDefaultColor());

        // The favourite is listed on the city page of the next start, in bus mode.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        CityHomeFragment homeAgain = cityHome(again);
        // The page is switched to bus mode before its favourites are read.
        tap(((ViewGroup) homeAgain.getView().findViewById(R.id.mode_selector_linear_layout)).getChildAt(1));
        ViewGroup favourites = (ViewGroup) homeAgain.getView().findViewById(R.id.favourite_layout);
        waitFor(() -> favourites.getChildCount() == 1);
        // The row shows "1" as its name, the stop it starts from, and the filled favourite icon.
        assertEquals("1", ((TextView) favourites.getChildAt(0).findViewById(R.id.stop_name)).getText().toString());
        assertEquals("From Andheri Stn", ((TextView) favourites.getChildAt(0).findViewById(R.id.route)).getText().toString());
        ImageView icon = (ImageView) favourites.getChildAt(0).findViewById(R.id.recent_fav_icon);
        assertEquals(R.drawable.icon_favorite_filled, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void nearbyStopsOpenTheirTimetablesInEachMode() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CityHomeFragment home = cityHome(main);
        // A GPS fix is passed straight to onLocationChanged, and with these coordinates Andheri is
        // listed first of the three train stations.
        Location fix = new Location("gps");
        fix.setLatitude(19.1195);
        fix.setLongitude(72.8465);
        home.onLocationChanged(fix);
        ExpandableListView nearby = (ExpandableListView) home.getView().findViewById(R.id.stops_routes_list);
        waitFor(() -> nearby.getExpandableListAdapter() != null && nearby.getExpandableListAdapter().getGroupCount() == 3);
        assertEquals("Andheri", ((Stop) nearby.getExpandableListAdapter().getGroup(0)).stopName);
        // Clicking group 0 expands it; its single route is awaited and then chosen through the
        // fragment's own onChildClick, which opens the timetable directly.
        nearby.performItemClick(null, 0, 0);
        waitFor(() -> nearby.getExpandableListAdapter().getChildrenCount(0) == 1);
        home.onChildClick(nearby, null, 0, 0, 0);
        assertEquals(TimetableResultActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Back on the city page in bus mode: the bus stops near the user, not the stops of the train just seen.
        tap(((ViewGroup) home.getView().findViewById(R.id.mode_selector_linear_layout)).getChildAt(1));
        // Switching to bus mode reloads the list for the same fix, and two bus stops replace the
        // three stations.
        waitFor(() -> nearby.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("Andheri Stn", ((Stop) nearby.getExpandableListAdapter().getGroup(0)).stopName);
        // In bus mode, a click on the stop group itself starts the bus screen without expanding
        // it.
        nearby.performItemClick(null, 0, 0);
        Intent busIntent = shadowOf(main).getNextStartedActivity();
        TimetableBusRouteStopActivity bus = Robolectric.buildActivity(TimetableBusRouteStopActivity.class, busIntent).setup().get();
        // The bus screen opened from a nearby stop starts the route list for a result right away.
        ShadowActivity.IntentForResult routesIntent = shadowOf(bus).getNextStartedActivityForResult();
        TimetableBusRouteListActivity routeList = Robolectric.buildActivity(TimetableBusRouteListActivity.class, routesIntent.intent).setup().get();
        RecyclerView routes = (RecyclerView) routeList.findViewById(R.id.search_by_route_list);
        waitFor(() -> routes.getAdapter() != null && routes.getAdapter().getItemCount() == 1);
        routeList.onItemClick(null, 0);
        // The route list's answer is delivered to the bus screen as if the route list had
        // finished.
        shadowOf(bus).receiveResult(routesIntent.intent, shadowOf(routeList).getResultCode(), shadowOf(routeList).getResultIntent());

        // The chosen route's timetable at the nearby stop opens.
        TimetableResultActivity result = Robolectric.buildActivity(TimetableResultActivity.class, shadowOf(bus).getNextStartedActivity()).setup().get();
        RecyclerView buses = (RecyclerView) result.findViewById(R.id.results_recycler_view);
        waitFor(() -> buses.getAdapter() != null && buses.getAdapter().getItemCount() == 24);
        // The bus screen finishes itself once it has started the timetable.
        assertTrue(bus.isFinishing());
    }

    @Test
    public void localAtoBPlanBetweenStationsWithItsDetailAndRecent() throws Exception {
        // 09:00 on a phone in Mumbai: the local planner takes the trains after the current minute.
        DateTimeZone.setDefault(DateTimeZone.forID("Asia/Kolkata"));
        // Fixes Joda's clock at 09:00 today in Kolkata time; tearDown undoes this.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(DateTimeZone.forID("Asia/Kolkata")).withTime(9, 0, 0, 0).getMillis());
        // An earlier online search between two places.
        AtoBRequest online = new AtoBRequest();
        online.fromStop = new Stop();
        online.fromStop.stopName = "Juhu Beach";
        online.toStop = new Stop();
        online.toStop.stopName = "Gateway of India";
        UserData onlineRecent = new UserData(RuntimeEnvironment.getApplication());
        onlineRecent.type = "local_recent";
        onlineRecent.subType = "requestAtobOnline";
        onlineRecent.data = online;
        onlineRecent.setModes(Collections.singletonList("ALL"));
        // This entry is written to the user database before the main page starts.
        new UserDataDB(RuntimeEnvironment.getApplication()).putUserData(onlineRecent);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        cityHome(main).getView().findViewById(R.id.search_a_to_b_layout).performClick();
        Intent atobIntent = shadowOf(main).getNextStartedActivity();
        // The city page starts the A-to-B screen in local mode.
        assertTrue(atobIntent.getBooleanExtra("isLocal", false));
        AtoBResultActivity atob = Robolectric.buildActivity(AtoBResultActivity.class, atobIntent).setup().get();

        // Tapping the from field starts the station picker; after the first pick, the screen
        // starts a second picker for the destination, which the second pickStation call reads.
        atob.findViewById(R.id.from_list).performClick();
        pickStation(atob, "Andheri");
        pickStation(atob, "Churchgate");
        // Runs what the screen posted once both ends were set, so the search starts.
        ShadowLooper.idleMainLooper();

        AtoBResultFragment plan = (AtoBResultFragment) atob.getSupportFragmentManager().findFragmentById(R.id.main_container);
        RecyclerView plans = (RecyclerView) plan.getView().findViewById(R.id.routePlanList);
        // The server can't be reached: the plan comes from the local timetable.
        waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() > 1);
        // Each failed server call (car and transit) falls back to it: the one direct train is shown once.
        assertEquals(1, ((AtoBResultAdapter) plans.getAdapter()).getPlan().itineraries.size());
        AtoBResult.Itinerary train = ((AtoBResultAdapter) plans.getAdapter()).getPlan().itineraries.get(0);
        // With the clock at 09:00, which is minute 540 of the day, the train offered starts at
        // minute 600; its one leg runs from Andheri to Churchgate through Dadar.
        assertEquals(600, train.startTimeMin);
        assertEquals(40, train.duration);
        assertEquals("Andheri", train.legs.get(0).from.name);
        assertEquals("Dadar", train.legs.get(0).intermediateStops.get(0).name);
        assertEquals("Churchgate", train.legs.get(0).to.name);

        // Row 1 opens the train's detail screen.
        plan.onItemClick(null, 1);
        Intent detailIntent = shadowOf(atob).getNextStartedActivity();
        AtoBResultDetailActivity detail = Robolectric.buildActivity(AtoBResultDetailActivity.class, detailIntent).setup().get();
        // The detail fragment must have a view, which shows it was created and attached.
        assertNotNull(detail.getSupportFragmentManager().findFragmentById(R.id.container).getView());
        // Its clock shows a duration.
        assertTrue(((TextView) detail.findViewById(R.id.time)).length() > 0);

        // The next local search lists this one as recent, not the search between places.
        AtoBResultActivity next = Robolectric.buildActivity(AtoBResultActivity.class, atobIntent).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView recents = (RecyclerView) next.findViewById(R.id.recent_fav_list);
        waitFor(() -> recents.getAdapter() != null);
        // Only the Andheri search is listed; the online search saved at the start of the test is
        // not.
        assertEquals(1, recents.getAdapter().getItemCount());
        assertEquals("Andheri", ((AtoBRequest) ((AtoBRecentFavAdapter) recents.getAdapter()).getResult(0).data).fromStop.stopName);

        // After a change to Hindi the recent, saved again as a tap on it does, is kept.
        LanguageUtils.putLanguage(RuntimeEnvironment.getApplication(), "hi");
        assertNotNull(new UserDataDB(RuntimeEnvironment.getApplication())
                .putUserData(((AtoBRecentFavAdapter) recents.getAdapter()).getResult(0), "mumbai"));
    }

    /**
     * Answers one station picker started by the A-to-B screen. It builds the picker from the
     * pending for-result intent, waits for its stations, clicks the named group and hands the
     * picker's result back under its own request code. In A-to-B mode, a click on the group alone
     * sets the result, with no route chosen.
     */
    private static void pickStation(AtoBResultActivity atob, String name) throws Exception {
        ShadowActivity.IntentForResult pick = shadowOf(atob).getNextStartedActivityForResult();
        assertTrue(pick.intent.getBooleanExtra("isAtoB", false));
        TimetableTrainMetroStopListActivity stops = Robolectric.buildActivity(TimetableTrainMetroStopListActivity.class, pick.intent).setup().get();
        ExpandableListView list = (ExpandableListView) stops.findViewById(R.id.stops_routes_list);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        list.performItemClick(null, indexOf(list, name), 0);
        atob.onActivityResult(pick.requestCode, shadowOf(stops).getResultCode(), shadowOf(stops).getResultIntent());
    }

    /**
     * Sends a down and an up touch at (0, 0) in the view's own coordinates, so on a list the touch
     * lands on the first child.
     */
    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /**
     * Returns the first CityHomeFragment among the activity's fragments, and fails the test if the
     * page has none.
     */
    private static CityHomeFragment cityHome(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CityHomeFragment) {
                return (CityHomeFragment) f;
            }
        }
        throw new AssertionError("no city page");
    }

    /**
     * Finds the position of the first group whose stop name equals stopName exactly; a missing
     * station fails the test instead of returning -1.
     */
    private static int indexOf(ExpandableListView list, String stopName) {
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            if (stopName.equals(((Stop) list.getExpandableListAdapter().getGroup(i)).stopName)) {
                return i;
            }
        }
        throw new AssertionError(stopName + " not listed");
    }

    /**
     * Lets waitFor take a lambda that is evaluated again on each pass.
     */
    private interface Condition {
        boolean holds();
    }

    /** Background SafeAsyncTask work runs on real threads: waits for it, running the main looper. */
    private static void waitFor(Condition condition) throws InterruptedException {
        // Runs up to 1000 rounds of a 10 ms sleep, about 10 seconds in all, and each round runs
        // what background work posted to the main looper.
        for (int i = 0; i < 1000 && !condition.holds(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The condition is checked once more, so a wait that ran out of rounds fails here.
        assertTrue(condition.holds());
    }
}
