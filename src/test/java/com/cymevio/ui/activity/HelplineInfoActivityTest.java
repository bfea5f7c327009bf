/*
 * Selects Mumbai through two config keys, writes its region data and starts the main page, then
 * waits until the city info drawer entry becomes visible. It opens that entry and waits for the
 * helpline container to fill. The texts in the container are collected depth first, so their order
 * follows the screen, and a tap on a number must start the dialer.
 */
package com.cymevio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevio.AppState;
import com.cymevio.MumbaiRegionDb;
import com.cymevio.R;
import com.cymevio.util.LocalConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * City info: the drawer entry shows when the region database has helplines, and the screen lists them by agency
 * type, without the entries that have no way to reach them; a number opens the dialer.
 */
@RunWith(RobolectricTestRunner.class)
public class HelplineInfoActivityTest {

    @After
    public void tearDown() throws Exception {
        AppState.reset();
    }

    @Test
    public void listsTheHelplinesOfTheCity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both keys are set to "mumbai" before the data is written and the page starts.
        LocalConfig.putStringValue(app, "selected_region", "mumbai");
        LocalConfig.putStringValue(app, "region", "mumbai");
        MumbaiRegionDb.create(app);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuItem cityInfo = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.city_info);
        // Waits up to 40 passes of 50 ms, about 2 seconds, idling the main looper each time, until
        // the entry is visible.
        for (int i = 0; i < 40 && !cityInfo.isVisible(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(cityInfo.isVisible());
        main.onNavigationItemSelected(cityInfo);
        HelplineInfoActivity helplines = Robolectric.buildActivity(HelplineInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ViewGroup container = (ViewGroup) helplines.findViewById(R.id.helpline_container);
        // Uses the same bounded wait until the first helpline view appears.
        for (int i = 0; i < 40 && container.getChildCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        List<TextView> texts = new ArrayList<>();
        collectTexts(container, texts);
        List<String> shown = new ArrayList<>();
        for (TextView text : texts) {
            shown.add(text.getText().toString());
        }
        assertEquals("[Police, City Police, Call 100, Call 112, Visit police.example, "
                + "Railway, Western Railway, Mail help@wr.example]", shown.toString());

        // Index 2 is "Call 100", so the dialer opens with tel:100.
        texts.get(2).performClick();
        Intent dial = shadowOf(helplines).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:100", dial.getDataString());
    }

    /**
     * Adds TextViews in depth-first order; a TextView's children are not searched, and views of
     * other kinds are skipped.
     */
    private static void collectTexts(View view, List<TextView> texts) {
        if (view instanceof TextView) {
            texts.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
