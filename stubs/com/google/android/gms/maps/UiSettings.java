// Stand-in for Google Play services' com.google.android.gms.maps.UiSettings: whether the stand-in map
// shows its zoom in/out buttons.
package com.google.android.gms.maps;

public final class UiSettings {
    private final GoogleMap map;
    private boolean zoomControlsEnabled;

    UiSettings(GoogleMap map) {
        this.map = map;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        map.redraw();
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
