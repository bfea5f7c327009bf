// Stand-in for Google Play services' com.google.android.gms.appinvite.AppInviteApi: there is no
// invitation server here, so the install and conversion reports are logged.
package com.google.android.gms.appinvite;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppInviteApi {
    private static final String TAG = "AppInvite";

    AppInviteApi() {
    }

    public void updateInvitationOnInstall(GoogleApiClient client, String invitationId) {
        Log.i(TAG, "installed from invitation " + invitationId);
    }

    public void convertInvitation(GoogleApiClient client, String invitationId) {
        Log.i(TAG, "converted invitation " + invitationId);
    }
}
