/*
 * On each connectivity broadcast, posts an OnInternetConnected event on the Otto bus carrying
 * whether NetworkUtils reports a connection. When connected, it also asks LocationUtils for the
 * last known location. Both fields come from the injector in the constructor.
 */
package com.cymevio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.squareup.otto.Bus;
import com.cymevio.ui.framework.Injector;
import com.cymevio.util.LocationUtils;
import com.cymevio.util.NetworkUtils;

import javax.inject.Inject;

public class InternetConnectivityReceiver extends BroadcastReceiver {

    @Inject
    protected Bus bus;
    @Inject
    protected LocationUtils locationUtils;

    public InternetConnectivityReceiver(){
        Injector.getComponent().inject(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing is posted if injection left bus null.
        if(bus != null) {
            if (NetworkUtils.isNetworkConnected(context)) {
                bus.register(this);
                bus.post(new OnInternetConnected(true));
                locationUtils.getLastKnownLocation();
            } else {
                bus.post(new OnInternetConnected(false));
            }
        }
    }

    /**
     * Event payload is true when a connection was seen and false otherwise.
     */
    public static class OnInternetConnected {
        public boolean isConnected;

        public OnInternetConnected(boolean connected) {
            this.isConnected = connected;
        }
    }
}
