// Stand-in for com.rampo.updatechecker.UpdateChecker (not served): the library compares the app's
// version with its store listing and offers an update. There is no store here, so the check always
// finds the installed version is the newest one and shows nothing.
package com.rampo.updatechecker;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

public class UpdateChecker {
    private static final String TAG = "UpdateChecker";
    private static Activity activity;

    public UpdateChecker(Activity activity) {
        UpdateChecker.activity = activity;
    }

    /** Checks for the activity given to the last constructor. */
    public static void start() {
        if (activity == null) {
            return;
        }
        try {
            String installed = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionName;
            Log.i(TAG, "no update: " + installed + " is the newest version");
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "no update check: " + e);
        }
        activity = null;
    }
}
