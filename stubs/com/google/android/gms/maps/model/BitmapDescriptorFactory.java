// Stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptorFactory: makes
// marker images from the app's drawables.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
