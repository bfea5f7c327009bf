/*
 * Drives the national train screens under Robolectric against a StandInServer that setUp starts
 * and tearDown stops. tearDown also clears the standin.now clock property and resets AppState.
 * Each test first seeds its inputs, using one or more of: recent items written by save, the
 * SmsInbox provider, or the server clock set by serverClockTodayAt. It then enters through
 * nationalHomeTap, which switches the app to the india region and clicks a view on the national
 * home fragment. Every following screen is built by hand from the intent its predecessor started.
 * Results from picker screens are returned with receiveResult, and waitFor polls for server
 * replies before any assertion.
 */
package com.cymevio.ui.activity;

import static com.cymevio.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cymevio.AppState;
import com.cymevio.R;
import com.cymevio.database.UserDataDB;
import com.cymevio.pojo.Stop;
import com.cymevio.pojo.UserData;
import com.cymevio.pojo.local.Region;
import com.cymevio.pojo.national.NationalTrain;
import com.cymevio.pojo.national.PnrUserData;
import com.cymevio.standin.StandInServer;
import com.cymevio.ui.adapter.NationalTrainAtoBResultAdapter;
import com.cymevio.ui.fragment.NationalHomeFragment;
import com.cymevio.ui.fragment.NationalTrainAtoBResultFragment;
import com.cymevio.ui.view.FilterItemView;
import com.cymevio.util.LocalConfig;

import java.nio.file.Paths;

import org.joda.time.DateTimeConstants;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The national train jobs from the national page of the main screen, through the stand-in of the app's server: trains
 * between two stations on a chosen day, a train's running status, a PNR picked from the list, and one typed that the
 * server does not know.
 */
