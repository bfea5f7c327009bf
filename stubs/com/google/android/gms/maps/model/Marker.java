// Stand-in for Google Play services' com.google.android.gms.maps.model.Marker: a marker on the
// stand-in map. As on the real map, at most one info window is open at a time.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> mapMarkers;
    private final Runnable redraw;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker: mapMarkers are all the markers of that map, redraw repaints it. */
    public Marker(MarkerOptions options, List<Marker> mapMarkers, Runnable redraw) {
        this.options = options;
        this.mapMarkers = mapMarkers;
        this.redraw = redraw;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    public boolean isVisible() {
        return options.isVisible();
    }

    public void showInfoWindow() {
        // A hidden marker or one without a title has no info window.
        if (!isVisible() || getTitle() == null) {
            return;
        }
        for (Marker marker : mapMarkers) {
            marker.infoWindowShown = false;
        }
        infoWindowShown = true;
        redraw.run();
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        redraw.run();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
