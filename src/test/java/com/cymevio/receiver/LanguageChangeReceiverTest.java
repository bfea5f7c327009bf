package com.cymevio.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.cymevio.AppState;
import com.cymevio.util.LanguageUtils;
import com.cymevio.util.LocalConfig;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LanguageChangeReceiverTest {

    private final Locale deviceLocale = Locale.getDefault();

    @After
    public void tearDown() throws Exception {
        Locale.setDefault(deviceLocale);
        AppState.reset();
    }

    @Test
    public void hindiPhoneKeepsEnglishWhenItsLanguagePackCantBeDownloaded() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LocalConfig.putStringValue(app, "selected_region", "mumbai");
        Locale.setDefault(new Locale("hi", "IN"));
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 1000 && !failed(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(failed());
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        // Without its pack a Hindi language would break every timetable query: the app stays in English.
        assertEquals("en", LanguageUtils.getLanguage(app));
    }

    private static boolean failed() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains("Failed to download language pack")) {
                return true;
            }
        }
        return false;
    }
}
