/*
 * Draws a timetable itinerary onto a Google map through static helpers. Every stop gets a marker
 * titled with its name and a 12-hour time, and the requested stop gets the mode icon with its info
 * window open. With several stops the route is split into a faint line up to the requested stop
 * and a solid line from it on. The camera first jumps to the current region at zoom 9, then, once
 * the map has loaded, is fitted to the collected bounds. Marker taps toggle info windows instead
 * of the default behaviour.
 */
package com.cymevio.ui.fragment;

import android.content.Context;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.cymevio.R;
import com.cymevio.pojo.Stop;
import com.cymevio.pojo.local.Region;
import com.cymevio.pojo.local.TimetableItinerary;
import com.cymevio.pojo.local.TimetableStopTime;
import com.cymevio.service.request.TimetableRequest;
import com.cymevio.util.DateTimeUtils;
import com.cymevio.util.MapUtils;

import java.util.ArrayList;
import java.util.List;

public class TimetableResultMap {

	/**
	 * Plain holder pairing an event with one tapped stop time.
	 */
	public static class OnStopClicked {
		public TimetableStopTime stop;

		public OnStopClicked(final TimetableStopTime stop) {
			this.stop = stop;
		}
	}

	/**
	 * Passed to PolylineOptions.width, which the Maps API reads as screen pixels.
	 */
	private static final int MAP_POLYLINE_WIDTH = 10;

	/**
	 * Adds a marker whose title is the stop name and whose snippet is the time formatted by
	 * DateTimeUtils. It returns null without drawing when map, point or stop is null.
	 */
	private static Marker drawStop(final GoogleMap map, final LatLng point, final int resId, final Stop stop,
	                               final long time) {
		Marker marker = null;

		if (map != null && point != null && stop != null) {
			final MarkerOptions options = new MarkerOptions()
					.icon(BitmapDescriptorFactory.fromResource(resId))
					.position(point).title(stop.stopName)
					.snippet(DateTimeUtils.formatTime12Hour(time));
			marker = map.addMarker(options);
		}
		return marker;
	}

	/**
	 * resId is passed straight to PolylineOptions.color, so it must already be a resolved ARGB
	 * colour; the callers pass getColor results. A null or empty list still adds an empty
	 * polyline.
	 */
	private static void setPolyLineStyle(final GoogleMap map, final List<LatLng> points, final int resId) {
		if (map != null) {
			PolylineOptions polyLine = new PolylineOptions();
			polyLine.width(MAP_POLYLINE_WIDTH).color(resId);

			if ((points != null) && !points.isEmpty()) {
				polyLine = polyLine.addAll(points);
			}
			map.addPolyline(polyLine);
		}
	}

	public static void timetableMapView(final GoogleMap map, final Context context, final TimetableRequest request,
	                                    final TimetableItinerary timetableItinerary) {
		if (map != null) {
			final LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
			int resId = 0;
			int stopResIdColor = 0;
			int stopResIdAlphaColor = 0;

			// Mode is matched without regard to case. Any mode other than these four falls back
			// to the train icon and colors.
			if ("TRAM".equalsIgnoreCase(request.mode)) {
				resId = R.drawable.icon_train_map;
				stopResIdColor = R.color.train_color;
				stopResIdAlphaColor = R.color.train_color_alpha;
			} else if ("BUS".equalsIgnoreCase(request.mode)) {
				resId = R.drawable.icon_bus_map;
				stopResIdColor = R.color.bus_color;
				stopResIdAlphaColor = R.color.bus_color_alpha;
			} else if ("SUBWAY".equalsIgnoreCase(request.mode)) {
				resId = R.drawable.icon_metro_map;
				stopResIdColor = R.color.metro_color;
				stopResIdAlphaColor = R.color.metro_color_alpha;
			} else if ("FERRY".equalsIgnoreCase(request.mode)) {
				resId = R.drawable.icon_ferry_map;
				stopResIdColor = R.color.ferry_color;
				stopResIdAlphaColor = R.color.ferry_color_alpha;
			} else {
				resId = R.drawable.icon_train_map;
				stopResIdColor = R.color.train_color;
				stopResIdAlphaColor = R.color.train_color_alpha;
			}

			// Points before and including the requested stop go to prevShapePoints, and that stop
			// plus all later ones go to shapePoints, so the two lines meet at it. For stops A, B,
			// C, D with C requested, prev is A, B, C and shape is C, D.
			final List<LatLng> prevShapePoints = new ArrayList<>();
			final List<LatLng> shapePoints = new ArrayList<>();
			boolean stopVisited = false;
			// Two or more stops get the full route; a single stop only gets its marker with the
			// info window open.
			if (timetableItinerary.stops.size() > 1) {
				final Region region = Region.getCurrRegion();
				// Initial view centred on the current region's bounds point at zoom 9, shown until
				// the map-loaded fit runs.
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(region.bounds.lat, region.bounds.lon),
						9.0f));
				map.getUiSettings().setZoomControlsEnabled(true);
				for (final TimetableStopTime leg : timetableItinerary.stops) {
					final LatLng point = new LatLng(leg.stop.lat, leg.stop.lon);
					if (stopVisited) {
						shapePoints.add(point);
					} else {
						prevShapePoints.add(point);
					}
					// If no stop id matches, stopVisited stays false, every point goes to the
					// faint line and shapePoints stays empty.
					if (request.stop.stopId.equals(leg.stop.stopId)) {
						final Marker marker = drawStop(map, point, resId, leg.stop, leg.time);
						marker.showInfoWindow();
						stopVisited = true;
						shapePoints.add(point);
					} else {
						drawStop(map, point, R.drawable.icon_intermediate_stop_map, leg.stop, leg.time);
					}
				}
				// The earlier part of the route uses the alpha variant of the mode colour and the
				// rest the full colour; getColor turns the colour resource ids into ARGB values.
				setPolyLineStyle(map, prevShapePoints, context.getResources().getColor(stopResIdAlphaColor));
				setPolyLineStyle(map, shapePoints, context.getResources().getColor(stopResIdColor));

				// Only the requested stop and later stops feed the camera fit, so earlier stops
				// can lie outside the final view.
				for (final LatLng shapePoint : shapePoints) {
					boundsBuilder.include(shapePoint);
				}
			} else {
				for (final TimetableStopTime leg : timetableItinerary.stops) {
					final LatLng point = new LatLng(leg.stop.lat, leg.stop.lon);
					final Marker marker = drawStop(map, point, resId, leg.stop, leg.time);
					marker.showInfoWindow();
					boundsBuilder.include(point);
				}
			}
			// The fit waits for the map-loaded callback because newLatLngBounds needs the map's
			// laid-out size; 200 is the padding in pixels.
			if (timetableItinerary.stops.size() > 0) {
				map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
					@Override
					public void onMapLoaded() {
						MapUtils.moveCamera(map, CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 200));
					}
				});
			}

			// Returning true consumes the tap, so the map skips its default marker handling and
			// the tap only toggles the info window.
			map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(final Marker marker) {
					if (marker.isInfoWindowShown()) {
						marker.hideInfoWindow();
					} else {
						marker.showInfoWindow();
					}
					return true;
				}
			});
		}
	}

}
