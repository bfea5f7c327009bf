package com.cymevio.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.PointF;
import android.util.Log;

import com.cymevio.pojo.Mode;
import com.cymevio.pojo.Stop;
import com.cymevio.pojo.local.AtoBResult;
import com.cymevio.service.request.AtoBRequest;
import com.cymevio.ui.adapter.AtoBResultAdapter;
import com.cymevio.util.Ln;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Local timetable database; this section plans trips between a source and destination stop,
 * joining legs through transfer stops when the two are served by different agencies.
 */
public class TimetableDB extends SQLiteOpenHelper {
	/************** AtoB Starts **************/
	public AtoBResult getTrainMetroItineraries(AtoBRequest atoBRequest, int noOfItineraries){
		AtoBResult result = new AtoBResult();
		Stop source = atoBRequest.fromStop;
		Stop dest = atoBRequest.toStop;
		//if maximum itineraries is not passed by activity set 5 as default
		int itineraryNo = noOfItineraries;
		if(noOfItineraries == 0){
			itineraryNo = 5;
		}

		final PointF sourcePoint = new PointF((float) source.lat,(float) source.lon);
		PointF destPoint = new PointF((float) dest.lat,(float) dest.lon);
		String originalSourceAgency = source.agency;
		String originalDestAgency = dest.agency;
		String sourceAgency = source.agency;
		String destAgency = dest.agency;
		try{
			// The agency result is expected as "source|dest|isSame"; a string with fewer than
			// three parts throws here and the catch below returns an empty result.
			String agency = determineAgency(sourceAgency,destAgency);
			String[] agencyArr = agency.split("\\|");
			//This sourceAgency and destAgency may contain strings separated by comma
			sourceAgency = agencyArr[0];
			destAgency = agencyArr[1];
			//This is either true or false [same agency or not]
			String isSameAgency = agencyArr[2];
			Log.d("atob agencies: ",sourceAgency+"-"+destAgency+"-"+isSameAgency);
			// Any value other than "true" or "false" matches no case, so the result stays empty.
			switch (isSameAgency){
				case "true"://source and destination are served by same agency, direct route gonna be there
					result = getRoutesAtoB(atoBRequest,0, itineraryNo);
					break;
				case "false"://source and destination served by different agency
					//** Case One: a transfer stop shared by the source and destination agencies exists
					Stop commonStop = getCommonAgencyStop(sourceAgency,destAgency);
					// Only the first shared stop found is used; the search in getCommonAgencyStop
					// stops at the first match.
					if(commonStop != null){
						//we are just to replace the transfer stop mode with source mode
						commonStop.mode = source.mode;
						// Get route from source stop to transfer stop
						AtoBRequest aRequest = new AtoBRequest();
						aRequest.fromStop = source;
						aRequest.toStop = commonStop;
						aRequest.departureMinute = atoBRequest.departureMinute;
						aRequest.mode = atoBRequest.mode;
						// Passing 0 as the limit here means each leg gets the default cap of the
						// called method, not the caller's itineraryNo; the final cap is applied
						// once at the end.
						AtoBResult fromSourcetoTransfer = getRoutesAtoB(aRequest,0,0);
						if(fromSourcetoTransfer != null && fromSourcetoTransfer.itineraries.size()>0){
							for(AtoBResult.Itinerary resultTransfer : fromSourcetoTransfer.itineraries){
								// Get route from transfer stop to destination stop
								AtoBRequest bRequest = new AtoBRequest();
								bRequest.fromStop = commonStop;
								bRequest.toStop = dest;
								// The second leg departs when the first leg arrives, so every
								// combined itinerary keeps its transfer in time order.
								bRequest.departureMinute = resultTransfer.endTimeMin;
								bRequest.mode = atoBRequest.mode;
								AtoBResult fromTransfertoDest = getRoutesAtoB(bRequest,0,0);
								if(fromTransfertoDest != null && fromTransfertoDest.itineraries.size()>0){
									for(AtoBResult.Itinerary resultDest : fromTransfertoDest.itineraries){
										AtoBResult.Itinerary itinerary = new AtoBResult.Itinerary();
										itinerary.legs = new ArrayList<>();
										itinerary.legs.addAll(resultTransfer.legs);
										itinerary.legs.addAll(resultDest.legs);
										// Duration covers the whole trip from first departure to
										// last arrival, including waiting at the transfer; e.g.
										// start 480, end 545 gives 65.
										itinerary.duration = resultDest.endTimeMin - resultTransfer.startTimeMin;
										itinerary.startTime = resultTransfer.startTime;
										itinerary.endTime = resultDest.endTime;
										itinerary.startTimeMin = resultTransfer.startTimeMin;
										itinerary.endTimeMin = resultDest.endTimeMin;
										result.itineraries.add(itinerary);
									}
								}
							}
						}
						// A shared stop ends the search even when no combined itinerary was
						// produced, so Case Two is never tried in that situation.
						break;
					}
					//** Case Two : no shared transfer stop exists.
					//** Now we have to search an alternate route through nearby transfer stops
					Map<String, List<Stop>> sourceAgnStopsMap = new HashMap<>();
					Map<String, List<Stop>> destAgnStopsMap = new HashMap<>();

					// Agency fields may hold several comma-separated agencies; each part is looked
					// up separately so every agency's transfer stops end up in the maps, keyed by
					// agency.
					if(!originalSourceAgency.contains(",") && originalDestAgency.contains(",")){
						String[] destAgn = originalDestAgency.split(",");
						for(String destArr : destAgn){
							List<Stop> destAgnList = getTransferStopsByAgency(destArr);
							destAgnStopsMap.put(destArr,destAgnList);
						}
						List<Stop> sourceAgnList = getTransferStopsByAgency(originalSourceAgency);
						sourceAgnStopsMap.put(originalSourceAgency,sourceAgnList);
					}
					else if(!originalDestAgency.contains(",") && originalSourceAgency.contains(",")){
						String[] sourceAgn = originalSourceAgency.split(",");
						for(String sourceArr : sourceAgn){
							List<Stop> sourceAgnList = getTransferStopsByAgency(sourceArr);
							sourceAgnStopsMap.put(sourceArr,sourceAgnList);
						}
						List<Stop> destAgnList = getTransferStopsByAgency(originalDestAgency);
						destAgnStopsMap.put(originalDestAgency,destAgnList);
					}
					else if(originalSourceAgency.contains(",") && originalDestAgency.contains(",")){
						String[] destAgn = originalDestAgency.split(",");
						for(String destArr : destAgn){
							List<Stop> destAgnList = getTransferStopsByAgency(destArr);
							destAgnStopsMap.put(destArr,destAgnList);
						}
						String[] sourceAgn = originalSourceAgency.split(",");
						for(String sourceArr : sourceAgn){
							List<Stop> sourceAgnList = getTransferStopsByAgency(sourceArr);
							sourceAgnStopsMap.put(sourceArr,sourceAgnList);
						}
					}
					else{
						List<Stop> sourceAgnList = getTransferStopsByAgency(originalSourceAgency);
						sourceAgnStopsMap.put(originalSourceAgency,sourceAgnList);
						List<Stop> destAgnList = getTransferStopsByAgency(originalDestAgency);
						destAgnStopsMap.put(originalDestAgency,destAgnList);
					}

					Set<Stop> sourceLineStopsList = new HashSet<>();
					Set<Stop> destLineStopsList = new HashSet<>();

					for(Map.Entry<String, List<Stop>> entry : sourceAgnStopsMap.entrySet()){
						for(Stop st : entry.getValue()){
							Log.d("SourceAgenciesStop: ",st.stopName+"-"+st.agency);
							String sAgency = st.agency;
							// A transfer stop is kept when the destination stop's agency string
							// contains one of its agencies. contains() is a substring test, so an
							// agency name inside a longer one also matches.
							if(sAgency.contains(",")){
								String[] sAgen = sAgency.split(",");
								for(int i=0;i<sAgen.length;i++){
									for(Map.Entry<String, List<Stop>> entry1 : destAgnStopsMap.entrySet()){
										for(Stop std : entry1.getValue()){
											Log.d("DestAgenciesStop: ",std.stopName+"-"+std.agency);
											String dAgency = std.agency;
											if(dAgency.contains(sAgen[i])){
												// Fresh copies are added to the sets, so the stops
												// from the query are never changed.
												Stop stopOnSourceLine = new Stop();
												Stop stopOnDestLine = new Stop();
												stopOnSourceLine.stopId = st.stopId;
												stopOnSourceLine.stopName = st.stopName;
												stopOnSourceLine.agency = st.agency;
												stopOnSourceLine.mode = st.mode;
												stopOnSourceLine.desc = st.desc;
												stopOnSourceLine.lat = st.lat;
												stopOnSourceLine.lon = st.lon;
												sourceLineStopsList.add(stopOnSourceLine);
												stopOnDestLine.stopId = std.stopId;
												stopOnDestLine.stopName = std.stopName;
												stopOnDestLine.agency = std.agency;
												stopOnDestLine.mode = std.mode;
												stopOnDestLine.desc = std.desc;
												stopOnDestLine.lat = std.lat;
												stopOnDestLine.lon = std.lon;
												destLineStopsList.add(stopOnDestLine);
											}
										}
									}
								}
							}
							else{
								for(Map.Entry<String, List<Stop>> entry1 : destAgnStopsMap.entrySet()){
									for(Stop std : entry1.getValue()){
										Log.d("DestAgenciesStop: ",std.stopName+"-"+std.agency);
										String dAgency = std.agency;
										if(dAgency.contains(sAgency)){
											Stop stopOnSourceLine = new Stop();
											Stop stopOnDestLine = new Stop();
											stopOnSourceLine.stopId = st.stopId;
											stopOnSourceLine.stopName = st.stopName;
											stopOnSourceLine.agency = st.agency;
											stopOnSourceLine.mode = st.mode;
											stopOnSourceLine.desc = st.desc;
											stopOnSourceLine.lat = st.lat;
											stopOnSourceLine.lon = st.lon;
											sourceLineStopsList.add(stopOnSourceLine);
											stopOnDestLine.stopId = std.stopId;
											stopOnDestLine.stopName = std.stopName;
											stopOnDestLine.agency = std.agency;
											stopOnDestLine.mode = std.mode;
											stopOnDestLine.desc = std.desc;
											stopOnDestLine.lat = std.lat;
											stopOnDestLine.lon = std.lon;
											destLineStopsList.add(stopOnDestLine);
										}
									}
								}
							}
						}
					}

					// These start with a null stopId; the check below relies on that to tell
					// whether a stop within range was found.
					Stop stopOnSourceLine = new Stop();
					Stop stopOnDestLine = new Stop();
					PointF onSourceLineP;
					PointF onDestLineP;

					// The first stop within 30 km wins. HashSet order is not defined, so which
					// qualifying stop is chosen can differ between runs.
					for(Stop onSourceLine : sourceLineStopsList){
						onSourceLineP = new PointF((float)onSourceLine.lat,(float)onSourceLine.lon);
						// The radius is passed in metres, 30 km giving 30000; pointIsInCircle gets
						// lat/lon points, so its units decide what this really measures.
						if(pointIsInCircle(onSourceLineP, sourcePoint, kmToM(30))){
							stopOnSourceLine.stopId = onSourceLine.stopId;
							stopOnSourceLine.stopName = onSourceLine.stopName;
							stopOnSourceLine.lat = onSourceLine.lat;
							stopOnSourceLine.lon = onSourceLine.lon;
							stopOnSourceLine.desc = onSourceLine.desc;
							stopOnSourceLine.agency = onSourceLine.agency;
							stopOnSourceLine.mode = onSourceLine.mode;
							break;
						}
					}

					for(Stop onDestLine : destLineStopsList){
						onDestLineP = new PointF((float)onDestLine.lat,(float)onDestLine.lon);
						if(pointIsInCircle(onDestLineP, destPoint, kmToM(30))){
							stopOnDestLine.stopId = onDestLine.stopId;
							stopOnDestLine.stopName = onDestLine.stopName;
							stopOnDestLine.lat = onDestLine.lat;
							stopOnDestLine.lon = onDestLine.lon;
							stopOnDestLine.desc = onDestLine.desc;
							stopOnDestLine.agency = onDestLine.agency;
							stopOnDestLine.mode = onDestLine.mode;
							break;
						}
					}

					// Without a transfer stop near both ends no itinerary is built and the result
					// stays empty.
					if(stopOnSourceLine.stopId == null || stopOnDestLine.stopId == null) break;

					AtoBRequest aRequest = new AtoBRequest();
					aRequest.fromStop = source;
					aRequest.toStop = stopOnSourceLine;
					aRequest.departureMinute = atoBRequest.departureMinute;
					aRequest.mode = atoBRequest.mode;

					AtoBResult fromSourcetoTransferOne = getRoutesAtoB(aRequest,0,0);
					// This dereferences the result before the null check on the next line, so a
					// null result throws here and ends in the catch.
					Log.d("Just to check: ",fromSourcetoTransferOne.itineraries.size()+"");
					if(fromSourcetoTransferOne != null && fromSourcetoTransferOne.itineraries.size()>0){
						for(AtoBResult.Itinerary resultTransferOne : fromSourcetoTransferOne.itineraries){
							AtoBRequest bRequest = new AtoBRequest();
							bRequest.fromStop = stopOnSourceLine;
							bRequest.toStop = stopOnDestLine;
							bRequest.departureMinute = resultTransferOne.endTimeMin;
							bRequest.mode = atoBRequest.mode;
							AtoBResult fromTransferOnetoTransferTwo = getRoutesAtoB(bRequest,0,0);
							if(fromTransferOnetoTransferTwo != null && fromTransferOnetoTransferTwo.itineraries.size()>0){
								// Leg one and leg two are joined first; each joined itinerary then
								// gets its own final leg, timed from its own arrival at the second
								// transfer.
								AtoBResult tempResult = new AtoBResult();
								for(AtoBResult.Itinerary resultTransferTwo : fromTransferOnetoTransferTwo.itineraries){
									AtoBResult.Itinerary itineraryOne = new AtoBResult.Itinerary();
									itineraryOne.legs = new ArrayList<>();
									itineraryOne.legs.addAll(resultTransferOne.legs);
									itineraryOne.legs.addAll(resultTransferTwo.legs);
									itineraryOne.duration = resultTransferTwo.endTimeMin - resultTransferOne.startTimeMin;
									itineraryOne.startTime = resultTransferOne.startTime;
									itineraryOne.endTime = resultTransferTwo.endTime;
									itineraryOne.startTimeMin = resultTransferOne.startTimeMin;
									itineraryOne.endTimeMin = resultTransferTwo.endTimeMin;
									tempResult.itineraries.add(itineraryOne);
								}

								// Each first-leg itinerary can multiply through both later
								// searches, so the number of itineraries and route queries grows
								// with the product of the per-leg counts.
								for(AtoBResult.Itinerary resultFinal : tempResult.itineraries){
									AtoBRequest cRequest = new AtoBRequest();
									cRequest.fromStop = stopOnDestLine;
									cRequest.toStop = dest;
									cRequest.departureMinute = resultFinal.endTimeMin;
									cRequest.mode = atoBRequest.mode;
									AtoBResult fromTransferTwotoDest = getRoutesAtoB(cRequest,0,0);
									if(fromTransferTwotoDest != null && fromTransferTwotoDest.itineraries.size()>0){
										for(AtoBResult.Itinerary finalResult : fromTransferTwotoDest.itineraries){
											AtoBResult.Itinerary itinerary = new AtoBResult.Itinerary();
											itinerary.legs = new ArrayList<>();
											itinerary.legs.addAll(resultFinal.legs);
											itinerary.legs.addAll(finalResult.legs);
											itinerary.duration = finalResult.endTimeMin - resultFinal.startTimeMin;
											itinerary.startTime = resultFinal.startTime;
											itinerary.endTime = finalResult.endTime;
											itinerary.startTimeMin = resultFinal.startTimeMin;
											itinerary.endTimeMin = finalResult.endTimeMin;
											result.itineraries.add(itinerary);
										}
									}
								}
							}
						}
					}
					break;
			}
		} catch (Exception e) {
			Ln.e("Unknown exception " + e);
		}

		if (result != null && result.itineraries.size() > 0) {
			// Sorting comes before trimming, so the itineraries kept are the earliest arrivals.
			Collections.sort(result.itineraries, new AtoBResultAdapter.ComparatorItineraryArrivalTime());
			if(result.itineraries.size() > itineraryNo){
				// keep only the first itineraryNo itineraries
				AtoBResult tempResult = new AtoBResult();
				for(int i=0;i<itineraryNo;i++){
					tempResult.itineraries.add(result.itineraries.get(i));
				}
				result.itineraries.clear();
				result.itineraries.addAll(tempResult.itineraries);
			}
	    }
		return result;
	}

