package com.cymevio.database;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.cymevio.pojo.Stop;
import com.cymevio.pojo.local.AtoBResult;
import com.cymevio.service.request.AtoBRequest;
import com.cymevio.ui.adapter.AtoBResultAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class TimetableDB extends SQLiteOpenHelper {

	/**
	 * This function checks the modes of source stop and destination stop and call suitable functions according to modes
	 * @param atoBRequest
	 * @return it return the result
	 */
	public AtoBResult getLocalMultiAtoB(AtoBRequest atoBRequest) {

        // Start and end times are logged so the length of a search can be read from the log.
        Log.d("AtoBStart", String.valueOf(new DateTime()));

		/** Declare the required variables            */

		AtoBResult result = new AtoBResult();

		Stop source = atoBRequest.fromStop;
		Stop dest = atoBRequest.toStop;

		/** If the source and destination agency is same then try to find the routes between A and B
		 * if found then just return the result
		 */
		if (source.agency.equalsIgnoreCase(dest.agency)){
			result = getRoutesAtoB(atoBRequest,1,5);
			if (result != null && result.itineraries.size() > 0){
				return result;
			}
		}

		/**
		 * If Source and Destination modes are same then try the following
		 *
		 * TRAM -> TRAM
		 * METRO -> METRO
		 *
		 */

		if ((source.mode.equalsIgnoreCase("TRAM") && dest.mode.equalsIgnoreCase("TRAM")) || (source.mode.equalsIgnoreCase("SUBWAY") && dest.mode.equalsIgnoreCase("SUBWAY"))) {
			result = getTrainMetroItineraries(atoBRequest, 0);
		}

		/**
		 * If Source and Destination modes are same then try the following
		 * BUS -> BUS
		 */

		else if (source.mode.equalsIgnoreCase("BUS") && dest.mode.equalsIgnoreCase("BUS")){
			result = getItinerariesBus(atoBRequest);
		}

		/**
		 * If Source and Destination modes are the following
		 * TRAM -> METRO
		 */
		else if (source.mode.equalsIgnoreCase("TRAM") && dest.mode.equalsIgnoreCase("SUBWAY")) {
			// The label tells the shared handler which direction of the mixed trip is wanted.
			result = getItinerariesBetweenTrainAndMetro(atoBRequest, "TRAM_METRO");
		}

		/**
		 * If Source and Destination modes are the following
		 * METRO -> TRAM
		 */
		else if (source.mode.equalsIgnoreCase("SUBWAY")	&& dest.mode.equalsIgnoreCase("TRAM")) {
			result = getItinerariesBetweenTrainAndMetro(atoBRequest, "METRO_TRAM");

		}

		/**
		 * If Source and Destination modes are the following
		 * TRAM -> BUS
		 */
		else if (source.mode.equalsIgnoreCase("TRAM") && dest.mode.equalsIgnoreCase("BUS")) {
			// Trips that mix tram or metro with bus all go to one handler, and the label string
			// picks the direction.
			result = getItinerariesBetweenTrainAndBus(atoBRequest, "TRAM_BUS");
		}

		/**
		 * If Source and Destination modes are the following
		 * BUS -> TRAM
		 */
		else if (source.mode.equalsIgnoreCase("BUS") && dest.mode.equalsIgnoreCase("TRAM")) {
			result = getItinerariesBetweenTrainAndBus(atoBRequest, "BUS_TRAM");
		}

		/**
		 * If Source and Destination modes are the following
		 * METRO -> BUS
		 */
		else if (source.mode.equalsIgnoreCase("SUBWAY") && dest.mode.equalsIgnoreCase("BUS")) {
			result = getItinerariesBetweenTrainAndBus(atoBRequest, "METRO_BUS");

		}

		/**
		 * If Source and Destination modes are the following
		 * BUS -> METRO
		 */
		else if (source.mode.equalsIgnoreCase("BUS") && dest.mode.equalsIgnoreCase("SUBWAY")) {
			result = getItinerariesBetweenTrainAndBus(atoBRequest, "BUS_METRO");

		}

		// Only a non-empty result is sorted, by arrival time, so the earliest arrival comes first.
		// If no mode pair matches, the empty result from the start is returned.
		if (result != null && result.itineraries.size() > 0) {
			Collections.sort(result.itineraries, new AtoBResultAdapter.ComparatorItineraryArrivalTime());
		}

        Log.d("AtoBEnd", String.valueOf(new DateTime()));

		return result;
	}

	/**
	 * This function returns the Itineraries for Source and Destination when both are BUS Stops
	 * @param atoBRequest
	 * @return it returns the result
	 */
	public AtoBResult getItinerariesBus(AtoBRequest atoBRequest) {


		AtoBResult result = new AtoBResult();

		Stop source = atoBRequest.fromStop;
		Stop dest = atoBRequest.toStop;

		/** Try to find the direct routes between A and B
		 * if found then just return the result
		 */
		result = getRoutesAtoB(atoBRequest, 1, 5);
		if (result != null && result.itineraries.size() > 0) {
			return result;
		}

		/** If result has not found then get the tram stops near by the source and destination   */

		List<Stop> nearbySourceList = getNearByStops(source, "TRAM", 5, 1);
		List<Stop> nearbyDestList = getNearByStops(dest, "TRAM", 5, 1);

		if (nearbySourceList != null && nearbyDestList != null && nearbySourceList.size() > 0 && nearbyDestList.size() > 0) {

			Map<Stop, List<Stop>> nearbyBusSourceMap = new HashMap<Stop, List<Stop>>();
			Map<Stop, List<Stop>> nearbyBusDestMap = new HashMap<Stop, List<Stop>>();

			for (Stop nearStn : nearbySourceList) {
				List<Stop> nearbyBusSourceList = getNearByStopsFromMap(nearStn, "BUS", 1);

				// Tram stops with no bus stop near them are left out of the map, so every map
				// value holds at least one stop.
				if (nearbyBusSourceList != null && nearbyBusSourceList.size() > 0) {
					nearbyBusSourceMap.put(nearStn, nearbyBusSourceList);
				}
			}

			for (Stop nearStn : nearbyDestList) {
				List<Stop> nearbyBusDestList = getNearByStopsFromMap(nearStn, "BUS", 1);

				if (nearbyBusDestList != null && nearbyBusDestList.size() > 0) {
					nearbyBusDestMap.put(nearStn, nearbyBusDestList);
				}
			}

			// Both sides need a tram stop with buses nearby; otherwise no bus-tram-bus chain can
			// be built.
			if (nearbyBusSourceMap.size() > 0 && nearbyBusDestMap.size() > 0) {

				// Each source-side tram stop is tried with every destination-side tram stop, so
				// the number of routing calls grows with the product of both maps' sizes and their
				// bus lists.
				for (Map.Entry<Stop, List<Stop>> entryS : nearbyBusSourceMap.entrySet()) {

					List<Stop> stopBusS = entryS.getValue();
					Stop stopStnS = entryS.getKey();

					for (Stop sourceStnBus : stopBusS) {

						AtoBRequest aRequest = new AtoBRequest();
						aRequest.fromStop = source;
						aRequest.toStop = sourceStnBus;
						aRequest.mode = "BUS";
						aRequest.departureMinute = atoBRequest.departureMinute;

						AtoBResult sourceBusResult = getRoutesAtoB(aRequest, 1, 0);

						if (sourceBusResult != null && sourceBusResult.itineraries.size() > 0) {

							for (AtoBResult.Itinerary firstBusIti : sourceBusResult.itineraries) {

								for (Map.Entry<Stop, List<Stop>> entryD : nearbyBusDestMap.entrySet()) {

									Stop stopStnD = entryD.getKey();
									List<Stop> stopBusD = entryD.getValue();

									// This is the same object as atoBRequest, not a copy, so
									// setting departureMinute here also changes the caller's
									// request and every later iteration that reads
									// atoBRequest.departureMinute.
									AtoBRequest tempRequestOne = atoBRequest;
									tempRequestOne.departureMinute = firstBusIti.endTimeMin;

									AtoBResult.Itinerary walkOne = getWalkItinerary(sourceStnBus, stopStnS, tempRequestOne);

									AtoBRequest bRequest = new AtoBRequest();
									bRequest.fromStop = stopStnS;
									bRequest.toStop = stopStnD;
									bRequest.mode = "TRAM";
									// The tram leg may only leave once the first bus has arrived
									// and the walk is done; for example, a bus ending at minute
									// 500 plus a 4-minute walk gives a departure minute of 504.
									bRequest.departureMinute = firstBusIti.endTimeMin + (int) walkOne.duration;

									AtoBResult trainResult = getTrainMetroItineraries(bRequest, 2);

									if (trainResult != null && trainResult.itineraries.size() > 0) {

										// Tram options are first joined to the first bus and walk.
										// Each joined prefix is then tried with every bus stop
										// near the destination-side tram stop.
										AtoBResult tempResult = new AtoBResult();

										for (AtoBResult.Itinerary trainIti : trainResult.itineraries) {
											AtoBResult.Itinerary itineraryOne = new AtoBResult.Itinerary();
											itineraryOne.legs = new ArrayList<>();
											itineraryOne.legs.addAll(firstBusIti.legs);
											itineraryOne.legs.addAll(walkOne.legs);
											itineraryOne.legs.addAll(trainIti.legs);
											// Duration runs from the first bus boarding to the
											// tram arrival, so it includes waits and the walk. For
											// example, 530 - 480 gives 50 minutes.
											itineraryOne.duration = trainIti.endTimeMin - firstBusIti.startTimeMin;
											itineraryOne.startTime = firstBusIti.startTime;
											itineraryOne.endTime = trainIti.endTime;
											itineraryOne.startTimeMin = firstBusIti.startTimeMin;
											itineraryOne.endTimeMin = trainIti.endTimeMin;
											tempResult.itineraries.add(itineraryOne);
										}

										for (AtoBResult.Itinerary resultTemp : tempResult.itineraries) {
											for (Stop destStnBus : stopBusD) {

												AtoBRequest tempRequestTwo = new AtoBRequest();
												// A fresh request is used here, so only
												// departureMinute is set on it; the stops for the
												// walk are passed as arguments.
												tempRequestTwo.departureMinute = resultTemp.endTimeMin;
												AtoBResult.Itinerary walkTwo = getWalkItinerary(stopStnD, destStnBus, tempRequestTwo);

												AtoBRequest cRequest = new AtoBRequest();
												cRequest.fromStop = destStnBus;
												cRequest.toStop = dest;
												cRequest.mode = "BUS";
												// The final bus can only be taken after the second
												// walk; for example, a tram ending at 530 plus a
												// 3-minute walk gives 533.
												cRequest.departureMinute = resultTemp.endTimeMin + (int) walkTwo.duration;

												AtoBResult destBusResult = getRoutesAtoB(cRequest, 1, 0);

												if (destBusResult != null && destBusResult.itineraries.size() > 0) {
													for (AtoBResult.Itinerary finalResult : destBusResult.itineraries) {
														AtoBResult.Itinerary itinerary = new AtoBResult.Itinerary();
														itinerary.legs = new ArrayList<>();
														itinerary.legs.addAll(resultTemp.legs);
														itinerary.legs.addAll(walkTwo.legs);
														itinerary.legs.addAll(finalResult.legs);
														// Total duration covers the whole bus, walk, tram,
														// walk and bus chain. It is measured from the start
														// of the combined first part, not from the last bus.
														itinerary.duration = finalResult.endTimeMin - resultTemp.startTimeMin;
														itinerary.startTime = resultTemp.startTime;
														itinerary.endTime = finalResult.endTime;
														itinerary.startTimeMin = resultTemp.startTimeMin;
														itinerary.endTimeMin = finalResult.endTimeMin;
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
				}
			}
		}

		/** If still nothing has been found then try via the metro stops near by the source and destination   */
		if (result == null || result.itineraries.size() == 0) {

			List<Stop> nearbyMetroListS = getNearByStops(source, "SUBWAY", 5, 1);
			List<Stop> nearbyMetroListD = getNearByStops(dest, "SUBWAY", 5, 1);

			if (nearbyMetroListS != null && nearbyMetroListD != null && nearbyMetroListS.size() > 0 && nearbyMetroListD.size() > 0) {

				Map<Stop, List<Stop>> nearbyBusSourceMap1 = new HashMap<Stop, List<Stop>>();
				Map<Stop, List<Stop>> nearbyBusDestMap1 = new HashMap<Stop, List<Stop>>();

				for (Stop nearStn : nearbyMetroListS) {
					List<Stop> nearbyBusSourceList = getNearByStopsFromMap(nearStn, "BUS", 1);
					if (nearbyBusSourceList != null && nearbyBusSourceList.size() > 0) {
						nearbyBusSourceMap1.put(nearStn, nearbyBusSourceList);
					}
				}

				for (Stop nearStn : nearbyMetroListD) {
					List<Stop> nearbyBusDestList = getNearByStopsFromMap(nearStn, "BUS", 1);
					if (nearbyBusDestList != null && nearbyBusDestList.size() > 0) {
						nearbyBusDestMap1.put(nearStn, nearbyBusDestList);
					}
				}

				// The same bus-walk-metro-walk-bus chain is built here as in the tram branch, with
				// SUBWAY as the middle mode.
				if (nearbyBusSourceMap1.size() > 0 && nearbyBusDestMap1.size() > 0) {

					for (Map.Entry<Stop, List<Stop>> entryS : nearbyBusSourceMap1.entrySet()) {

						List<Stop> stopBusS = entryS.getValue();
						Stop stopStnS = entryS.getKey();

						for (Stop sourceStnBus : stopBusS) {

							AtoBRequest aRequest = new AtoBRequest();
							aRequest.fromStop = source;
							aRequest.toStop = sourceStnBus;
							aRequest.mode = "BUS";
							aRequest.departureMinute = atoBRequest.departureMinute;

							AtoBResult sourceBusResult = getRoutesAtoB(aRequest, 1, 0);

							if (sourceBusResult != null && sourceBusResult.itineraries.size() > 0) {

								for (AtoBResult.Itinerary firstBusIti : sourceBusResult.itineraries) {

									for (Map.Entry<Stop, List<Stop>> entryD : nearbyBusDestMap1.entrySet()) {

										Stop stopStnD = entryD.getKey();
										List<Stop> stopBusD = entryD.getValue();

										// This is the same object as atoBRequest, not a copy, so
										// the caller's departureMinute is overwritten on every
										// pass through this loop.
										AtoBRequest tempRequestOne = atoBRequest;
										tempRequestOne.departureMinute = firstBusIti.endTimeMin;
										AtoBResult.Itinerary walkOne = getWalkItinerary(sourceStnBus, stopStnS, tempRequestOne);

										AtoBRequest bRequest = new AtoBRequest();
										bRequest.fromStop = stopStnS;
										bRequest.toStop = stopStnD;
										bRequest.mode = "SUBWAY";
										// Metro departure waits for the first bus arrival plus the
										// walk to the station, in the same way as the tram branch.
										bRequest.departureMinute = firstBusIti.endTimeMin + (int) walkOne.duration;

										AtoBResult metroResult = getTrainMetroItineraries(bRequest, 2);

										if (metroResult != null && metroResult.itineraries.size() > 0) {

											AtoBResult tempResult = new AtoBResult();

											for (AtoBResult.Itinerary trainIti : metroResult.itineraries) {
												AtoBResult.Itinerary itineraryOne = new AtoBResult.Itinerary();
												itineraryOne.legs = new ArrayList<>();
												itineraryOne.legs.addAll(firstBusIti.legs);
												itineraryOne.legs.addAll(walkOne.legs);
												itineraryOne.legs.addAll(trainIti.legs);
												// Duration spans the first bus boarding to the metro
												// arrival, including the wait and walk time.
												itineraryOne.duration = trainIti.endTimeMin - firstBusIti.startTimeMin;
												itineraryOne.startTime = firstBusIti.startTime;
												itineraryOne.endTime = trainIti.endTime;
												itineraryOne.startTimeMin = firstBusIti.startTimeMin;
												itineraryOne.endTimeMin = trainIti.endTimeMin;
												tempResult.itineraries.add(itineraryOne);
											}

											for (AtoBResult.Itinerary resultTemp : tempResult.itineraries) {
												for (Stop destStnBus : stopBusD) {

													AtoBRequest tempRequestTwo = new AtoBRequest();
													tempRequestTwo.departureMinute = resultTemp.endTimeMin;
													AtoBResult.Itinerary walkTwo = getWalkItinerary(stopStnD, destStnBus, tempRequestTwo);

													AtoBRequest cRequest = new AtoBRequest();
													cRequest.fromStop = destStnBus;
													cRequest.toStop = dest;
													cRequest.mode = "BUS";
													cRequest.departureMinute = resultTemp.endTimeMin + (int) walkTwo.duration;

													AtoBResult destBusResult = getRoutesAtoB(cRequest, 1, 0);

													if (destBusResult != null && destBusResult.itineraries.size() > 0) {
														for (AtoBResult.Itinerary finalResult : destBusResult.itineraries) {
															AtoBResult.Itinerary itinerary = new AtoBResult.Itinerary();
															itinerary.legs = new ArrayList<>();
															itinerary.legs.addAll(resultTemp.legs);
															itinerary.legs.addAll(walkTwo.legs);
															itinerary.legs.addAll(finalResult.legs);
															// Total time is measured from the first bus start to
															// the final bus arrival.
															itinerary.duration = finalResult.endTimeMin - resultTemp.startTimeMin;
															itinerary.startTime = resultTemp.startTime;
															itinerary.endTime = finalResult.endTime;
															itinerary.startTimeMin = resultTemp.startTimeMin;
															itinerary.endTimeMin = finalResult.endTimeMin;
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
					}
				}
			}
		}
		return result;
	}

}
