/*
 * Supplies Android system objects to the dependency graph, each drawn from the single
 * CymevioApplication passed to the constructor. Only the Context and SharedPreferences providers
 * are @Singleton, so one of each is kept per component. The other seven are unscoped and run again
 * for every injection that asks for their type. Five providers receive the Context from
 * provideAppContext as a parameter, while the rest read the application field directly.
 */
package com.cymevio.ui.framework;

import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.inputmethod.InputMethodManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AndroidModule {

    /**
     * Must be non-null, since every provider reaches it either directly or through the Context
     * that provideAppContext derives from it.
     */
    private CymevioApplication application;

    public AndroidModule(CymevioApplication application) {
        this.application = application;
    }

    @Provides @Singleton Context provideAppContext() {
        return application.getApplicationContext();
    }

    @Provides @Singleton SharedPreferences provideDefaultSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    @Provides
    PackageInfo providePackageInfo() {
        try {
            // A flags value of 0 asks for no optional sections, so lists such as activities or
            // permissions stay unfilled. Because this provider is unscoped, the lookup is repeated
            // on each injection.
            return application.getPackageManager().getPackageInfo(
                    application.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e); // will not occur because this is our own app
        }
    }


    @Provides InputMethodManager provideInputMethodManager() {
        // The cast must match the service name. A null result from getSystemService is not caught
        // here and only surfaces as a NullPointerException in the factory's check.
        return (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Provides ApplicationInfo provideApplicationInfo(Context context) {
        return context.getApplicationInfo();
    }

    @Provides AccountManager provideAccountManager(Context context) {
        return AccountManager.get(context);
    }

    @Provides ClassLoader provideClassLoader(Context context) {
        return context.getClassLoader();
    }

    @Provides NotificationManager provideNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Provides AlarmManager provideAlarmManager(Context context) {
        return (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    }

}
