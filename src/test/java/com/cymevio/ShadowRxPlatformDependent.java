package com.cymevio;

import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava 1 reads the Android version through the system class loader, where the test class path's
 * android-all classes are not set up for Robolectric, and fails with an Error that it doesn't catch
 * (the first use of Schedulers, e.g. LocationUtils.startLocationUpdates): here it reads the
 * sandbox's version.
 */
@Implements(className = "rx.internal.util.PlatformDependent")
public class ShadowRxPlatformDependent {

    @Implementation
    protected static int resolveAndroidApiVersion() {
        return Build.VERSION.SDK_INT;
    }
}
