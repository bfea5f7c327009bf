package com.cymevio;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.cymevio.ui.activity.MainActivity;
import com.cymevio.ui.fragment.CityHomeFragment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** What the job tests share: waiting for the app's background work, and finding the city page. */
public final class Jobs {

    private Jobs() {
    }

    /** Background work and downloads run on real threads: waits for them, running the main looper as time goes. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }

    public static CityHomeFragment cityHome(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CityHomeFragment) {
                return (CityHomeFragment) f;
            }
        }
        throw new AssertionError("no city page");
    }
}
