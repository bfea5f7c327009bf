/*
 * Draws an itinerary on a Google map. Each leg gets a polyline whose colour depends on its travel
 * mode (walking gets a dashed grey line), plus markers for its start, end and intermediate stops.
 * Once the map has loaded, the camera fits all drawn points. atobMapView is the entry point and
 * calls the private drawing helpers; getConvertedDistance decides how drawDashedPolyLine splits
 * segments. A single-leg itinerary with no mode is shown only as its stops.
 */
package com.cymevio.ui.fragment;

import android.content.Context;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.cymevio.R;
import com.cymevio.pojo.local.AtoBPrivateMode;
import com.cymevio.pojo.local.AtoBResult;
import com.cymevio.pojo.local.Region;
import com.cymevio.service.request.AtoBRequest;
import com.cymevio.util.DateTimeUtils;
import com.cymevio.util.MapUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class AtoBResultMap {
	private static final int MAP_POLYLINE_WIDTH = 10;

	public static class OnStopClicked {
		public AtoBResult.LegStop stop;

		public OnStopClicked(AtoBResult.LegStop stop) {
			this.stop = stop;
		}
	}

	/**
	 * Draws one solid polyline of fixed width that runs from start, through each shape point in
	 * order, to end.
	 */
	private static void setPolyLineStyle(LatLng start, List<LatLng> shapePoints, LatLng end, int color, GoogleMap map) {
		PolylineOptions polyLine = new PolylineOptions().width(MAP_POLYLINE_WIDTH).color(color);
		polyLine = polyLine.add(start).addAll(shapePoints).add(end);
		map.addPolyline(polyLine);
	}

	private static void drawIntermediateStopsPosition(GoogleMap mMap, LatLng start, AtoBResult.LegStop intermediateStop) {
		MarkerOptions options = new MarkerOptions();
		options.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_intermediate_stop_map));
		options.position(start).title(intermediateStop.name);
		mMap.addMarker(options);
	}

	/**
	 * Draws every other piece of the path and skips the pieces in between. The added flag switches
	 * on and off and carries over from one point pair to the next. A pair closer than 0.01 counts
	 * as one piece. A longer pair is cut into distance/0.01 equal pieces. With fewer than two
	 * points, nothing is drawn.
	 */
	private static void drawDashedPolyLine(GoogleMap mMap, ArrayList<LatLng> listOfPoints, int color) {

		boolean added = false;
		for (int i = 0; i < listOfPoints.size() - 1; i++) {

			double distance = getConvertedDistance(listOfPoints.get(i), listOfPoints.get(i + 1));

			if (distance < 0.01) {
				if (!added) {
					mMap.addPolyline(new PolylineOptions().add(listOfPoints.get(i)).add(listOfPoints.get(i + 1))
							.width(MAP_POLYLINE_WIDTH).color(color));
					added = true;
				} else {
					added = false;
				}
			} else {
				// The division rounds down, but each step is the whole difference divided by the
				// count, so the last piece still ends exactly at the next point. For example,
				// 0.035 gives 3 pieces of a third each; if added was false on entry, pieces 1 and
				// 3 are drawn.
				int countOfDivisions = (int) (distance / 0.01);
				double latdiff = (listOfPoints.get(i + 1).latitude - listOfPoints.get(i).latitude) / (countOfDivisions);
				double lngdiff = (listOfPoints.get(i + 1).longitude - listOfPoints.get(i).longitude) / (countOfDivisions);

				LatLng lastKnowLatLng = new LatLng(listOfPoints.get(i).latitude, listOfPoints.get(i).longitude);
				for (int j = 0; j < countOfDivisions; j++) {
					LatLng nextLatLng = new LatLng(lastKnowLatLng.latitude + latdiff, lastKnowLatLng.longitude + lngdiff);
					if (!added) {
						mMap.addPolyline(new PolylineOptions().add(lastKnowLatLng).add(nextLatLng).width(MAP_POLYLINE_WIDTH)
								.color(color));
						added = true;
					} else {
						added = false;
					}
					lastKnowLatLng = nextLatLng;
				}
			}
		}
	}

	/**
	 * Truncates the distance toward zero to three decimals. For example, 0.0199 becomes 0.019, and
	 * 0.0099 becomes 0.009, which falls below the 0.01 threshold for a single piece.
	 */
	private static double getConvertedDistance(LatLng latlng1, LatLng latlng2) {
		double distance = MapUtils.distance(latlng1.latitude, latlng1.longitude, latlng2.latitude, latlng2.longitude);
		BigDecimal bd = new BigDecimal(distance);
		BigDecimal res = bd.setScale(3, RoundingMode.DOWN);
		return res.doubleValue();
	}

	/**
	 * The snippet shows the given time in 12-hour format; the caller passes the itinerary start
	 * time for every stop.
	 */
	private static Marker drawStop(GoogleMap mMap, LatLng point, AtoBResult.LegStop stop, long time) {
		MarkerOptions options = new MarkerOptions().position(point).title(stop.name).snippet(DateTimeUtils.formatTime12Hour(time));
		return mMap.addMarker(options);
	}

	public static void atobMapView(final GoogleMap map, final Context context, AtoBRequest atobRequest,
																AtoBResult.Itinerary atobItinerary, AtoBPrivateMode atobAtoBPrivateMode) {
		if (map != null) {

			Region region = Region.getCurrRegion();

			// With several legs, the camera first centres on the current region at zoom 9. The
			// bounds fit set later replaces this once the map loads.
			if(atobItinerary.legs.size() > 1) {
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(region.bounds.lat,
						region.bounds.lon), 9));
				map.getUiSettings().setZoomControlsEnabled(true);
			}

			final LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
			int legCount = 0;
			for (AtoBResult.ItineraryLeg leg : atobItinerary.legs) {
				legCount ++;
				MarkerOptions options = new MarkerOptions();
				// In the stops-only case, each intermediate stop gets a marker with its info
				// window opened, and the camera jumps to that stop at zoom 15. The camera
				// therefore ends on the last stop in the list.
				if(atobItinerary.legs.size() <= 1 && leg.mode == null) {
					for(AtoBResult.ItineraryLeg intermediateStopLeg : atobItinerary.legs) {
						for (AtoBResult.LegStop legStop : intermediateStopLeg.intermediateStops) {
							LatLng point = new LatLng(legStop.lat, legStop.lon);
							Marker markerToShow = drawStop(map, point, legStop, atobItinerary.startTime);
							markerToShow.showInfoWindow();
							map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(legStop.lat,
									legStop.lon), 15));
							map.getUiSettings().setZoomControlsEnabled(true);
						}
					}
				} else {
					List<LatLng> shapePoints;
					LatLng start = new LatLng(leg.from.lat, leg.from.lon);
					LatLng end = new LatLng(leg.to.lat, leg.to.lon);

					List<LatLng> intermediateLocations = new ArrayList<LatLng>();

					// Legs that are not walks get a marker at each intermediate stop. Those stop
					// positions also become the line's shape when the leg has no encoded geometry.
					if (!"WALK".equalsIgnoreCase(leg.mode)) {
						for (AtoBResult.LegStop intermediateStop : leg.intermediateStops) {

							LatLng startPoint = new LatLng(intermediateStop.lat, intermediateStop.lon);
							intermediateLocations.add(startPoint);
							drawIntermediateStopsPosition(map, startPoint, intermediateStop);

						}
					}
					// Encoded geometry, when present, takes priority over the intermediate stop
					// positions as the line's shape.
					if (leg.legGeometry != null) {
						shapePoints = MapUtils.decodePoly(leg.legGeometry.points);
					} else {
						shapePoints = intermediateLocations;
					}
					// A walk is drawn dashed along start, each shape point, then end, with the
					// walk icon on its start marker.
					if ("WALK".equalsIgnoreCase(leg.mode)) {

						ArrayList<LatLng> points = new ArrayList<>();
						points.add(start);

						for (int i = 0; i < shapePoints.size(); i++) {
							points.add(shapePoints.get(i));
						}

						points.add(end);

						drawDashedPolyLine(map, points, context.getResources().getColor(R.color.dark_gray_secondary));
						options.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_walk_map));

					} else if ("TRAM".equalsIgnoreCase(leg.mode)) {

						options.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_train_map));
						setPolyLineStyle(start, shapePoints, end, context.getResources().getColor(R.color.train_color), map);

					} else if ("BUS".equalsIgnoreCase(leg.mode)) {

						options.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_bus_map));
						setPolyLineStyle(start, shapePoints, end, context.getResources().getColor(R.color.bus_color), map);

					} else if ("SUBWAY".equalsIgnoreCase(leg.mode)) {

						options.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_metro_map));
						setPolyLineStyle(start, shapePoints, end, context.getResources().getColor(R.color.metro_color), map);

					} else if ("FERRY".equalsIgnoreCase(leg.mode)) {

						options.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_ferry_map));
						setPolyLineStyle(start, shapePoints, end, context.getResources().getColor(R.color.ferry_color), map);

					}
					// A private-mode vehicle replaces the start icon chosen above and draws a
					// further grey solid line over the same points; an unrecognised vehicle keeps
					// the earlier icon. Without a private mode, a leg whose mode matches none of
					// the names above gets no line.
					if (atobAtoBPrivateMode != null) {

						if (atobAtoBPrivateMode.vehicle.equalsIgnoreCase("Taxi")) {
							options.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_cab));

						} else if (atobAtoBPrivateMode.vehicle.equalsIgnoreCase("CAR")) {
							options.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_car));

						} else if (atobAtoBPrivateMode.vehicle.equalsIgnoreCase("RICKSHAW")) {
							options.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_rick));
						}

						setPolyLineStyle(start, shapePoints, end, context.getResources().getColor(R.color.dark_gray_secondary), map);
					}

					// The start marker carries the icon chosen for the leg's mode or vehicle.
					options.position(start).title(leg.from.name);

					map.addMarker(options);

					options = new MarkerOptions();
					options.position(end).title(leg.to.name);

					// Only the last leg's end gets the end-point icon. The end markers of earlier
					// legs are still added, but hidden.
					if (atobItinerary.legs.size() == legCount) {
						options.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_end_point_map));
					} else {
						options.icon(null).visible(false);
					}
					map.addMarker(options);

					// The shared builder collects every start, end and shape point of the drawn
					// legs. The stops-only case adds nothing to it.
					boundsBuilder.include(start);
					boundsBuilder.include(end);

					for (LatLng latLng : shapePoints) {
						boundsBuilder.include(latLng);
					}

					// Each leg registers the callback again. Because the builder is shared and is
					// read only when the map loads, the final bounds cover every drawn leg. 100 is
					// the padding in pixels and 200 the animation length in milliseconds.
					if(atobItinerary.legs.size() > 0) {
						map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
							@Override
							public void onMapLoaded() {
								CameraUpdate update = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 100);
								map.animateCamera(update, 200, null);
								map.moveCamera(update);
							}
						});
					}
				}
			}
			// Returning true consumes the click, so the map skips its default behaviour and this
			// handler only toggles the marker's info window.
			map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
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
