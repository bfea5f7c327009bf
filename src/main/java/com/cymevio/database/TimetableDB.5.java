package com.cymevio.database;

import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.PointF;
import com.cymevio.pojo.Stop;
import com.cymevio.pojo.local.AtoBResult;
import com.cymevio.service.request.AtoBRequest;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds multi-mode itineraries that mix a bus leg with a tram or metro leg, using the helper
 * lookups in this helper class.
 */
public class TimetableDB extends SQLiteOpenHelper {

	/**
	 * fromToWhere picks the pattern. "TRAM_BUS" and "METRO_BUS" mean rail first, then bus.
	 * "BUS_TRAM" and "BUS_METRO" mean bus first, then rail. Any other value gives an empty result,
	 * and a null value throws. Both stops in the request must be non-null.
	 */
	public AtoBResult getItinerariesBetweenTrainAndBus(AtoBRequest atoBRequest, String fromToWhere) {
		AtoBResult result = new AtoBResult();
		Stop source = atoBRequest.fromStop;
		Stop dest = atoBRequest.toStop;
		String fromTo = fromToWhere;
		// The point holds latitude as x and longitude as y. pointIsInCircle compares these degree
		// values against a radius that kmToM gives in metres.
		PointF p1 = new PointF((float)source.lat, (float)source.lon);
		PointF p2 = new PointF((float)dest.lat, (float)dest.lon);
		// radius1 (7 km) decides whether rail-then-bus trips are short enough to skip rail.
		// radius2 (5 km) is both the bus-then-rail short-trip limit and the search radius for
		// stations.
		double radius1 = 7.0;
		double radius2 = 5.0;
		if(fromTo.equalsIgnoreCase("TRAM_BUS")||(fromTo.equalsIgnoreCase("METRO_BUS"))){	//TRAIN-BUS
			// On a short rail-then-bus trip the rail leg is dropped: walk to a nearby bus stop and
			// take the bus straight to the destination.
			if(pointIsInCircle(p2, p1, kmToM(radius1))){	//destination is close to the source
				List<Stop> nearestBusStopsList = getNearByStopsFromMap(source, "BUS", 2);
				if(nearestBusStopsList!=null&&nearestBusStopsList.size()>0){
					for(Stop nearestStop : nearestBusStopsList){
						AtoBResult.Itinerary walkToStn = getWalkItinerary(source, nearestStop, atoBRequest);
						AtoBRequest bAtoBRequest = new AtoBRequest();
						bAtoBRequest.fromStop = nearestStop; 
						bAtoBRequest.toStop = dest;
						// The bus search starts only after the walk ends. For example, departing
						// at minute 480 with a 6-minute walk asks for buses from minute 486.
						bAtoBRequest.departureMinute = atoBRequest.departureMinute+(int)walkToStn.duration;
						bAtoBRequest.mode = "BUS";
						AtoBResult busResult = getRoutesAtoB(bAtoBRequest, 1, 0);
						if(busResult!=null&&busResult.itineraries.size()>0){
							for(AtoBResult.Itinerary busItinerary : busResult.itineraries){
								AtoBResult.Itinerary itineraryOne = new AtoBResult.Itinerary();
								itineraryOne.legs = new ArrayList<>();
								itineraryOne.legs.addAll(walkToStn.legs);	//walk leg
								itineraryOne.legs.addAll(busItinerary.legs);
								// Duration runs from the start of the walk to the bus arrival, so
								// it includes any wait at the stop.
								itineraryOne.duration = busItinerary.endTimeMin - walkToStn.startTimeMin;
								itineraryOne.startTime = walkToStn.startTime;
								itineraryOne.endTime = busItinerary.endTime;
								itineraryOne.startTimeMin = walkToStn.startTimeMin;
								itineraryOne.endTimeMin = busItinerary.endTimeMin;
								result.itineraries.add(itineraryOne);									
							}
							// Returns on the first stop that yields any bus itinerary, so later
							// stops are never tried.
							return result;
						}
					}
				}
				// The 1.0 km database search runs only when the map lookup found nothing. If map
				// stops existed but none had buses, the method falls through and returns an empty
				// result.
				if((nearestBusStopsList==null||nearestBusStopsList.size()==0)&&result.itineraries.size()==0){	//no bus stop found on the map
					List<Stop> nearbyBusStopsList = getNearByStops(source, "BUS", 1.0, 2);
					if(nearbyBusStopsList!=null&&nearbyBusStopsList.size()>0){
						for(Stop nearestStop : nearbyBusStopsList){
							AtoBResult.Itinerary walkToStn = getWalkItinerary(source, nearestStop, atoBRequest);
							AtoBRequest bAtoBRequest = new AtoBRequest();
							bAtoBRequest.fromStop = nearestStop; 
							bAtoBRequest.toStop = dest;
							bAtoBRequest.departureMinute = atoBRequest.departureMinute+(int)walkToStn.duration;
							bAtoBRequest.mode = "BUS";
							AtoBResult busResult = getRoutesAtoB(bAtoBRequest, 1, 0);
							if(busResult!=null&&busResult.itineraries.size()>0){
								for(AtoBResult.Itinerary busItinerary : busResult.itineraries){
									AtoBResult.Itinerary itineraryOne = new AtoBResult.Itinerary();
									itineraryOne.legs = new ArrayList<>();
									itineraryOne.legs.addAll(walkToStn.legs);	//walk leg
									itineraryOne.legs.addAll(busItinerary.legs);
									itineraryOne.duration = busItinerary.endTimeMin - walkToStn.startTimeMin;
									itineraryOne.startTime = walkToStn.startTime;
									itineraryOne.endTime = busItinerary.endTime;
									itineraryOne.startTimeMin = walkToStn.startTimeMin;
									itineraryOne.endTimeMin = busItinerary.endTimeMin;
									result.itineraries.add(itineraryOne);
								}
								return result;
							}
						}
					}
				}
			}
			else{	//p1-p2 not in circle of radius1
				String mode = null;
				if(fromTo.equalsIgnoreCase("TRAM_BUS")){
					mode = "TRAM";
				}
				else if(fromTo.equalsIgnoreCase("METRO_BUS")){
					mode = "SUBWAY";
				}
				// Only one station is searched, within radius2 of the destination, so the rail leg
				// ends near where the bus must finish.
				List<Stop> nearestStnList = getNearByStops(dest, mode, radius2, 1);
				if(nearestStnList!=null&&nearestStnList.size()>0){
					for(Stop nearStn : nearestStnList){
						AtoBRequest cRequest = new AtoBRequest();
						cRequest.fromStop = source;
						cRequest.toStop = nearStn;
						cRequest.mode = mode;
						cRequest.departureMinute = atoBRequest.departureMinute;
						AtoBResult tramMetroResult = getTrainMetroItineraries(cRequest, 0);
						if(tramMetroResult!=null&&tramMetroResult.itineraries.size()>0){
							List<Stop> nearBus = getNearByStopsFromMap(nearStn, "BUS", 3);
							if(nearBus!=null&&nearBus.size()>0){
								for(AtoBResult.Itinerary tramMetroIti:tramMetroResult.itineraries){
									for(Stop nBus : nearBus){
										AtoBRequest tempRequestOne = new AtoBRequest();
										// The walk from station to bus stop is timed from the rail
										// arrival, so the bus leg starts after both.
										tempRequestOne.departureMinute = tramMetroIti.endTimeMin;
										AtoBResult.Itinerary walkToNearStn = getWalkItinerary(nearStn, nBus, tempRequestOne);
										AtoBRequest dRequest = new AtoBRequest();
										dRequest.fromStop = nBus;
										dRequest.toStop = dest;
										dRequest.mode = "BUS";
										dRequest.departureMinute = tramMetroIti.endTimeMin+(int)walkToNearStn.duration;
										AtoBResult busResult = getRoutesAtoB(dRequest, 1, 0);
										if(busResult!=null&&busResult.itineraries.size()>0){
											for(AtoBResult.Itinerary busItinerary : busResult.itineraries){
												AtoBResult.Itinerary itinerary = new AtoBResult.Itinerary();
												itinerary.legs = new ArrayList<>();
												itinerary.legs.addAll(tramMetroIti.legs);
												itinerary.legs.addAll(walkToNearStn.legs);
												itinerary.legs.addAll(busItinerary.legs);
												itinerary.duration = busItinerary.endTimeMin - tramMetroIti.startTimeMin;
												itinerary.startTime = tramMetroIti.startTime;
												itinerary.endTime = busItinerary.endTime;
												itinerary.startTimeMin = tramMetroIti.startTimeMin;
												itinerary.endTimeMin = busItinerary.endTimeMin;
												result.itineraries.add(itinerary);	
											}
											// Stops at the first bus stop that gives results; the
											// other rail itineraries and stops are not combined.
											return result;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		else if(fromTo.equalsIgnoreCase("BUS_TRAM")||(fromTo.equalsIgnoreCase("BUS_METRO"))){ //BUS-TRAIN
			String mode = null;
			if(fromTo.equalsIgnoreCase("BUS_TRAM")){
				mode = "TRAM";
			}
			else if(fromTo.equalsIgnoreCase("BUS_METRO")){
				mode = "SUBWAY";
			}
			// The bus-then-rail short-trip test uses radius2, not radius1, so the two patterns
			// switch at different distances.
			if(pointIsInCircle(p2, p1, kmToM(radius2))){	//destination is close to the source
				// Takes a bus to the station nearest the destination and then walks the rest; no
				// rail leg is added.
				List<Stop> nearestStnList = getNearByStopsFromMap(dest, mode, 1);
				if(nearestStnList!=null&&nearestStnList.size()>0){
					for(Stop nearestStop : nearestStnList){
						AtoBRequest bAtoBRequest = new AtoBRequest();
						bAtoBRequest.fromStop = source; 
						bAtoBRequest.toStop = nearestStop;
						bAtoBRequest.departureMinute = atoBRequest.departureMinute;
						bAtoBRequest.mode = "BUS";
						AtoBResult busResult = getRoutesAtoB(bAtoBRequest, 1, 0);
						if(busResult!=null&&busResult.itineraries.size()>0){
							for(AtoBResult.Itinerary busItinerary : busResult.itineraries){
								AtoBResult.Itinerary itineraryOne = new AtoBResult.Itinerary();
								itineraryOne.legs = new ArrayList<>();
								itineraryOne.legs.addAll(busItinerary.legs);
								AtoBRequest tempRequestOne = new AtoBRequest();
								tempRequestOne.departureMinute = busItinerary.endTimeMin;
								AtoBResult.Itinerary walkToDest = getWalkItinerary(nearestStop, dest, tempRequestOne);
								itineraryOne.legs.addAll(walkToDest.legs);	//walk leg
								itineraryOne.duration = walkToDest.endTimeMin - busItinerary.startTimeMin;
								itineraryOne.startTime = busItinerary.startTime;
								itineraryOne.endTime = walkToDest.endTime;
								itineraryOne.startTimeMin = busItinerary.startTimeMin;
								itineraryOne.endTimeMin = walkToDest.endTimeMin;
								result.itineraries.add(itineraryOne);
							}
							return result;
						}	
					}
				}
				else{	//no station found on the map, try bus stops near the destination
					List<Stop> nearbyBusStopList = getNearByStops(dest, "BUS", 1.0, 1);
					if(nearbyBusStopList!=null&&nearbyBusStopList.size()>0){
						for(Stop nearBus : nearbyBusStopList){
							AtoBRequest bAtoBRequest = new AtoBRequest();
							bAtoBRequest.fromStop = source; 
							bAtoBRequest.toStop = nearBus;
							bAtoBRequest.departureMinute = atoBRequest.departureMinute;
							bAtoBRequest.mode = "BUS";
							AtoBResult busResult = getRoutesAtoB(bAtoBRequest, 1, 0);
							if(busResult!=null&&busResult.itineraries.size()>0){
								for(AtoBResult.Itinerary busItinerary : busResult.itineraries){
									AtoBResult.Itinerary itineraryOne = new AtoBResult.Itinerary();
									itineraryOne.legs = new ArrayList<>();
									itineraryOne.legs.addAll(busItinerary.legs);
									AtoBRequest tempRequestOne = new AtoBRequest();
									tempRequestOne.departureMinute = busItinerary.endTimeMin;
									AtoBResult.Itinerary walkToDest = getWalkItinerary(nearBus, dest, tempRequestOne);
									itineraryOne.legs.addAll(walkToDest.legs);	//walk leg
									itineraryOne.duration = walkToDest.endTimeMin - busItinerary.startTimeMin;
									itineraryOne.startTime = busItinerary.startTime;
									itineraryOne.endTime = walkToDest.endTime;
									itineraryOne.startTimeMin = busItinerary.startTimeMin;
									itineraryOne.endTimeMin = walkToDest.endTimeMin;
									result.itineraries.add(itineraryOne);
								}
							}
						}
					}
				}
			}
			else{	//p1-p2 not in circle of radius2
				List<Stop> nearestStnList = getNearByStops(source, mode, radius2, 1);
				if(nearestStnList!=null&&nearestStnList.size()>0){
					for(Stop nearStn : nearestStnList){
						List<Stop> nearestBusStopsList = getNearByStopsFromMap(nearStn, "BUS", 1);
						if(nearestBusStopsList!=null&&nearestBusStopsList.size()>0){
							for(Stop nearBus : nearestBusStopsList){
								AtoBRequest bAtoBRequest = new AtoBRequest();
								bAtoBRequest.fromStop = source;
								bAtoBRequest.toStop = nearBus;
								bAtoBRequest.departureMinute = atoBRequest.departureMinute;
								bAtoBRequest.mode = "BUS";
								AtoBResult busResult = getRoutesAtoB(bAtoBRequest, 1, 0);
								if(busResult!=null&&busResult.itineraries.size()>0){
									for(AtoBResult.Itinerary busItinerary : busResult.itineraries){
										AtoBRequest tempRequestOne = new AtoBRequest();
										tempRequestOne.departureMinute = busItinerary.endTimeMin;
										// Both ends of this walk are the same station, so its
										// duration is whatever getWalkItinerary gives for zero
										// distance. The bus stop to station walk is not modelled
										// here.
										AtoBResult.Itinerary walkToTrain = getWalkItinerary(nearStn, nearStn, tempRequestOne);
										AtoBRequest dRequest = new AtoBRequest();
										dRequest.fromStop = nearStn;
										dRequest.toStop = dest;
										dRequest.mode = mode;
										dRequest.departureMinute = busItinerary.endTimeMin+(int)walkToTrain.duration;
										AtoBResult dResult = getTrainMetroItineraries(dRequest, 0);
										if(dResult!=null&&dResult.itineraries.size()>0){
											for(AtoBResult.Itinerary trainItinerary : dResult.itineraries){
												AtoBResult.Itinerary itinerary = new AtoBResult.Itinerary();
												itinerary.legs = new ArrayList<>();
												itinerary.legs.addAll(busItinerary.legs);
												itinerary.legs.addAll(walkToTrain.legs);
												itinerary.legs.addAll(trainItinerary.legs);
												itinerary.duration = trainItinerary.endTimeMin - busItinerary.startTimeMin;
												itinerary.startTime = busItinerary.startTime;
												itinerary.endTime = trainItinerary.endTime;
												itinerary.startTimeMin = busItinerary.startTimeMin;
												itinerary.endTimeMin = trainItinerary.endTimeMin;
												result.itineraries.add(itinerary);
											}
										}
									}
								}
							}
						}
					}
				}
			}
			// A metro trip with no result tries again with a bus to a nearby tram station. It then
			// continues through getItinerariesBetweenTrainAndMetro using the "TRAM_METRO" pattern.
			if(result.itineraries.size()==0&&fromTo.equalsIgnoreCase("BUS_METRO")){
				List<Stop> nearestStnList2 = getNearByStops(source, "TRAM", radius2, 1);
				if(nearestStnList2 != null&&nearestStnList2.size()>0){
					for(Stop nearByTrain : nearestStnList2){
						List<Stop> nearByBusList = getNearByStopsFromMap(nearByTrain, "BUS", 1);
						if(nearByBusList!=null&&nearByBusList.size()>0){
							for(Stop nearByBus : nearByBusList){
								AtoBRequest busRequest = new AtoBRequest();
								busRequest.fromStop = source; 
								busRequest.toStop = nearByBus;
								busRequest.mode = "BUS";
								busRequest.departureMinute = atoBRequest.departureMinute;
								// The third argument here is 1, where every other bus lookup
								// passes 0.
								AtoBResult busResult = getRoutesAtoB(busRequest, 1, 1);
								if(busResult!=null&&busResult.itineraries.size()>0){
									for(AtoBResult.Itinerary busItinerary : busResult.itineraries){
										AtoBRequest tempRequestOne = new AtoBRequest();
										tempRequestOne.departureMinute = busItinerary.endTimeMin;
										AtoBResult.Itinerary walkToTram = getWalkItinerary(nearByBus, nearByTrain, tempRequestOne);
										AtoBRequest trainRequest = new AtoBRequest();
										trainRequest.fromStop = nearByTrain;
										trainRequest.toStop = dest;
										trainRequest.mode = "ALL";
										trainRequest.departureMinute = busItinerary.endTimeMin+(int)walkToTram.duration;
										AtoBResult trainResult = getItinerariesBetweenTrainAndMetro(trainRequest, "TRAM_METRO");
										if(trainResult!=null&&trainResult.itineraries.size()>0){
											for(AtoBResult.Itinerary trainItinerary : trainResult.itineraries){
												AtoBResult.Itinerary itinerary = new AtoBResult.Itinerary();
												itinerary.legs = new ArrayList<>();
												itinerary.legs.addAll(busItinerary.legs);
												itinerary.legs.addAll(walkToTram.legs);
												itinerary.legs.addAll(trainItinerary.legs);
												itinerary.duration = trainItinerary.endTimeMin - busItinerary.startTimeMin;
												itinerary.startTime = busItinerary.startTime;
												itinerary.endTime = trainItinerary.endTime;
												itinerary.startTimeMin = busItinerary.startTimeMin;
												itinerary.endTimeMin = trainItinerary.endTimeMin;
												result.itineraries.add(itinerary);
												// Collection stops once five itineraries are
												// gathered. The earlier branches have no such cap
												// and can add every bus itinerary from the stop that
												// succeeds.
												if(result.itineraries.size()>=5){	//max five itineraries for the user to choose
													return result;														
												}
											}
										}
									}
								}
							}
						}	
					}
				}
			}
		}
		// Reached when no branch returned early. The list may be empty, or partly or fully filled
		// by branches that do not stop at the first match.
		return result;
	}

	
}
