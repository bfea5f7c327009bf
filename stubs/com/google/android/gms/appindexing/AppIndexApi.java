// Stand-in for Google Play services' com.google.android.gms.appindexing.AppIndexApi: there is no
// search index here, so the start and end of each action are logged.
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndexApi {
    private static final String TAG = "AppIndex";

    AppIndexApi() {
    }

    public void start(GoogleApiClient client, Action action) {
        Log.i(TAG, "start " + action);
    }

    public void end(GoogleApiClient client, Action action) {
        Log.i(TAG, "end " + action);
    }
}
