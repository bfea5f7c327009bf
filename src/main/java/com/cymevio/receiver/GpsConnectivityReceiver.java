/*
 * Checks on each broadcast whether the GPS provider is on and, only then, asks LocationUtils for
 * its last known location three seconds later. The constructor fills locationUtils from the
 * injector before any broadcast arrives.
 */
package com.cymevio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;

import com.cymevio.ui.framework.Injector;
import com.cymevio.util.LocationUtils;

import javax.inject.Inject;

public class GpsConnectivityReceiver extends BroadcastReceiver {
    public boolean IS_GPS_ENABLED = false;
    @Inject
    protected LocationUtils locationUtils;

    public GpsConnectivityReceiver(){
        Injector.getComponent().inject(this);
    }

    @Override
    public void onReceive(Context context, Intent arg1) {

        LocationManager service = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        IS_GPS_ENABLED = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if(IS_GPS_ENABLED){
            // new Handler() binds to the calling thread's looper, so the fetch runs on that thread
            // after onReceive has returned.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    locationUtils.getLastKnownLocation();
                }
            }, 3000);

        }
    }


}
