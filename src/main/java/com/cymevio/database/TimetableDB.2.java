package com.cymevio.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.cymevio.pojo.local.AtoBResult;
import com.cymevio.pojo.local.HelplineInfo;
import com.cymevio.pojo.local.TimetableItinerary;
import com.cymevio.pojo.local.TimetableStopTime;
import com.cymevio.service.request.AtoBRequest;
import com.cymevio.service.request.TimetableRequest;
import com.cymevio.util.Ln;
import com.cymevio.util.SafeAsyncTask;
import com.cymevio.util.CymeVioTracker;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class TimetableDB extends SQLiteOpenHelper {

	private String language;
	protected CymeVioTracker tracker;

	private final Map<String, String> encodings = new HashMap<String, String>(32);

	public interface OnItinerariesLoaded {
		void onItinerariesLoaded(List<TimetableItinerary> itineraries);
	}

	public static class ItineraryComparator implements Serializable, Comparator<TimetableItinerary> {
		@Override
		public int compare(TimetableItinerary lhs, TimetableItinerary rhs) {
			// Orders itineraries by time at the requested stop; each itinerary's currStop must be
			// set before sorting.
			return lhs.currStop.time < rhs.currStop.time ? -1 : lhs.currStop.time > rhs.currStop.time ? 1 : 0;
		}
	}

	public void getItinerariesAsync(final OnItinerariesLoaded onLoadedHandler, final TimetableRequest request) {

		new SafeAsyncTask<List<TimetableItinerary>>() {
			@Override
			public List<TimetableItinerary> call() {
				// Any failure is logged and gives null to the handler rather than an error.
				List<TimetableItinerary> itineraries = null;
				try {

					itineraries = getItineraries(request);

				} catch (final Exception e) {
					Ln.e("Caught error.. " + e);
				}
				return itineraries;
			}


			@Override
			protected void onSuccess(final List<TimetableItinerary> serverResponse) {
				onLoadedHandler.onItinerariesLoaded(serverResponse);
			}
		}.execute();
	}

	private List<TimetableItinerary> getItineraries(TimetableRequest request) {

		List<TimetableItinerary> translatedItineraries;
		if (request.route != null && request.stop != null) {

			loadEncodings();

			// for any language other than 'en', map the translated request names
			// back to the names stored in the database
			if (!"en".equalsIgnoreCase(language)) {

				// The reverse map turns translated names back into the stored names so the queries
				// below match; the request is changed in place.
				final Map<String, String> translationMap = loadTranslatedDataReverse(language);

				String value = translationMap.get(request.route.shortName);
				if (value != null) {
					request.route.shortName = value;
				}

				value = translationMap.get(request.route.longName);
				if (value != null) {
					request.route.longName = value;
				}

				value = translationMap.get(request.route.desc);
				if (value != null) {
					request.route.desc = value;
				}

				value = translationMap.get(request.stop.stopName);
				if (value != null) {
					request.stop.stopName = value;
				}

				value = translationMap.get(request.stop.desc);
				if (value != null) {
					request.stop.desc = value;
				}
			}

			long t1 = System.currentTimeMillis();
			final SQLiteDatabase db = getReadableDatabase();

			final List<TimetableItinerary> itineraries = new ArrayList<TimetableItinerary>();
			Cursor cursor = null;

			//first we load all the route stops.. this helps us in resolving stop details
			// for each trip then
			if ("BUS".equalsIgnoreCase(request.mode)) {
				final String routeStopsQuery = " select rs.route_id, rs.stop_id as stop_id, s.name as stop_name, s.lat as lat, s.lon as lon, "
						+ " rs.multiplier as multiplier, rs.sequence as sequence "
						+ " from routestops rs, stops s "
						+ " where route_id = ? "
						+ " and rs.stop_id = s._id "
						+ " and rs.route_id in (select distinct route_id from routestops where stop_id = ?) "
						+ " order by rs.route_id, rs.sequence";

				cursor = db.rawQuery(routeStopsQuery, new String[] {
					request.route.routeId, request.stop.stopId
				});
			} else if ("TRAM".equalsIgnoreCase(request.mode) || "SUBWAY".equalsIgnoreCase(request.mode) || "FERRY".equalsIgnoreCase(request.mode)) {
				final String routeStopsQuery = " select rs.route_id, rs.stop_id as stop_id, s.name as stop_name, s.lat as lat, s.lon as lon, "
						+ " rs.multiplier as multiplier, rs.sequence as sequence "
						+ " from routestops rs, stops s, routes r "
						+ " where r.desc = ? "
						+ " and rs.stop_id = s._id "
						+ " and rs.route_id = r._id "
						+ " and r._id in (select distinct route_id from routestops where stop_id = ?) "
						+ " order by rs.route_id, rs.sequence";

				// trams, subways and ferries are matched against the route desc
				cursor = db.rawQuery(routeStopsQuery, new String[] {
					request.route.desc, request.stop.stopId
				});
			}

			// route stops grouped by route id
			Map<String, List<TimetableStopTime>> stopsByRouteId = new HashMap<String, List<TimetableStopTime>>();
			// Rows are grouped by route, keeping sequence order within each route, so position i
			// matches the i-th stop time of a trip.
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				do {
					 final String routeId = cursor.getString(cursor.getColumnIndex("route_id"));
					List<TimetableStopTime> stops = stopsByRouteId.get(routeId);
					if (stops == null) {
						stops = new ArrayList<TimetableStopTime>();
						stopsByRouteId.put(routeId, stops);
					}

					final TimetableStopTime stop = new TimetableStopTime();
					stop.stop.stopId = cursor.getString(cursor.getColumnIndex("stop_id"));
					stop.stop.stopName = cursor.getString(cursor.getColumnIndex("stop_name"));
					stop.stop.mode = request.mode;
					stop.stop.lat = cursor.getDouble(cursor.getColumnIndex("lat"));
					stop.stop.lon = cursor.getDouble(cursor.getColumnIndex("lon"));
					stop.multiplier = cursor.getDouble(cursor.getColumnIndex("multiplier"));

					stops.add(stop);
				} while (cursor.moveToNext());
			}

			cursor.close();

			// trips of the routes that serve the requested stop
			final String queryPrefix = " select r._id as route_id, r.short_name as route_short_name, r.agency as agency, r.desc as desc, "
					+ " t.service_id as service_id, t.stops_details as stops_details, t.has_multiplier as has_multiplier, t.key_values as key_values "
					+ " from trips t, routes r "
					+ " where t.route_id = r._id ";

			final String querySuffix = " and r._id in (select distinct route_id from routestops where stop_id = ?) "
					+ " order by r._id, t.service_id";

			// Route is always non-null inside this branch, so the unfiltered query is unreachable
			// here; that query would also bind no value for its stop_id placeholder.
			if (request.route != null) {
				// trams, subways and ferries are matched against the route desc
				if ("TRAM".equalsIgnoreCase(request.mode) || "SUBWAY".equalsIgnoreCase(request.mode) || "FERRY".equalsIgnoreCase(request.mode)) {
					final String query = queryPrefix + " and r.desc = ? " + querySuffix;
					cursor = db.rawQuery(query, new String[] {
						request.route.desc, request.stop.stopId
					});
				} else {
					final String query = queryPrefix + " and r._id = ? " + querySuffix;
					cursor = db.rawQuery(query, new String[] {
						request.route.routeId, request.stop.stopId
					});
				}
			} else {
				final String query = queryPrefix + querySuffix;
				cursor = db.rawQuery(query, new String[] {});
			}
			long t2 = System.currentTimeMillis();

			// move the cursor to the 1st element
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				final DateTime date = new DateTime(request.getMillis());

				do {

					final String serviceId = cursor.getString(cursor.getColumnIndex("service_id"));

					// skip all service ids that don't run on the current date
					if ('1' != serviceId.charAt(date.getDayOfWeek()-1)) {
						continue;
					}

					final String routeId = cursor.getString(cursor.getColumnIndex("route_id"));

					// A trip whose route had no route stops gets null here and throws when times
					// are matched to stops.
					final List<TimetableStopTime> stops = stopsByRouteId.get(routeId);

					// trips are separated by ';', the stop times of a trip by ','
					final String stopsDetails = cursor.getString(cursor.getColumnIndex("stops_details"));

					final int multiplier = cursor.getInt(cursor.getColumnIndex("has_multiplier"));
					final String keyValues = cursor.getString(cursor.getColumnIndex("key_values"));

					String car = null;
					if (keyValues != null) {
						String encodedKey, encodedValue;
						String key = null;
						int i;
						// key_values holds one-character key and value codes in pairs, each
						// resolved through the encodings table; a trailing odd character is
						// ignored. Only the last "Cars" pair found is kept.
						for (i=0; i<keyValues.length()/2; i++) {
							encodedKey = keyValues.substring(i*2, i*2+1);
							encodedValue = keyValues.substring(i*2+1, i*2+2);

							key = encodings.get(encodedKey);
							if ("Cars".equalsIgnoreCase(key)) {
								car = encodings.get(encodedValue);
							}
						}
					}

					// One row can hold several trips of the same service, each becoming its own
					// itinerary.
					String[] singlestops = stopsDetails.split(";");
					int i;
					for (String stopsdetail : singlestops) {

						String[] stopTimes = stopsdetail.split(",");

						final TimetableItinerary itinerary = new TimetableItinerary();
						itinerary.stops = new ArrayList<TimetableStopTime>();
						// Every itinerary shares the request's route object, so routeId and desc
						// end up as those of the last trip built and translation below changes the
						// same object repeatedly.
						itinerary.route = request.route;
						itinerary.route.routeId = routeId;
						itinerary.route.desc = cursor.getString(cursor.getColumnIndex("desc"));
						itinerary.car = car;


						// in this case we have a detailed list of stop times recoded with specific minutes
						if (multiplier == 0) {

							if (stopTimes.length != stops.size())
								Ln.e("**** ERROR Uneven number of stops found.. ");

							i=0;
							for (final String stopTimeString : stopTimes) {
								// Stop times pair with route stops by position, so the routestops
								// rows must come ordered by sequence. A trip with more times than
								// route stops throws past the end of the list; fewer simply leaves
								// stops out.
								final TimetableStopTime stop = new TimetableStopTime(stops.get(i).stop);
								itinerary.stops.add(stop);

								final String[] stopTimeT = stopTimeString.split("-");

								int time = Integer.parseInt(stopTimeT[0]);

								// Times are stored as minutes past midnight and anchored to today
								// in Asia/Kolkata, not to the requested date; e.g. 545 gives
								// 09:05. Only the day mask above uses the request's date.
								stop.time = new DateTime().withZone(DateTimeZone.forID("Asia/Kolkata")).withTime(0, 0, 0, 0).plusMillis(time*60*1000).getMillis();


								if (stopTimeT.length > 1) {
									final String miscString = stopTimeT[1];
									String encodedKey, encodedValue;
									String key = null;

									// The part after '-' in a stop time uses the same paired code
									// format as key_values; e.g. "545-ab" means minute 545 with
									// key code 'a' and value code 'b'.
									for (int j=0; j<miscString.length()/2; j++) {
										encodedKey = miscString.substring(j*2, j*2+1);
										encodedValue = miscString.substring(j*2+1, j*2+2);

										key = encodings.get(encodedKey);
										if ("Platform".equalsIgnoreCase(key)) {
											stop.platform = encodings.get(encodedValue);
										}

										// Speed is taken only from the requested stop's entry,
										// while Platform is set for every stop and Ladies SPL
										// marks the whole itinerary from any stop.
										if (stop.stop.stopId.equalsIgnoreCase(request.stop.stopId)) {
											if ("Speed".equalsIgnoreCase(key)) {
												itinerary.speed = encodings.get(encodedValue);
											}
										}

										if ("Ladies SPL".equalsIgnoreCase(key)) {
											itinerary.ladiesSpecial = "Ladies SPL";
										}

									}

								}

								if (stop.stop.stopId.equalsIgnoreCase(request.stop.stopId)) {
										itinerary.currStop = stop;
								}

								i++;
							}

						} else {
							// only the first and last stop times are stored; the others are
							// interpolated using each route stop's multiplier (a percentage)
							if (stopTimes.length != 2) {
								// Such a trip still falls through to the check below with no stops
								// and no currStop.
								Ln.d("*** Total stop times has to be 2 when using multiplier based trips. ");
							} else {
								int start = Integer.parseInt(stopTimes[0].split("-")[0]);
								int end = Integer.parseInt(stopTimes[1].split("-")[0]);
								long diff = end - start;

								i = 0;
								for (final TimetableStopTime routeStop : stops) {
									final TimetableStopTime stop = new TimetableStopTime(routeStop.stop);
									itinerary.stops.add(stop);

									int time;
									// The first and last route stops always take the stored start
									// and end times exactly, whatever their multiplier says.
									if (i==0) time = start;
									else if (i==stops.size()-1) time = end;
									else {
										// Intermediate stops sit at a percentage of the trip span:
										// start 600, end 660, multiplier 25 gives 600 + 15 = 615.
										// The cast truncates toward zero, so fractions of a minute
										// are dropped.
										time =  start + (int) (diff*routeStop.multiplier/100.0);
									}

									stop.time = new DateTime().withZone(DateTimeZone.forID("Asia/Kolkata")).withTime(0, 0, 0, 0).plusMillis(time*60*1000).getMillis();

									if (stop.stop.stopId.equalsIgnoreCase(request.stop.stopId)) {
										itinerary.currStop = stop;
									}

									i++;
								}

							}

						}

						// skip trips that end at the requested stop
							if (itinerary.getLastStop() != itinerary.currStop) {
								itineraries.add(itinerary);
							}
					}

				} while (cursor.moveToNext());
			}

			cursor.close();
			long t3 = System.currentTimeMillis();

			// Sorting happens before translation, since translation does not change times.
			Collections.sort(itineraries, new ItineraryComparator());


			translatedItineraries = new ArrayList<TimetableItinerary>();

			// only translate when the language isn't the default 'en'
			if (!"en".equalsIgnoreCase(language)) {
				final Map<String, String> translationMap = loadTranslatedData(language);
				String value;

				final List<TimetableStopTime> itineraryTimetableStopTimeList = new ArrayList<TimetableStopTime>();

				for (final TimetableItinerary itinerary : itineraries) {
					// The scratch list is reused for each itinerary, so it is cleared first and
					// copied into the itinerary's own list.
					itineraryTimetableStopTimeList.clear();
					for (final TimetableStopTime TimetableStopTime : itinerary.stops) {
						value = translationMap.get(TimetableStopTime.stop.stopName);
						if (value != null) {
							TimetableStopTime.stop.stopName = value;
						}

						value = translationMap.get(TimetableStopTime.stop.desc);
						if (value != null) {
							TimetableStopTime.stop.desc = value;
						}

						itineraryTimetableStopTimeList.add(TimetableStopTime);
					}
					itinerary.stops.clear();
					itinerary.stops.addAll(itineraryTimetableStopTimeList);

					value = translationMap.get(itinerary.route.shortName);
					if (value != null) {
						itinerary.route.shortName = value;
					}

					value = translationMap.get(itinerary.route.longName);
					if (value != null) {
						itinerary.route.longName = value;
					}

					value = translationMap.get(itinerary.route.desc);
					if (value != null) {
						itinerary.route.desc = value;
					}

					// currStop is one of the itinerary's stops, so its name is usually translated
					// already above; a second lookup only changes it if the translated text is
					// itself a key.
					value = translationMap.get(itinerary.currStop.stop.stopName);
					if (value != null) {
						itinerary.currStop.stop.stopName = value;
					}

					value = translationMap.get(itinerary.currStop.stop.desc);
					if (value != null) {
						itinerary.currStop.stop.desc = value;
					}

					value = translationMap.get(itinerary.speed);
					if (value != null) {
						itinerary.speed = value;
					}

					value = translationMap.get(itinerary.car);
					if (value != null) {
						itinerary.car = value;
					}

					value = translationMap.get(itinerary.ladiesSpecial);
					if (value != null) {
						itinerary.ladiesSpecial = value;
					}

					translatedItineraries.add(itinerary);
				}
			} else {
				translatedItineraries.addAll(itineraries);
			}

			long t4 = System.currentTimeMillis();

			Ln.d("*** DB query time "+ (t2-t1));
			Ln.d("*** Processing database results "+ (t3-t2));
			Ln.d("*** Sorting time " + (t4-t3));
			Ln.d("*** Total Time " + (t4-t1));

			tracker.logTiming("TimetableDB", "Timetable", "getItinerariesResponseTime", t4 - t1, "");
		} else {
			// Returns an immutable empty list when route or stop is missing.
			translatedItineraries = Collections.emptyList();
		}

		return translatedItineraries;

	}

	public interface OnCityInfoLoaded {
		void onCityInfoLoaded(Map<Integer, List<HelplineInfo>> cityInfoList);
	}

	public void getCityInfoAsync(final OnCityInfoLoaded onCityInfoLoadedHandler) {

		new SafeAsyncTask<Map<Integer, List<HelplineInfo>>>() {
			@Override
			public Map<Integer, List<HelplineInfo>> call() throws Exception {
				return getCityInfo();
			}

			@Override
			protected void onSuccess(final Map<Integer, List<HelplineInfo>> cityInfoList) {
				onCityInfoLoadedHandler.onCityInfoLoaded(cityInfoList);
			}
		}.execute();
	}

	public Map<Integer, List<HelplineInfo>> getCityInfo() {

		Cursor cursor;
		// TreeMap keeps the groups in ascending priority order.
		Map<Integer, List<HelplineInfo>> cityInfoMap = new TreeMap<Integer, List<HelplineInfo>>();

		try {

			final SQLiteDatabase db = getReadableDatabase();

			final String query = "select * from city_info";
			cursor = db.rawQuery(query, null);

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						final HelplineInfo helplineInfo = new HelplineInfo();

						helplineInfo.priority = cursor.getInt(cursor.getColumnIndex("priority"));

						helplineInfo.agencyType = cursor.getString(cursor.getColumnIndex("agency_type"));
						helplineInfo.agencyTypeIconUrl = cursor.getString(cursor.getColumnIndex("agency_type_icon"));

						helplineInfo.agency = cursor.getString(cursor.getColumnIndex("agency_name"));
						helplineInfo.agencyIconUrl = cursor.getString(cursor.getColumnIndex("agency_icon"));

						boolean phoneOrEmailOrWebsiteExists = false;

						String phoneNumberString = cursor.getString(cursor.getColumnIndex("phone"));

						// A literal "null" text in the column counts as absent, like a database
						// NULL.
						if (phoneNumberString != null && !("null".equalsIgnoreCase(phoneNumberString.trim()))) {
							phoneOrEmailOrWebsiteExists = true;
							final String[] phoneStringArray = phoneNumberString.trim().split(";");
							helplineInfo.setPhoneNumbers(Arrays.asList(phoneStringArray));
						}

						String emailsString = cursor.getString(cursor.getColumnIndex("email"));

						if (emailsString != null && !("null".equalsIgnoreCase(emailsString.trim()))) {
							phoneOrEmailOrWebsiteExists = true;
							final String[] emailStringArray = emailsString.trim().split(";");
							helplineInfo.setEmail(Arrays.asList(emailStringArray));
						}

						helplineInfo.website = cursor.getString(cursor.getColumnIndex("website"));

						// Only the website is checked for blank text; phone and email are not.
						if (helplineInfo.website != null && !helplineInfo.website.trim().isEmpty()) {
							phoneOrEmailOrWebsiteExists = true;
						}

						// Entries with no phone, email or website are dropped.
						if (phoneOrEmailOrWebsiteExists) {

							List<HelplineInfo> helplineInfoList = cityInfoMap.get(helplineInfo.priority);

							if (helplineInfoList == null) {
								helplineInfoList = new ArrayList<HelplineInfo>();
								cityInfoMap.put(helplineInfo.priority, helplineInfoList);
							}

							helplineInfoList.add(helplineInfo);
						}


					} while (cursor.moveToNext());
				}
				// The cursor is closed only when it had rows, and not when an exception is thrown.
				cursor.close();
			}

		} catch (final Exception e) {
			// Errors give back whatever groups were built so far, never null.
			Ln.e("Unexpected exception while fetching city information. ", e);
		}

		return cityInfoMap;
	}

	public interface OnLocalItinerariesLoaded {
		void onItinerariesLoaded(AtoBResult localMultiAtoB);
	}

	public void getLocalItinerariesAsync(final AtoBRequest atoBRequest, final OnLocalItinerariesLoaded callback) {
		new SafeAsyncTask<AtoBResult>() {
			@Override
			public AtoBResult call() throws Exception {
				return getLocalMultiAtoB(atoBRequest);
			}

			@Override
			protected void onSuccess(AtoBResult serverResponse) {
				// The callback may be null; the result is then dropped.
				if (callback != null) {
					callback.onItinerariesLoaded(serverResponse);
				}
			}
		}.execute();
	}

}
