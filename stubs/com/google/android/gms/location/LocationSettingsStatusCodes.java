// Stand-in for Google Play services' com.google.android.gms.location.LocationSettingsStatusCodes: the
// answers of a location settings check.
package com.google.android.gms.location;

public final class LocationSettingsStatusCodes {
    /** The settings already satisfy the request. */
    public static final int SUCCESS = 0;
    /** Location is off; Status.startResolutionForResult lets the user turn it on. */
    public static final int RESOLUTION_REQUIRED = 6;

    private LocationSettingsStatusCodes() {
    }
}
