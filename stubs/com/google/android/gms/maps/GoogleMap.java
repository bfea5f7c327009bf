// Stand-in for Google Play services' com.google.android.gms.maps.GoogleMap (no map renderer here): it
// keeps the camera, markers and lines the app gives it, and its SupportMapFragment's view draws them
// on a plain background (Web Mercator projection) and passes taps on to the app's listeners.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        /** true when the listener handled the click; false lets the map show the info window. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface CancelableCallback {
        void onFinish();
    }

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;
    /** Width of the whole world at zoom 0, in dp. */
    static final int WORLD_SIZE_DP = 256;

    final List<Marker> markers = new ArrayList<>();
    final List<PolylineOptions> polylines = new ArrayList<>();
    LatLng cameraTarget = new LatLng(0, 0);
    float cameraZoom = MIN_ZOOM;
    final UiSettings uiSettings = new UiSettings(this);
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private boolean loaded;
    private MapStandInView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            redraw();
        }
    };

    GoogleMap() {
    }

    public final void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
                throw new IllegalStateException("The map has no size yet: bounds can be fitted once it is laid out");
            }
            cameraTarget = update.bounds.getCenter();
            cameraZoom = zoomToFit(update.bounds, update.padding);
        } else {
            cameraTarget = update.target;
            cameraZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        }
        redraw();
    }

    /** The stand-in does not animate: the camera moves at once and the callback finishes. */
    public final void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, redraw);
        markers.add(marker);
        redraw();
        return marker;
    }

    public final void addPolyline(PolylineOptions options) {
        polylines.add(options);
        redraw();
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** Called once, when the map has been laid out; at once (posted) if it already has. */
    public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (loaded) {
            postMapLoaded();
        }
    }

    void setView(MapStandInView view) {
        this.view = view;
    }

    void redraw() {
        if (view != null) {
            view.invalidate();
        }
    }

    /** The view has a size: the map counts as loaded. */
    void onLaidOut() {
        if (!loaded) {
            loaded = true;
            postMapLoaded();
        }
    }

    private void postMapLoaded() {
        final OnMapLoadedCallback callback = mapLoadedCallback;
        mapLoadedCallback = null;
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    void onMarkerTapped(Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
            return;
        }
        // default: centre on the marker and show its info window
        cameraTarget = marker.getPosition();
        marker.showInfoWindow();
        redraw();
    }

    void onMapTapped(LatLng latLng) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(latLng);
        }
    }

    void zoomBy(float amount) {
        cameraZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, cameraZoom + amount));
        redraw();
    }

    private float zoomToFit(LatLngBounds bounds, int padding) {
        double pixelsPerWorld = WORLD_SIZE_DP * view.getResources().getDisplayMetrics().density;
        double width = Math.max(1, view.getWidth() - 2 * padding);
        double height = Math.max(1, view.getHeight() - 2 * padding);
        double spanX = worldX(bounds.northeast.longitude) - worldX(bounds.southwest.longitude);
        double spanY = worldY(bounds.southwest.latitude) - worldY(bounds.northeast.latitude);
        double zoom = MAX_ZOOM;
        if (spanX > 0) {
            zoom = Math.min(zoom, log2(width / (spanX * pixelsPerWorld)));
        }
        if (spanY > 0) {
            zoom = Math.min(zoom, log2(height / (spanY * pixelsPerWorld)));
        }
        return (float) Math.max(MIN_ZOOM, zoom);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    /** Longitude as a fraction of the world's width, 0 at 180°W. */
    static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Latitude as a fraction of the (Mercator) world's height, 0 at the top. */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double worldX) {
        return worldX * 360 - 180;
    }

    static double latitude(double worldY) {
        double n = Math.PI - 2 * Math.PI * worldY;
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}
