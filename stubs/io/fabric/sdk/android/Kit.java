// Stand-in for Fabric's io.fabric.sdk.android.Kit (Fabric is not served): a library that Fabric.with
// starts with the app's context.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
    protected abstract void onStart(Context context);
}
