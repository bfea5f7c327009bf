/*
 * Application subclass that registers itself as a static instance and installs MultiDex as soon as
 * a base context is attached. On creation it records the first account of the GOOGLE_ACCOUNT_TYPE
 * type in LocalConfig and starts crash reporting with that value. It then initializes the Facebook
 * SDK and installs a Picasso singleton. Injector reads getInstance() to build its modules.
 */
package com.cymevio.ui.framework;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.cymevio.util.LocalConfig;

import io.fabric.sdk.android.Fabric;

public class CymevioApplication extends Application {

    private static final String GOOGLE_ACCOUNT_TYPE = "com.google";
    private static final String USER_EMAIL_ID = "user_email_id";

    /**
     * Stays null until attachBaseContext or onCreate runs. volatile makes the assignment visible
     * to any thread calling getInstance().
     */
    private static volatile CymevioApplication instance = null;

    /**
     * Calling attachBaseContext directly lets a hand-built instance register itself and install
     * MultiDex without going through the platform's startup.
     */
    public CymevioApplication(Context context) {
        this();
        attachBaseContext(context);
    }

    public CymevioApplication() {}

    /**
     * Uses the instrumentation's target context, so the instance works on the app under test
     * rather than on the test package.
     */
    public CymevioApplication(Instrumentation instrumentation) {
        this();
        attachBaseContext(instrumentation.getTargetContext());
    }

    public static CymevioApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here too: the manifest's receivers, which inject the tracker, may be made before onCreate.
        instance = this;
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // getAccountsByType gives an empty array when no such account exists, so the length test
        // is enough; when more than one exists, only the first name is kept.
        Account[] googleAccount = AccountManager.get(this)
                .getAccountsByType(GOOGLE_ACCOUNT_TYPE);
        if(googleAccount.length > 0) {
            LocalConfig.putStringValue(getApplicationContext(), USER_EMAIL_ID, googleAccount[0].name);
        } else {
            LocalConfig.putStringValue(getApplicationContext(), USER_EMAIL_ID, "");
        }
        // Must run before the Crashlytics setters below, which act on the kit that Fabric.with
        // starts.
        Fabric.with(this, new Crashlytics());
        Crashlytics.setUserIdentifier(LocalConfig.getDeviceId(this));
        Crashlytics.setUserEmail(LocalConfig.getStringValue(getApplicationContext(), USER_EMAIL_ID));
        Crashlytics.setUserName(LocalConfig.getStringValue(getApplicationContext(), USER_EMAIL_ID));
        FacebookSdk.sdkInitialize(getApplicationContext());

        // The downloader's disk cache is capped at Integer.MAX_VALUE bytes; logging is on and the
        // debug indicators are off.
        Picasso picasso = new Picasso.Builder(this)
                .downloader(new OkHttp3Downloader(this, Integer.MAX_VALUE))
                .indicatorsEnabled(false)
                .loggingEnabled(true)
                .build();
        // Has to come before any other Picasso.with call, because setSingletonInstance throws once
        // a singleton already exists.
        Picasso.setSingletonInstance(picasso);
    }
}
