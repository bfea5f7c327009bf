package com.cymevio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cymevio.AppState;
import com.cymevio.R;
import com.cymevio.ui.fragment.WelcomeScreenHolderFragment;
import com.cymevio.ui.framework.CymevioApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void tearDown() throws Exception {
        AppState.reset();
    }

    @Test
    public void firstStartGoesFromTheSplashToTheGuide() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CymevioApplication);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        assertTrue(guide.getSupportFragmentManager().findFragmentById(R.id.guide_container)
                instanceof WelcomeScreenHolderFragment);
    }
}
