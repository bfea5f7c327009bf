/*
 * Builds MainActivity and clicks each national entry on its home page, checking that the intended
 * screen is started and can be built from that intent. It then checks the PNR field. Five digits
 * start nothing, while ten digits open PNRStatusActivity with the number as its PnrNo extra.
 * Because the server does not know that PNR, the error text is shown and the status view is
 * hidden. A StandInServer runs around the test, and tearDown also resets AppState.
 */
package com.cymevio.ui.fragment;

import static com.cymevio.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cymevio.AppState;
import com.cymevio.R;
import com.cymevio.standin.StandInServer;
import com.cymevio.ui.activity.MainActivity;
import com.cymevio.ui.activity.NationalTrainAtoBActvitiy;
import com.cymevio.ui.activity.NationalTrainStatusActivity;
import com.cymevio.ui.activity.PNRStatusActivity;
import com.cymevio.ui.activity.PnrListActivity;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The national page of the main screen opens the national train screens; a PNR is looked up only with ten digits, and
 * one that the server (the stand-in) does not know shows the PNR screen's error text.
 */
@RunWith(RobolectricTestRunner.class)
public class NationalHomeFragmentTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0, Paths.get("stubs/server/data"));
        server.pointAppHere();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AppState.reset();
    }

    @Test
    public void opensTheNationalScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertOpens(main, R.id.train_atob_layout, NationalTrainAtoBActvitiy.class);
        assertOpens(main, R.id.train_status_layout, NationalTrainStatusActivity.class);
        assertOpens(main, R.id.pnr_list, PnrListActivity.class);

        EditText pnr = (EditText) main.findViewById(R.id.pnr_number);
        pnr.setText("12345");
        main.findViewById(R.id.check_pnr).performClick();
        // A five-digit PNR is rejected on the main screen, so no intent is recorded.
        assertNull(shadowOf(main).getNextStartedActivity());
        pnr.setText("1234567890");
        Activity pnrStatus = assertOpens(main, R.id.check_pnr, PNRStatusActivity.class);
        assertEquals("1234567890", pnrStatus.getIntent().getStringExtra("PnrNo"));
        // The error appears only after the server's reply, so the test waits for it before
        // checking that the status view stays hidden.
        waitFor(() -> pnrStatus.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pnrStatus.findViewById(R.id.pnr_status_view).getVisibility());
    }

    /**
     * Clicks viewId, checks that the started intent names screen, and builds that screen from it.
     * It returns the built activity so the caller can inspect it.
     */
    private static Activity assertOpens(MainActivity main, int viewId, Class<?> screen) {
        main.findViewById(viewId).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen starts from that intent; what it starts in turn is dropped.
        Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
        ShadowLooper.idleMainLooper();
        // Each call removes one recorded intent, so the loop empties the queue. This ensures the
        // next assertion sees only the intent from its own click.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        return activity;
    }
}
