package com.cymevio.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.cymevio.AppState;
import com.cymevio.R;
import com.cymevio.ui.activity.MainActivity;
import com.cymevio.ui.activity.NationalTrainAtoBActvitiy;
import com.cymevio.ui.activity.NationalTrainStatusActivity;
import com.cymevio.ui.activity.PNRStatusActivity;
import com.cymevio.ui.activity.PnrListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The national page of the main screen opens the national train screens; a PNR is looked up only with ten digits.
 */
@RunWith(RobolectricTestRunner.class)
public class NationalHomeFragmentTest {

    @After
    public void tearDown() throws Exception {
        AppState.reset();
    }

    @Test
    public void opensTheNationalScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertOpens(main, R.id.train_atob_layout, NationalTrainAtoBActvitiy.class);
        assertOpens(main, R.id.train_status_layout, NationalTrainStatusActivity.class);
        assertOpens(main, R.id.pnr_list, PnrListActivity.class);

        EditText pnr = (EditText) main.findViewById(R.id.pnr_number);
        pnr.setText("12345");
        main.findViewById(R.id.check_pnr).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        pnr.setText("1234567890");
        Intent pnrStatus = assertOpens(main, R.id.check_pnr, PNRStatusActivity.class);
        assertEquals("1234567890", pnrStatus.getStringExtra("PnrNo"));
    }

    private static Intent assertOpens(MainActivity main, int viewId, Class<?> screen) {
        main.findViewById(viewId).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen starts from that intent (its server calls fail here); what it starts in turn is dropped.
        Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class), intent).setup();
        ShadowLooper.idleMainLooper();
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        return intent;
    }
}
