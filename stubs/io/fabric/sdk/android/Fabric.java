// Stand-in for Fabric's io.fabric.sdk.android.Fabric (Fabric is not served): starts the kits the app
// names, once each.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Fabric {
    private static Fabric singleton;

    private final List<Class<?>> started = new ArrayList<>();

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        for (Kit kit : kits) {
            if (!singleton.started.contains(kit.getClass())) {
                singleton.started.add(kit.getClass());
                kit.onStart(context.getApplicationContext());
            }
        }
        return singleton;
    }
}
