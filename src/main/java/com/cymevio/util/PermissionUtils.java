package com.cymevio.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks and requests. The answer to a request goes to the activity's
 * onRequestPermissionsResult with the given request code.
 */
public class PermissionUtils {

    public interface OnPermissionAvailable {
        void onPermissionAvailable(boolean isPermissionAvailable, int requestCode);
    }

    public static boolean checkPermissionOnly(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Tells the listener at once whether the permission is held; when it is not, the permission
     * is also requested from the activity.
     */
    public static void checkPermission(OnPermissionAvailable listener, Activity activity, String permission, int requestCode) {
        if (checkPermissionOnly(activity, permission)) {
            listener.onPermissionAvailable(true, requestCode);
        } else {
            requestPermissionDirectly(activity, permission, requestCode);
            listener.onPermissionAvailable(false, requestCode);
        }
    }

    public static void requestPermissionDirectly(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }
}