@RunWith(RobolectricTestRunner.class)
public class NationalTrainsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0, Paths.get("stubs/server/data"));
        server.pointAppHere();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        System.clearProperty("standin.now");
        AppState.reset();
    }

    /**
     * Stores the data as a "local_recent" user-data row of the given subType in the "india"
     * region, so the national screens list it among their recent items.
     */
    private void save(String subType, UserData.UserDataInfo data) {
        UserData userData = new UserData();
        userData.type = "local_recent";
        userData.subType = subType;
        userData.data = data;
        userData.setModes(null);
        new UserDataDB(app).putUserData(userData, "india");
    }

    private Intent nationalHomeTap(int id) throws Exception {
        // Both region keys are written before MainActivity is built, so the main screen opens on
        // the national home fragment that the loop below searches for.
        LocalConfig.putStringValue(app, "region", "india");
        LocalConfig.putStringValue(app, "selected_region", "india");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NationalHomeFragment) {
                fragment.getView().findViewById(id).performClick();
            }
        }
        // The intent of the screen the click started; the caller builds that screen from it.
        return shadowOf(main).getNextStartedActivity();
    }

    /** The inbox as Android's SMS provider serves it: the rows that match the selection's word. */
    public static class SmsInbox extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "body"});
            // Both PNR messages are always returned. The third row, which does not contain "PNR",
            // is added only for a null selection or one without that word. So a query filtering on
            // "PNR" gets two rows and an unfiltered query gets three.
            cursor.addRow(new Object[]{1, "PNR:4512345678,TRAIN:12951,DOJ:14-10-15,SL,NDLS-BCT"});
            cursor.addRow(new Object[]{2, "PNR:1234567890,TRAIN:12951,CHART PREPARED"});
            if (selection == null || !selection.contains("PNR")) {
                cursor.addRow(new Object[]{3, "Your OTP is 4512"});
            }
            return cursor;
        }

        /**
         * Only query is used by these tests. onCreate returns true so the provider counts as
         * loaded, and the write methods do nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pnrPickedFromTheListShowsItsTrainJourneyAndPassengers() throws Exception {
        // This saved PNR and the inbox messages together make up the list, which is expected to
        // hold two rows.
        PnrUserData saved = new PnrUserData();
        saved.pnr = "1234567890";
        saved.trainNo = "12951";
        save("nationalTrainPnr", saved);
        // READ_SMS is granted so the PNR list may read the inbox, and SmsInbox is registered under
        // the "sms" authority for it to query.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        Robolectric.setupContentProvider(SmsInbox.class, "sms");

        PnrListActivity pnrList = Robolectric.buildActivity(PnrListActivity.class, nationalHomeTap(R.id.pnr_list))
                .setup().get();
        RecyclerView list = (RecyclerView) pnrList.findViewById(R.id.pnr_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // A RecyclerView with no size creates no child views. Measuring it and laying it out at
        // 480×800 gives it rows, so getChildAt returns real views.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // The second row is the one whose click starts the status screen for 4512345678, the PNR
        // found in the first SMS row.
        list.getChildAt(1).performClick();
        Intent status = shadowOf(pnrList).getNextStartedActivity();
        assertEquals("4512345678", status.getStringExtra("PnrNo"));

        PNRStatusActivity pnr = Robolectric.buildActivity(PNRStatusActivity.class, status).setup().get();
        // The status view becomes visible once the server's reply has been shown; the train and
        // passenger fields are checked after that.
        waitFor(() -> pnr.findViewById(R.id.pnr_status_view).getVisibility() == View.VISIBLE);
        assertEquals("Train # 12951", text(pnr, R.id.train_no));
        assertEquals("Mumbai Rajdhani Express", text(pnr, R.id.train_name));
        assertEquals("Mumbai Central", text(pnr, R.id.boarding_at));
        assertEquals("New Delhi", text(pnr, R.id.resevation_upto));
        assertEquals("Class # 3A", text(pnr, R.id.class_type));
        assertEquals(2, ((ListView) pnr.findViewById(R.id.passenger_list)).getAdapter().getCount());
    }

    @Test
    public void trainsBetweenStationsOnTheChosenDayAndATrainsDetail() throws Exception {
        // BCT is saved as a recent national stop, so the From picker opened below lists it as its
        // one row.
        Stop mumbai = new Stop();
        mumbai.stopId = "BCT";
        mumbai.stopName = "Mumbai Central";
        save("stopNational", mumbai);
        NationalTrainAtoBActvitiy atob = Robolectric.buildActivity(NationalTrainAtoBActvitiy.class,
                nationalHomeTap(R.id.train_atob_layout)).setup().get();

        // A Sunday: the August Kranti Rajdhani does not leave Mumbai that day.
        LocalDate sunday = new LocalDate().withDayOfWeek(DateTimeConstants.SUNDAY);
        // DatePicker months are 0-based while Joda's run from 1 to 12, hence the minus one: August
        // is 8 in Joda and 7 for updateDate.
        atob.findViewById(R.id.date_picker_text_view).performClick();
        ShadowDialog.getLatestDialog().<DatePicker>findViewById(R.id.datePicker)
                .updateDate(sunday.getYear(), sunday.getMonthOfYear() - 1, sunday.getDayOfMonth());
        ShadowDialog.getLatestDialog().findViewById(R.id.date_time_ok).performClick();

        // From: the station picked before; To: one searched on the server.
        atob.findViewById(R.id.from_list).performClick();
        // The From picker is started by the click above. The To picker is taken from the next
        // started intent with no click in between, so the A-to-B screen must start it by itself
        // once the From result arrives.
        pickStation(atob, null);
        pickStation(atob, "delhi");

        NationalTrainAtoBResultFragment result = (NationalTrainAtoBResultFragment)
                atob.getSupportFragmentManager().findFragmentById(R.id.main_container);
        RecyclerView trains = (RecyclerView) result.getView().findViewById(R.id.stop_result_list);
        // The adapter is set only after results arrive. The single expected train, 12951, follows
        // from the Sunday chosen above.
        waitFor(() -> trains.getAdapter() != null);
        NationalTrainAtoBResultAdapter adapter = (NationalTrainAtoBResultAdapter) trains.getAdapter();
        assertEquals(1, adapter.getItemCount());
        assertEquals("12951", adapter.getResults().get(0).train.no);

        // The search marked a favourite shows as one when the result page asks again.
        ViewGroup filters = (ViewGroup) result.getView().findViewById(R.id.filter_layout);
        // Clicking the filter marks the search as a favourite. A fresh FilterItemView is then
        // handed to setFavorite, so its state can come only from what was stored, not from the
        // view that was clicked.
        filters.findViewWithTag("Favourite").performClick();
        FilterItemView favourite = new FilterItemView(app);
        favourite.setup("Favourite", R.drawable.icon_favorite, R.drawable.icon_favorite_filled);
        result.setFavorite(favourite);
        assertTrue(favourite.getState());
        // It stays one after a change of city.
        assertTrue(Region.setCurrRegion("pune"));
        result.setFavorite(favourite);
        assertTrue(favourite.getState());

        // The fragment's click handler is called for position 0 with no row view. This starts the
        // detail screen for the first result.
        result.onItemClick(null, 0);
        // The controller is kept, rather than only the activity, so the screen can be recreated
        // below.
        ActivityController<NationalTrainAtoBResultActivity> detail = Robolectric.buildActivity(
                NationalTrainAtoBResultActivity.class, shadowOf(atob).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        assertEquals("Mumbai Rajdhani Express (12951)", text(detail.get(), R.id.train_name_number));
        assertEquals("Mumbai Central -> New Delhi", text(detail.get(), R.id.from_to_station));
        // Turned, the screen keeps the train.
        detail.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals("Mumbai Rajdhani Express (12951)", text(detail.get(), R.id.train_name_number));
    }

    /** Picks the first station of the picker that the A-to-B screen started: a recent one, or the first found for the text. */
    private static void pickStation(NationalTrainAtoBActvitiy atob, String search) throws Exception {
        // Must be called right after the step that started the picker, because it consumes the
        // next started intent and builds the picker from it.
        Intent intent = shadowOf(atob).getNextStartedActivity();
        NationalTrainStopListActivity picker = Robolectric.buildActivity(NationalTrainStopListActivity.class, intent)
                .setup().get();
        ListView stations = (ListView) picker.findViewById(R.id.national_stop_list);
        if (search != null) {
            ((EditText) picker.findViewById(R.id.query)).setText(search);
        }
        View loading = picker.findViewById(R.id.loadingBar);
        // The wait ends when loading has finished and exactly one row is shown: the recent BCT
        // with no search text, or the single server match for the text. Row 0 is then chosen.
        waitFor(() -> loading.getVisibility() == View.GONE && stations.getAdapter().getCount() == 1);
        stations.performItemClick(null, 0, 0);
        // The picker's result code and intent are delivered to the A-to-B screen, since
        // Robolectric does not pass results between activities on its own.
        shadowOf(atob).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void runningStatusOfATrainSearchedByName() throws Exception {
        // 23:00 today in India: the Mumbai Rajdhani, which left at 17:00, is past Vadodara.
        serverClockTodayAt(23);
        NationalTrainStatusActivity status = Robolectric.buildActivity(NationalTrainStatusActivity.class,
                nationalHomeTap(R.id.train_status_layout)).setup().get();
        // with no train looked up before, the train search opens
        waitFor(() -> shadowOf(status).peekNextStartedActivity() != null);
        Intent intent = shadowOf(status).getNextStartedActivity();
        NationalTrainListActivity search = Robolectric.buildActivity(NationalTrainListActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.query)).setText("mumbai rajdhani");
        ListView trains = (ListView) search.findViewById(R.id.national_train_list);
        waitFor(() -> trains.getAdapter().getCount() == 1);
        trains.performItemClick(null, 0, 0);
        // The chosen train is returned to the status screen, which then requests its running
        // status from the server.
        shadowOf(status).receiveResult(intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        // The progress bar hides when the reply has been shown. Every field below is checked only
        // after that point.
        waitFor(() -> status.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        assertEquals("12951", text(status, R.id.train_no));
        assertEquals("Between Vadodara Junction & Ratlam Junction", text(status, R.id.train_info));
        assertEquals("On Time", text(status, R.id.delay));
        assertEquals(View.VISIBLE, status.findViewById(R.id.updated_at_time).getVisibility());
        // The count of upcoming stops comes from the stub data for this train at the clock set
        // above.
        assertEquals(3, ((RecyclerView) status.findViewById(R.id.upcoming_stops_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void aTrainLookedUpBeforeHasNotStartedBeforeItLeaves() throws Exception {
        // 10:00 in India, before the train's departure. The screen should therefore report that it
        // has not started and hide the upcoming stops.
        serverClockTodayAt(10);
        NationalTrain train = new NationalTrain();
        train.no = "12951";
        train.name = "Mumbai Rajdhani Express";
        // Saving the train as a recent status lookup makes it the single item in the recents list,
        // so no search screen is needed.
        save("nationalTrainStatus", train);
        NationalTrainStatusActivity status = Robolectric.buildActivity(NationalTrainStatusActivity.class,
                nationalHomeTap(R.id.train_status_layout)).setup().get();
        RecyclerView recents = (RecyclerView) status.findViewById(R.id.train_status_recent_favorite);
        waitFor(() -> recents.getAdapter().getItemCount() == 1);
        recents.measure(0, 0);
        recents.layout(0, 0, 480, 800);
        recents.getChildAt(0).performClick();

        waitFor(() -> status.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        assertEquals("Train has not started yet", text(status, R.id.train_info));
        assertEquals(View.GONE, status.findViewById(R.id.upcoming_stops_layout).getVisibility());
    }

    /**
     * The app dates a train's run by the phone's clock, which stays real here: the stand-in's clock is set to that
     * day in India, at the hour.
     */
    private static void serverClockTodayAt(int hour) {
        DateTimeZone india = DateTimeZone.forID("Asia/Kolkata");
        // For example, with hour 23 this is midnight of today's date in Asia/Kolkata plus 23
        // hours, in epoch milliseconds. Taking the date in India keeps it on the same day as a
        // phone there, even while the UTC date differs. tearDown clears the property.
        System.setProperty("standin.now", String.valueOf(new LocalDate(india).toDateTimeAtStartOfDay(india).plusHours(hour).getMillis()));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
