/*
 * Registers this installation for push messages on a background thread and records the outcome in
 * LocalConfig. registerInBackground clears the "device_register" flag when the stored app version
 * or Android SDK level differs from the current one. If the flag is then false, it fetches a fresh
 * token, builds a Registration, sends it through CymevioService.registerDevice with this object as
 * the callback, and subscribes the token to the "global" topic. The server's answer arrives later
 * in success or failure, which set the flag to true or false, so the next run either skips
 * registration or tries again.
 */
package com.cymevio.service.impl;

import android.content.Context;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;
import com.cymevio.pojo.Registration;
import com.cymevio.ui.framework.Injector;
import com.cymevio.util.Ln;
import com.cymevio.util.LocalConfig;
import com.cymevio.util.SafeAsyncTask;
import com.cymevio.util.CymeVioTracker;
import com.cymevio.util.UIUtils;

import java.io.IOException;

import javax.inject.Inject;

/**
 * Registers the app installation for GCM and with the backend service.
 *
 */
public class RegistrationService implements CymevioService.DeviceRegistrationCallback {

    /**
     * Screen name passed as the first argument of every tracker hit logged in this class.
     */
    private static final String SCREEN_NAME = "Installation";
    /**
     * LocalConfig key under which getInstanceId caches the instance ID between calls.
     */
    private static final String INSTANCE_ID = "instance_id";
    private static final String TOKEN_ID = "token_id";
    /**
     * Shared by all instances, but held only while the task is created and started, not while its
     * call() body runs on the background thread.
     */
    private static final Object LOCK = new Object();

    /** Instance ID scope */
    private static final String INSTANCE_SCOPE = "GCM";

    /** GCM sender ID */
    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    @Inject
    protected Context context;

    @Inject
    protected CymevioService deviceRegistrationService;

    @Inject
    protected CymeVioTracker tracker;

    public RegistrationService() {
        // Fills context, deviceRegistrationService and tracker, which every other instance method
        // reads, so they are set before registerInBackground can be called.
        Injector.getComponent().inject(this);
    }

    /**
     * Returns the cached ID from LocalConfig; only when nothing is stored yet does it ask
     * InstanceID and save the result, so later calls skip that lookup.
     */
    public static String getInstanceId(Context context) {
        String iid = LocalConfig.getStringValue(context, INSTANCE_ID);
        if (iid == null) {
            iid = InstanceID.getInstance(context).getId();
            LocalConfig.putStringValue(context, INSTANCE_ID, iid);
        }
        return iid;
    }

    /**
     * Deletes the existing token and gets a new token for making the service calls.
     * @param context an instance of Context
     * @return a new token
     * @throws IOException when the token cannot be deleted or retrieved
     */
    public static String refreshToken(Context context) throws IOException {
        if (InstanceID.getInstance(context) == null) {
            getInstanceId(context);
        }

        // Deleting first makes getToken issue a new token for the same sender and scope; both
        // calls block and can throw IOException, so they belong off the main thread, as in
        // registerInBackground.
        InstanceID.getInstance(context).deleteToken(SENDER_ID, INSTANCE_SCOPE);
        return InstanceID.getInstance(context).getToken(SENDER_ID, INSTANCE_SCOPE);
    }

    private void subscribeTopic(Context context, String token, String topic) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(context);
        // Prefixes the topic name, so "global" is subscribed as "/topics/global".
        pubSub.subscribe(token, "/topics/" + topic, null);
    }

    // Runs in a background thread and performs the registration only if the device
    // is not registered yet.
    public synchronized void registerInBackground() {

        synchronized (LOCK) {

            final CymevioService.DeviceRegistrationCallback callback = this;

            // call() runs on a background thread after execute() and returns null on every path.
            new SafeAsyncTask<Void>() {
                @Override
                public Void call() throws Exception {
                    // If Google Play is not available, skip the registration
                    if (!UIUtils.isGooglePlayAvailable(context)) {
                        // Returns before any flag or version is read or written, so nothing is
                        // recorded for this run.
                        return null;
                    }

                    // Check the app version and android version, if they are different;
                    // initiate re-registration.
                    int registeredAppVersion = LocalConfig.getIntValue(context, "gcm_app_version");
                    int appVersion = UIUtils.getAppVersion(context);
                    // Example: stored version 12 and current 13 sets device_register to false and
                    // stores 13, so the check below re-registers once for the new build.
                    if (registeredAppVersion != appVersion) {
                        LocalConfig.putBooleanValue(context, "device_register", false);
                        LocalConfig.putIntValue(context, "gcm_app_version", appVersion);
                    }

                    int registeredAndroidVersion = LocalConfig.getIntValue(context, "gcm_android_version");
                    // Same reset as above, triggered by an Android SDK level change.
                    if (registeredAndroidVersion != Build.VERSION.SDK_INT) {
                        LocalConfig.putBooleanValue(context, "device_register", false);
                        LocalConfig.putIntValue(context, "gcm_android_version", Build.VERSION.SDK_INT);
                    }

                    // Defaults to false, so a first run with nothing stored performs the
                    // registration.
                    boolean deviceRegistered = LocalConfig.getBooleanValue(context, "device_register", false);
                    if (!deviceRegistered) {
                        try {
                            // The token is fetched before the Registration is built so the server
                            // receives the new token rather than a previous one.
                            String tokenId = refreshToken(context);

                            Registration registration = new Registration();
                            registration.instanceId = getInstanceId(context);
                            registration.tokenId = tokenId;
                            registration.userId = LocalConfig.getStringValue(context, "user_email_id");
                            registration.appVersion = String.valueOf(appVersion);
                            registration.deviceId = LocalConfig.getDeviceId(context);

                            Crashlytics.setUserIdentifier(registration.instanceId);

                            // Register the device with the backend service.
                            deviceRegistrationService.registerDevice(registration, callback);

                            // Subscribe to the global subscriber
                            subscribeTopic(context, tokenId, "global");

                            // Logged as soon as the request is queued, before the server answers;
                            // the server's actual result is recorded in success or failure.
                            tracker.logHit(SCREEN_NAME, "GcmRegistration", "Registered", "");
                        } catch (IOException ex) {
                            // If the token cannot be fetched, nothing is sent and device_register
                            // stays false, so the next call tries again.
                            Ln.d("Failed to retrieve the token for the app installation. " + ex);
                            tracker.logHit(SCREEN_NAME, "GcmRegistration", "NotRegistered", "");
                        }
                    }

                    return null;
                }
            }.execute();
        }
    }

    @Override
    public void success(Registration registration) {
        // Stores the token as echoed back in the server's Registration body.
        LocalConfig.putStringValue(context, "gcm_token", registration.tokenId);
        // A true flag makes later registerInBackground runs skip the work until the app or SDK
        // version changes.
        LocalConfig.putBooleanValue(context, "device_register", true);
        tracker.logHit(SCREEN_NAME, "DeviceRegistration", "Success", LocalConfig.getDeviceId(context));
    }

    @Override
    public void failure(Throwable error) {
        // Keeping the flag false makes the next registerInBackground run repeat the whole
        // registration.
        LocalConfig.putBooleanValue(context, "device_register", false);
        Ln.e(error);
        tracker.logHit(SCREEN_NAME, "DeviceRegistration", "Failed", LocalConfig.getDeviceId(context));
    }

}
