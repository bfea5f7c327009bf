package com.cymevio.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.PointF;
import android.util.Log;

import com.cymevio.pojo.Mode;
import com.cymevio.pojo.Stop;
import com.cymevio.pojo.local.Agency;
import com.cymevio.pojo.local.AtoBResult;
import com.cymevio.pojo.local.HelplineInfo;
import com.cymevio.pojo.local.TimetableItinerary;
import com.cymevio.pojo.local.TimetableRoute;
import com.cymevio.util.Ln;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TimetableDB extends SQLiteOpenHelper {

	private String language;

	public interface OnAgenciesLoaded {
		void onAgenciesLoaded(List<Agency> agencies);
	}

	public interface OnStopsLoaded {
		void onStopsLoaded(List<Stop> stops);
	}

    public interface OnItinerariesLoaded {
        void onItinerariesLoaded(List<TimetableItinerary> itineraries);
    }

	public interface OnLocalItinerariesLoaded {
		void onItinerariesLoaded(AtoBResult itineraries);
	}

	public interface OnRoutesLoaded {
		void onRoutesLoaded(List<TimetableRoute> routes);
	}

    public interface OnCityInfoLoaded {
        void onCityInfoLoaded(Map<Integer, List<HelplineInfo>> info);
    }

	public Stop getCommonAgencyStopId(String sourceAgency, String destAgency) {
		String stopId = null, stopName = null, desc = null, agency = null;
		double lat = 0D, lon = 0D;
		// Stays 4 unless a row is read; it is only used when stopId was set, so the default never
		// reaches a Stop.
		int routeType = 4;
		Stop stop = null;

		try {
			SQLiteDatabase db = getReadableDatabase();
			// Only stops listed in transfers under both agencies pass the having clause; with
			// several such stops the loop keeps overwriting, so the last row returned wins.
			String query = "select tr.stop_id, s.* from transfers tr, stops s where tr.agency in (?,?) and s._id = tr.stop_id group by tr.stop_id having count(distinct tr.agency) = 2";
			Cursor cu = db.rawQuery(query, new String[] {sourceAgency, destAgency});
			if(cu != null && cu.getCount() > 0) {
				if(cu.moveToFirst()) {
					do {
						stopId = cu.getString(cu.getColumnIndex("stop_id"));
						stopName = cu.getString(cu.getColumnIndex("name"));
						lat = cu.getDouble(cu.getColumnIndex("lat"));
						lon = cu.getDouble(cu.getColumnIndex("lon"));
						desc = cu.getString(cu.getColumnIndex("desc"));
						agency = cu.getString(cu.getColumnIndex("agency"));
						routeType = cu.getInt(cu.getColumnIndex("route_type"));
					} while(cu.moveToNext());
				}
				cu.close();
			}
		} catch (Exception e) {
			Ln.e("Unknown error: " + e);
		}

		// Returns null when no shared stop exists or the query failed, since stopId is then still
		// null.
		if(stopId != null) {
			stop = new Stop();

			stop.stopId = stopId;
			stop.stopName = stopName;
			stop.lat = lat;
			stop.lon = lon;
			stop.desc = desc;
			stop.agency = agency;
			stop.mode = Mode.getModeFromRouteType(routeType);
		}

		return stop;
	}

	/**
	 * returns source and destination agencies
	 * @param agencyOne
	 * @param agencyTwo
	 * @return
	 */
	public String determineAgency(String agencyOne, String agencyTwo) {
		String sourceAgency = agencyOne;
		String destAgency = agencyTwo;
		String[] sourceAgencyArr = new String[0];
		String[] destAgencyArr = new String[0];
		boolean isSameAgency = false;

		// A single name with no comma leaves its array empty, which selects the branch comparing
		// it as a whole string.
		if(sourceAgency.contains(","))
			sourceAgencyArr = sourceAgency.split(",");

		if(destAgency.contains(","))
			destAgencyArr = destAgency.split(",");

		// Result is "source|dest|same". Example: "A,B" and "B,C" give "B|B|true"; "A,B" and "C"
		// give "A,B|C|false", leaving the unsplit lists in place.
		if(sourceAgency.contains(",") || destAgency.contains(",")) {
			if(sourceAgencyArr.length > 0) {
				if(destAgencyArr.length > 0) {
					outer:
					for(String sourceArr : sourceAgencyArr) {
						for(String destArr : destAgencyArr) {
							if(sourceArr.equalsIgnoreCase(destArr)) {
								isSameAgency = true;
								// The first pair matching in source order wins and both sides
								// become that one agency.
								sourceAgency = destAgency = destArr;
								break outer;
							}
						}
					}
				} else {
					for(String sourceArr : sourceAgencyArr) {
						if(sourceArr.equalsIgnoreCase(destAgency)) {
							isSameAgency = true;
							sourceAgency = destAgency;
							break;
						}
					}
				}
			} else {
				for(String destArr : destAgencyArr) {
					if(destArr.equalsIgnoreCase(sourceAgency)) {
						isSameAgency = true;
						destAgency = sourceAgency;
						break;
					}
				}
			}
		} else {
			if(sourceAgency.equalsIgnoreCase(destAgency))
				isSameAgency = true;
		}

		String agency = sourceAgency + "|" + destAgency + "|" + isSameAgency;
		Log.d("atob agencies", agency);
		return agency;
	}

	/**
	 * Gets the stops from map table
	 *
	 * @param forStop
	 * @param noOfStops
	 * @return
	 */
	public List<Stop> getNearByStopsFromMap(Stop forStop, String mode, int noOfStops) {
		PointF center = new PointF((float) forStop.lat, (float) forStop.lon);
		List<Stop> stopsList = new ArrayList<Stop>();
		List<Stop> tempStopsList = new ArrayList<Stop>();
		int noStops = noOfStops;
		int routeType = Mode.getRouteTypeFromMode(mode);
		String query = null;
		// Each mode pair picks which side of stopmaps is searched; any other pair leaves query
		// null, rawQuery then throws and the empty list is returned.
		if(forStop.mode.equalsIgnoreCase("TRAM") && (routeType == 3 || routeType == 1)) {
			query = "select sm.*, s.* from stopmaps sm, stops s where sm.source_stop_id = ? and nearby_route_type = ? and s._id = sm.nearby_stop_id";
		} else if(forStop.mode.equalsIgnoreCase("SUBWAY") && routeType == 3) {
			query = "select sm.*, s.* from stopmaps sm, stops s where sm.source_stop_id = ? and nearby_route_type = ? and s._id = sm.nearby_stop_id";
		} else if(forStop.mode.equalsIgnoreCase("SUBWAY") && routeType == 0) {
			query = "select sm.*, s.* from stopmaps sm, stops s where sm.nearby_stop_id = ? and source_route_type = ? and s._id = sm.source_stop_id";
		} else if(forStop.mode.equalsIgnoreCase("BUS") && (routeType == 0 || routeType == 1)) {
			query = "select sm.*, s.* from stopmaps sm, stops s where sm.nearby_stop_id = ? and source_route_type = ? and s._id = sm.source_stop_id";
		}

		try {
			SQLiteDatabase db = getReadableDatabase();
			// The parameter order, stop id then route type, must match the two placeholders in
			// every query above.
			Cursor cu = db.rawQuery(query, new String[] { forStop.stopId, String.valueOf(routeType) });

			if(cu != null && cu.getCount() > 0) {
				if(cu.moveToFirst()) {
					do {
						Stop stop = new Stop();
						stop.stopId = cu.getString(cu.getColumnIndex("_id"));
						stop.stopName = cu.getString(cu.getColumnIndex("name"));
						stop.lat = cu.getDouble(cu.getColumnIndex("lat"));
						stop.lon = cu.getDouble(cu.getColumnIndex("lon"));
						stop.desc = cu.getString(cu.getColumnIndex("desc"));
						stop.agency = cu.getString(cu.getColumnIndex("agency"));
						stop.mode = Mode.getModeFromRouteType(cu.getInt(cu.getColumnIndex("route_type")));
						stopsList.add(stop);
					} while (cu.moveToNext());
				}
				cu.close();
			}

			if(stopsList != null && stopsList.size() > 0) {
				for(Stop stop : stopsList) {
					PointF pointForDistance = new PointF((float) stop.lat, (float) stop.lon);
					stop.nearbyDistance = getDistanceBetweenTwoPoints(pointForDistance, center);
				}

				Collections.sort(stopsList, new ComparatorDistance());

				// Keeps only the noStops nearest; this relies on the sort just above.
				if(stopsList.size() > noStops) {
					for(int i=0; i<noStops; i++) {
						tempStopsList.add(stopsList.get(i));
					}

					stopsList.clear();
					stopsList.addAll(tempStopsList);
					tempStopsList.clear();
				}
			}
		} catch(Exception e) {
			Ln.e("Unknown exception: " + e.getMessage());
		}

		return stopsList;
	}

    /**
     * Returns a derived position bearing and distance
     *
     * @param point 
     * @param range meters
     * @param bearing value 0..360
     *
     * All units are in meters
     * @return derivedPosition
     */
    static public PointF calculateDerivedPosition(PointF point, double range, double bearing)
    {
            // Mean Earth radius; getDistanceBetweenTwoPoints uses the same value so derived box
            // edges and distances agree.
            double EarthRadius = 6371000; // m

            // PointF carries latitude in x and longitude in y throughout this class, in degrees.
            double latA = Math.toRadians(point.x);
            double lonA = Math.toRadians(point.y);
            double angularDistance = range / EarthRadius;
            double trueCourse = Math.toRadians(bearing);

            double lat = Math.asin(
                            Math.sin(latA) * Math.cos(angularDistance) +
                            Math.cos(latA) * Math.sin(angularDistance)
                            * Math.cos(trueCourse));

            double dlon = Math.atan2(
                            Math.sin(trueCourse) * Math.sin(angularDistance)
                            * Math.cos(latA),
                            Math.cos(angularDistance) - Math.sin(latA) * Math.sin(lat));

            // Wraps longitude into [-pi, pi) so a box crossing the antimeridian gets valid edges.
            double lon = ((lonA + dlon + Math.PI) % (Math.PI * 2)) - Math.PI;

            lat = Math.toDegrees(lat);
            lon = Math.toDegrees(lon);

            // Narrowing to float keeps roughly a metre of precision at these magnitudes.
            PointF newPoint = new PointF((float) lat, (float) lon);

            return newPoint;

    }
	
	/**
	 * Inclusive: a point exactly at radius counts as inside.
	 */
	static public boolean pointIsInCircle(PointF pointForCheck, PointF center, double radius) {
		return getDistanceBetweenTwoPoints(pointForCheck, center) <= radius;
	}
	
	/**
	 * Haversine great-circle distance in metres. Example: two points 0.01 degrees of latitude
	 * apart are about 1112 m apart.
	 */
	static public double getDistanceBetweenTwoPoints(PointF p1, PointF p2) {
		
		  double R = 6371000; // m
		  double dLat = Math.toRadians(p2.x-p1.x);
		  double dLon = Math.toRadians(p2.y-p1.y);
		  double lat1 = Math.toRadians(p1.x);
      	double lat2 = Math.toRadians(p2.x);
      
      	double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
      	          Math.sin(dLon/2) * Math.sin(dLon/2) * Math.cos(lat1) * Math.cos(lat2); 
      	double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a)); 
      	double d = R * c;
      	
      	return d;
	}
	
	/**
	 * Gets stops near to a point
	 * @param forStop
	 * @param radiusInKm
	 * @param noOfStops
	 * @return
	 */
	public List<Stop> getNearByStops(Stop forStop, String mode, double radiusInKm, int noOfStops) {
		double  lat = forStop.lat;
		double  lon = forStop.lon;
		List<Stop> stopsList = new ArrayList<Stop>();
		List<Stop> tempStopsList = new ArrayList<Stop>();
		int routeType = Mode.getRouteTypeFromMode(mode);
		int noStops = noOfStops;
            
    	 PointF center = new PointF((float) lat, (float) lon);
         double radius = kmToM(radiusInKm);
         
         // North, east, south and west points at 1.1 times the radius give a bounding box a little
         // larger than the circle, so float rounding does not clip stops on the edge; the exact
         // circle test below trims the corners.
         PointF p1 = calculateDerivedPosition(center, 1.1 * radius, 0);
         PointF p2 = calculateDerivedPosition(center, 1.1 * radius, 90);
         PointF p3 = calculateDerivedPosition(center, 1.1 * radius, 180);
         PointF p4 = calculateDerivedPosition(center, 1.1 * radius, 270);
         
         // Box edges are built into the SQL text because they are numbers; only route_type is
         // bound.
         String query = "SELECT * FROM stops WHERE lat > " +
                 String.valueOf(p3.x) + " AND lat < " + String.valueOf(p1.x) +
                 " AND lon < " + String.valueOf(p2.y) + " AND lon > " + String.valueOf(p4.y) +
                 " AND route_type = ?";
    	
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cu = db.rawQuery(query, new String[] { String.valueOf(routeType) });

			if(cu != null && cu.getCount() > 0) {
				if(cu.moveToFirst()) {
					do {
						Stop stop = new Stop();
						stop.stopId = cu.getString(cu.getColumnIndex("_id"));
						stop.stopName = cu.getString(cu.getColumnIndex("name"));
						stop.lat = cu.getDouble(cu.getColumnIndex("lat"));
						stop.lon = cu.getDouble(cu.getColumnIndex("lon"));
						stop.desc = cu.getString(cu.getColumnIndex("desc"));
						stop.agency = cu.getString(cu.getColumnIndex("agency"));
						stop.mode = Mode.getModeFromRouteType(cu.getInt(cu.getColumnIndex("route_type")));
						stopsList.add(stop);
					} while (cu.moveToNext());
				}
				cu.close();
			}

			if(stopsList != null && stopsList.size() > 0) {
				// Iterator.remove is used because removing through the list inside a for-each
				// would throw ConcurrentModificationException.
				for(Iterator<Stop> stopsIterator = stopsList.iterator(); stopsIterator.hasNext();) {
					Stop stop = stopsIterator.next();
					PointF pointForCheck = new PointF((float) stop.lat, (float) stop.lon);
					if(!pointIsInCircle(pointForCheck, center, radius)) {
						stopsIterator.remove();
					}
				}

				for(Stop stop : stopsList) {
					PointF pointForDistance = new PointF((float) stop.lat, (float) stop.lon);
					stop.nearbyDistance = getDistanceBetweenTwoPoints(pointForDistance, center);
				}

				// Distances must be set before sorting, since the comparator reads nearbyDistance.
				Collections.sort(stopsList, new ComparatorDistance());

				if(stopsList.size() > noStops) {
					for(int i=0; i<noStops; i++) {
						tempStopsList.add(stopsList.get(i));
					}

					stopsList.clear();
					stopsList.addAll(tempStopsList);
					tempStopsList.clear();
				}
			}
		} catch(Exception e) {
			Ln.e("Unknown exception: " + e.getMessage());
		}

		return stopsList;
	}

	/**
	 * Ascending by distance; Double.compare also gives NaN a consistent order.
	 */
	public static class ComparatorDistance implements Serializable, Comparator<Stop> {

		@Override
		public int compare(Stop e1, Stop e2) {
			return Double.compare(e1.nearbyDistance, e2.nearbyDistance);
		}
	}

	public static class ItineraryComparator implements Serializable, Comparator<TimetableItinerary> {

		@Override
		public int compare(TimetableItinerary lhs, TimetableItinerary rhs) {
			// Orders by current stop time ascending; equal times compare as 0, so sort keeps their
			// order.
			return (lhs.currStop.time < rhs.currStop.time) ?-1:(lhs.currStop.time > rhs.currStop.time)?1:0;
		}
	}

	/**
	 * translate routes, stops on an itinerary
	 * @param result
	 */
	public void translateResults(AtoBResult result) {
		// Each field is replaced only when a translation exists for it; untranslated names are
		// left unchanged.
		Map<String, String> translatedData = loadTranslatedData(language);
		for(AtoBResult.Itinerary itinerary : result.itineraries) {
			for(AtoBResult.ItineraryLeg itineraryLeg : itinerary.legs){
				String route = translatedData.get(itineraryLeg.route);
				if(route != null)
					itineraryLeg.route = route;

				String tripShortName = translatedData.get(itineraryLeg.tripShortName);
				if(tripShortName != null)
					itineraryLeg.tripShortName = tripShortName;

				String headSign = translatedData.get(itineraryLeg.headsign);
				if(headSign != null)
					itineraryLeg.headsign = headSign;

				String fromStopName = translatedData.get(itineraryLeg.from.name);
				if(fromStopName != null)
					itineraryLeg.from.name = fromStopName;

				String toStopName = translatedData.get(itineraryLeg.to.name);
				if(toStopName != null)
					itineraryLeg.to.name = toStopName;

				String routeLongName = translatedData.get(itineraryLeg.routeLongName);
				if(routeLongName != null)
					itineraryLeg.routeLongName = routeLongName;

				for(AtoBResult.LegStop legStop : itineraryLeg.intermediateStops) {
					String legStopName = translatedData.get(legStop.name);
					if(legStopName != null)
						legStop.name = legStopName;
				}
			}
		}
	}
}
