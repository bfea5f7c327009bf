// Part of the Google Play services maps stand-in (no map renderer here): the view a SupportMapFragment
// shows. It draws its GoogleMap's lines and markers over a plain background, the open info window
// and, when UiSettings asks for them, zoom buttons; a tap goes to a marker, a zoom button or the map.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

/**
 * Paints a plain background, then the map's polylines, then its visible markers (drawable icon or
 * red dot), the one marker whose info window is open, and zoom buttons when UiSettings enables
 * them, all placed around the camera target by scale(). A touch that moves less than 8 dp between
 * down and up counts as a tap; drags neither pan nor zoom, unlike the Play services map, which
 * pans on drag and zooms on pinch.
 */
class MapStandInView extends View {
    private static final int BACKGROUND = Color.rgb(0xEA, 0xE6, 0xDC);
    private static final int DEFAULT_MARKER = Color.rgb(0xD3, 0x2F, 0x2F);

    private final GoogleMap map;
    private final float density;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX;
    private float downY;

    MapStandInView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(12 * density);
        setClickable(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            map.onLaidOut();
        }
    }

    private double scale() {
        return GoogleMap.WORLD_SIZE_DP * density * Math.pow(2, map.cameraZoom);
    }

    private float screenX(LatLng latLng) {
        return (float) (getWidth() / 2f
                + (GoogleMap.worldX(latLng.longitude) - GoogleMap.worldX(map.cameraTarget.longitude)) * scale());
    }

    private float screenY(LatLng latLng) {
        return (float) (getHeight() / 2f
                + (GoogleMap.worldY(latLng.latitude) - GoogleMap.worldY(map.cameraTarget.latitude)) * scale());
    }

    private LatLng latLngAt(float x, float y) {
        double worldX = GoogleMap.worldX(map.cameraTarget.longitude) + (x - getWidth() / 2f) / scale();
        double worldY = GoogleMap.worldY(map.cameraTarget.latitude) + (y - getHeight() / 2f) / scale();
        return new LatLng(GoogleMap.latitude(worldY), GoogleMap.longitude(worldX));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        for (PolylineOptions line : map.polylines) {
            List<LatLng> points = line.getPoints();
            if (points.size() < 2) {
                continue;
            }
            Path path = new Path();
            path.moveTo(screenX(points.get(0)), screenY(points.get(0)));
            for (int i = 1; i < points.size(); i++) {
                path.lineTo(screenX(points.get(i)), screenY(points.get(i)));
            }
            linePaint.setColor(line.getColor());
            linePaint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, linePaint);
        }
        Marker withInfoWindow = null;
        for (Marker marker : map.markers) {
            if (!marker.isVisible()) {
                continue;
            }
            float x = screenX(marker.getPosition());
            float y = screenY(marker.getPosition());
            Drawable icon = marker.getIcon() == null ? null
                    : ContextCompat.getDrawable(getContext(), marker.getIcon().getResourceId());
            if (icon != null) {
                // anchored at the middle of its bottom edge, like a map pin
                int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) (24 * density);
                int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : (int) (24 * density);
                icon.setBounds((int) (x - w / 2f), (int) (y - h), (int) (x + w / 2f), (int) y);
                icon.draw(canvas);
            } else {
                // With no icon the Play services map draws its red pin image; here it is a plain
                // red circle just above the point.
                fillPaint.setColor(DEFAULT_MARKER);
                canvas.drawCircle(x, y - 8 * density, 8 * density, fillPaint);
            }
            if (marker.isInfoWindowShown()) {
                withInfoWindow = marker;
            }
        }
        if (withInfoWindow != null) {
            drawInfoWindow(canvas, withInfoWindow);
        }
        if (map.uiSettings.isZoomControlsEnabled()) {
            drawZoomButton(canvas, zoomInButton(), "+");
            drawZoomButton(canvas, zoomOutButton(), "\u2212");
        }
    }

    private void drawInfoWindow(Canvas canvas, Marker marker) {
        float x = screenX(marker.getPosition());
        float bottom = screenY(marker.getPosition()) - 32 * density;
        float pad = 6 * density;
        float lineHeight = textPaint.getTextSize() * 1.3f;
        String snippet = marker.getSnippet();
        float width = textPaint.measureText(marker.getTitle());
        if (snippet != null) {
            width = Math.max(width, textPaint.measureText(snippet));
        }
        float height = lineHeight * (snippet != null ? 2 : 1);
        RectF box = new RectF(x - width / 2 - pad, bottom - height - 2 * pad, x + width / 2 + pad, bottom);
        fillPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(box, 4 * density, 4 * density, fillPaint);
        float baseline = box.top + pad + textPaint.getTextSize();
        canvas.drawText(marker.getTitle(), box.left + pad, baseline, textPaint);
        if (snippet != null) {
            textPaint.setColor(Color.DKGRAY);
            canvas.drawText(snippet, box.left + pad, baseline + lineHeight, textPaint);
            textPaint.setColor(Color.BLACK);
        }
    }

    private RectF zoomInButton() {
        float size = 40 * density;
        float margin = 12 * density;
        return new RectF(getWidth() - margin - size, getHeight() - margin - 2 * size,
                getWidth() - margin, getHeight() - margin - size);
    }

    private RectF zoomOutButton() {
        RectF in = zoomInButton();
        in.offset(0, in.height());
        return in;
    }

    private void drawZoomButton(Canvas canvas, RectF button, String label) {
        fillPaint.setColor(Color.WHITE);
        canvas.drawRect(button, fillPaint);
        float textWidth = textPaint.measureText(label);
        canvas.drawText(label, button.centerX() - textWidth / 2,
                button.centerY() + textPaint.getTextSize() / 3, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float slop = 8 * density;
                if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop) {
                    performClick();
                    tap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void tap(float x, float y) {
        if (map.uiSettings.isZoomControlsEnabled()) {
            if (zoomInButton().contains(x, y)) {
                map.zoomBy(1);
                return;
            }
            if (zoomOutButton().contains(x, y)) {
                map.zoomBy(-1);
                return;
            }
        }
        float reach = 24 * density;
        // the topmost (last added) marker under the finger; a marker's image sits above its point
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            Marker marker = map.markers.get(i);
            if (marker.isVisible()
                    && Math.abs(x - screenX(marker.getPosition())) < reach
                    && Math.abs(y - (screenY(marker.getPosition()) - reach / 2)) < reach) {
                map.onMarkerTapped(marker);
                return;
            }
        }
        map.onMapTapped(latLngAt(x, y));
    }
}
