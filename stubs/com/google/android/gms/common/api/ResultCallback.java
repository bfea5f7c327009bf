// Stand-in for Google Play services' com.google.android.gms.common.api.ResultCallback: receives the
// Result of a PendingResult.
package com.google.android.gms.common.api;

import android.support.annotation.NonNull;

public interface ResultCallback<R extends Result> {
    void onResult(@NonNull R result);
}
