// Stand-in for Google Play services' com.google.android.gms.appindexing.AppIndex: the App Indexing
// API's name for GoogleApiClient and its AppIndexApi.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {
    public static final Api API = new Api();
    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    private AppIndex() {
    }
}
