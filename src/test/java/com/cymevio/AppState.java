package com.cymevio;

import java.lang.reflect.Field;

/**
 * Robolectric makes a new application for each test but keeps the static fields of the app and its libraries:
 * the singletons that hold the last test's application are cleared after each test, as a new process would be.
 */
public final class AppState {

    private static final String[][] SINGLETONS = {
            {"com.cymevio.ui.framework.Injector", "component"},
            {"com.cymevio.util.CymeVioTracker", "cymeVioTracker"},
            {"com.squareup.picasso.Picasso", "singleton"},
            {"com.google.android.gms.analytics.GoogleAnalytics", "instance"},
            {"com.google.android.gms.iid.InstanceID", "instance"},
            {"com.google.android.gms.gcm.GcmPubSub", "instance"},
            {"io.fabric.sdk.android.Fabric", "singleton"},
    };

    public static void reset() throws Exception {
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
