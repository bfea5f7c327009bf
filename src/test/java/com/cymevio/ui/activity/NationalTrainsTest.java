package com.cymevio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import android.widget.ListView;

import com.cymevio.AppState;
import com.cymevio.R;
import com.cymevio.database.UserDataDB;
import com.cymevio.pojo.Stop;
import com.cymevio.pojo.UserData;
import com.cymevio.pojo.national.PnrUserData;
import com.cymevio.ui.fragment.NationalHomeFragment;
import com.cymevio.ui.fragment.NationalTrainAtoBResultFragment;
import com.cymevio.util.LocalConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NationalTrainsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        AppState.reset();
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    private void save(String subType, UserData.UserDataInfo data) {
        UserData userData = new UserData();
        userData.type = "local_recent";
        userData.subType = subType;
        userData.data = data;
        userData.setModes(null);
        new UserDataDB(app).putUserData(userData, "india");
    }

    private Intent nationalHomeTap(int id) throws Exception {
        LocalConfig.putStringValue(app, "region", "india");
        LocalConfig.putStringValue(app, "selected_region", "india");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NationalHomeFragment) {
                fragment.getView().findViewById(id).performClick();
            }
        }
        return shadowOf(main).getNextStartedActivity();
    }

    /** The inbox as Android's SMS provider serves it: the rows that match the selection's word. */
    public static class SmsInbox extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "body"});
            cursor.addRow(new Object[]{1, "PNR:4512345678,TRAIN:12951,DOJ:14-10-15,SL,NDLS-BCT"});
            cursor.addRow(new Object[]{2, "PNR:1234567890,TRAIN:12951,CHART PREPARED"});
            if (selection == null || !selection.contains("PNR")) {
                cursor.addRow(new Object[]{3, "Your OTP is 4512"});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pnrListShowsSavedAndBookingSmsPnrs() throws Exception {
        PnrUserData saved = new PnrUserData();
        saved.pnr = "1234567890";
        saved.trainNo = "12951";
        save("nationalTrainPnr", saved);
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        Robolectric.setupContentProvider(SmsInbox.class, "sms");

        PnrListActivity pnrList = Robolectric.buildActivity(PnrListActivity.class, nationalHomeTap(R.id.pnr_list))
                .setup().get();
        settle();

        RecyclerView list = (RecyclerView) pnrList.findViewById(R.id.pnr_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        list.getChildAt(1).performClick();
        Intent status = shadowOf(pnrList).getNextStartedActivity();
        assertEquals(PNRStatusActivity.class.getName(), status.getComponent().getClassName());
        assertEquals("4512345678", status.getStringExtra("PnrNo"));
    }

    @Test
    public void trainsBetweenSavedStationsFailOfflineWithAMessage() throws Exception {
        Stop delhi = new Stop();
        delhi.stopId = "NDLS";
        delhi.stopName = "New Delhi";
        save("stopNational", delhi);
        NationalTrainAtoBActvitiy atob = Robolectric.buildActivity(NationalTrainAtoBActvitiy.class,
                nationalHomeTap(R.id.train_atob_layout)).setup().get();

        atob.findViewById(R.id.from_list).performClick();
        Intent fromPicker = shadowOf(atob).getNextStartedActivity();
        NationalTrainStopListActivity picker = Robolectric.buildActivity(NationalTrainStopListActivity.class, fromPicker)
                .setup().get();
        settle();
        ListView stations = (ListView) picker.findViewById(R.id.national_stop_list);
        assertEquals(1, stations.getAdapter().getCount());
        stations.performItemClick(null, 0, 0);
        shadowOf(atob).receiveResult(fromPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // the To picker follows; the station typed there is looked up on the server, which is out of reach
        Intent toPicker = shadowOf(atob).getNextStartedActivity();
        assertEquals(R.id.to_list, toPicker.getIntExtra("id", 0));
        Stop mumbai = new Stop();
        mumbai.stopId = "BCT";
        mumbai.stopName = "Mumbai Central";
        shadowOf(atob).receiveResult(toPicker, 1, new Intent().putExtra("nationalStop", mumbai));
        ShadowLooper.idleMainLooper();
        NationalTrainAtoBResultFragment result = (NationalTrainAtoBResultFragment)
                atob.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(result != null);
        for (int i = 0; i < 10 && result.getView().findViewById(R.id.loadingBar).getVisibility() == View.VISIBLE; i++) {
            settle();
        }
        assertEquals(View.GONE, result.getView().findViewById(R.id.loadingBar).getVisibility());
        assertEquals(View.VISIBLE, result.getView().findViewById(R.id.message_view).getVisibility());
    }
}