	/**
	 * Returns the stops listed in the transfers table for one agency; empty when there are none or
	 * the query fails.
	 */
	public List<Stop> getTransferStopsByAgency(String agency){
		List<Stop> result = new ArrayList<>();
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			// Both tables are joined and s.* is read by column name; the stop fields come from the
			// stops row.
			Cursor cu = db.rawQuery("select t.stop_id, s.* from transfers t, stops s where t.agency = ? and s._id = t.stop_id", new String[]{agency});
			// On this early return the cursor is left open.
			if (cu == null || cu.getCount() <= 0) return result;
			if(cu.moveToFirst()) {
				do {
					Stop stop = new Stop();
					stop.stopId = cu.getString(cu.getColumnIndex("_id"));
					stop.stopName = cu.getString(cu.getColumnIndex("name"));
					stop.lat = cu.getDouble(cu.getColumnIndex("lat"));
					stop.lon = cu.getDouble(cu.getColumnIndex("lon"));
					stop.desc = cu.getString(cu.getColumnIndex("desc"));
					stop.agency = cu.getString(cu.getColumnIndex("agency"));
					// route_type is turned into a Mode; the mapping lives in Mode.
					stop.mode = Mode.getModeFromRouteType(cu.getInt(cu.getColumnIndex("route_type")));
					result.add(stop);
				} while (cu.moveToNext());
			}
			cu.close();
		} catch (Exception e) {
			Ln.e("Unknown exception: "+e);
		}
		return result;
	}

	/**
	 * Converts kilometres to metres, e.g. 30 becomes 30000.
	 */
	public double kmToM(double km){
		double meter = 1000;
		double finalMeter = km * meter;
		return finalMeter;
	}

	public double mToKm(double m){
		double meter = 1000;
		double finalKilometer = m / meter;
		return finalKilometer;
	}

	/**
	 * Multiplies the distance by 20 and truncates, e.g. 1.26 gives 25.
	 */
	public int timeInMin(double distance){
		double result = distance * 20;
		int finalResult = (int)result;
		return finalResult;
	}
	/************** AtoB Ends **************/

	public Stop getCommonAgencyStop(String sourceAgency, String destAgency){
		Stop stop = null;
		Stop stopD;
		if(!sourceAgency.contains(",") && !destAgency.contains(",")){
			stop = getCommonAgencyStopId(sourceAgency,destAgency);
			return stop;
		}
		if(!sourceAgency.contains(",") && destAgency.contains(",")){
			String[] destAgencyArr = destAgency.split(",");
			for(String destArr : destAgencyArr){
				stopD = getCommonAgencyStopId(sourceAgency,destArr);
				if(stopD != null) {
					stop = stopD;
					return stop;
				}
			}
			return stop;
		}
		if(!destAgency.contains(",") && sourceAgency.contains(",")){
			String[] sourceAgencyArr = sourceAgency.split(",");
			for(String sourceArr: sourceAgencyArr){
				stopD = getCommonAgencyStopId(sourceArr,destAgency);
				if(stopD != null) {
					stop = stopD;
					return stop;
				}
			}
			return stop;
		}
		// Reached only when both strings contain commas; the earlier branches cover the other
		// cases.
		if(sourceAgency.contains(",") || destAgency.contains(",")){
			String[] sourceAgencyArr = sourceAgency.split(",");
			String[] destAgencyArr = destAgency.split(",");
			for(String sourceArr:sourceAgencyArr){
				for(String destArr : destAgencyArr){
					stopD = getCommonAgencyStopId(sourceArr,destArr);
					if(stopD != null) {
						stop = stopD;
						return stop;
					}
				}
			}
		}

		return stop;
	}
}
