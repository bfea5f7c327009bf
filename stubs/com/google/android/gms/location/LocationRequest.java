// Stand-in for Google Play services' com.google.android.gms.location.LocationRequest: how often and
// how many times a location is wanted. ReactiveLocationProvider hands it on to LocationManager.
package com.google.android.gms.location;

public final class LocationRequest {
    private long interval = 60 * 60 * 1000;
    private int numUpdates = Integer.MAX_VALUE;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public LocationRequest setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
        return this;
    }

    public int getNumUpdates() {
        return numUpdates;
    }
}
