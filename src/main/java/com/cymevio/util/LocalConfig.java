/*
 * Static wrappers over the app's default SharedPreferences, with one getter or setter per value
 * type, plus shared key names and a device id lookup. Every value accessor opens the default
 * preferences for the given context. Setters commit through apply, which updates memory at once
 * and writes to disk in the background. A null context or key makes the setters do nothing and
 * makes the getters return a sentinel: null for strings and sets, MIN_VALUE for numbers, and false
 * for booleans.
 */
package com.cymevio.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.util.Set;

/**
 * Local Configuration manager for storing key-value pairs
 */
public class LocalConfig {

    /**
     * Key names shared by callers; two constants with the same string would read and write one
     * stored value.
     */
    public static final String PREVIOUS_SELECTED_CITY = "previous_selected_city";
    public static final String IS_SYNC_ACCOUNT_CREATED = "is_sync_account_created";
    public static final String GCM_TOKEN = "gcm_token";
    public static final String IS_APP_UPDATED = "is_app_updated";
    public static final String GCM_APP_VERSION = "gcm_app_version";
    public static final String GCM_ANDROID_VERSION = "gcm_android_version";
    public static final String IS_DEVICE_REGISTERED = "device_register";
    public static final String DEVICE_ID = "device_id";
    public static final String SELECTED_REGION = "selected_region";
    public static final String REGION = "region";
    public static final String IS_TIME_TABLE_VISITED = "time_table_visited";
    public static final String USER_EMAIL_ID = "user_email_id";
    public static final String USER_DATA_SYNC_TIME = "user_data_sync_time";

    public static final String FEATURE_TRAIN_STATUS = "train_status";
    public static final String IS_LOCATION_PERMISSION_SHOWN = "is_location_permission_shown";
    public static final String IS_LOCATION_PERMISSION_RATIONALE_SHOWN = "is_location_permission_rational_shown";
    public static final String IS_READ_SMS_PERMISSION_SHOWN = "is_read_sms";
    public static final String IS_SELECT_CITY_DIALOG_SHOWN = "is_select_city_dialog_shown";

    public static final String GUIDE_RESULT_SCREEN = "result_screen";
    public static final String GUIDE_MAP_VIEW = "google_map";

    public static final String REGIONS_UPDATED = "regions_updated";
    public static final String NOTIFICATION_TIME = "_notification_time";

    public static String getStringValue(Context context, String key) {
        if (context == null || key == null)
            return null;

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        // Reading a key that was stored under another type throws ClassCastException.
        return sharedPref.getString(key, null);
    }

    public static void putStringValue(Context context, String key, String value) {
        if (context == null || key == null)
            return;

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();

        // A null value removes the key, so a later getStringValue returns null.
        editor.putString(key, value);

        editor.apply();
    }

    public static void putFloatValue(Context context, String key, float value) {
        if (context == null || key == null)
            return;

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putFloat(key, value);

        editor.apply();
    }

    public static void putLongValue(Context context, String key, long value) {
        if (context == null || key == null)
            return;

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putLong(key, value);

        editor.apply();
    }

    public static long getLongValue(Context context, String key) {
        if (context == null || key == null)
            return Long.MIN_VALUE;

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        // Long.MIN_VALUE marks an absent key, so a stored Long.MIN_VALUE cannot be told apart from
        // a missing one.
        return sharedPref.getLong(key, Long.MIN_VALUE);
    }

    /**
     * Method to read int value from shared preferences
     */
    public static int getIntValue(Context context, String key) {
        if (context == null || key == null)
            return Integer.MIN_VALUE;

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        // Integer.MIN_VALUE is the absent-key sentinel, as with longs.
        return sharedPref.getInt(key, Integer.MIN_VALUE);
    }

    /**
     * Method to store int value in shared preferences
     */
    public static void putIntValue(Context context, String key, int value) {
        if (context == null || key == null)
            return;

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putInt(key, value);

        editor.apply();
    }

    /**
     * Method to store boolean value in shared preferences
     */
    public static void putBooleanValue(Context context, String key, boolean value) {
        if (context == null || key == null)
            return;

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putBoolean(key, value);

        editor.apply();
    }

    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        // A null context or key returns false and ignores defValue.
        if (context == null || key == null)
            return false;

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        return sharedPref.getBoolean(key, defValue);
    }

    /**
     * Method to store a string set in shared preferences; putStringSet
     * is only available in api 11 and above
     */
    @TargetApi(11)
    public static void putStringSetValue(Context context, String key,
                                         Set<String> value) {
        if (context == null || key == null)
            return;

        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putStringSet(key, value);

        editor.apply();
    }

    public static Set<String> getStringSetValue(Context context, String key) {
        if (context == null || key == null)
            return null;

        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(context);

        // The returned Set must not be modified in place; store a new set through
        // putStringSetValue instead.
        return sharedPref.getStringSet(key, null);

    }

    public static String getDeviceId(Context context) {
        // Unlike the value accessors, this has no null guard, so a null context throws
        // NullPointerException.
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

}
