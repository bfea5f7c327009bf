package com.cymevio.database;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.PointF;
import com.cymevio.pojo.Stop;
import com.cymevio.pojo.local.AtoBResult;
import com.cymevio.pojo.local.AtoBResult.Itinerary;
import com.cymevio.service.request.AtoBRequest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Database helper for transit timetables. Builds walking legs and combined itineraries that join
 * train, metro, tram and bus routes between two stops.
 */
public class TimetableDB extends SQLiteOpenHelper {
    /**
     * Builds a one-leg WALK itinerary between two stops, starting at request.departureMinute. The
     * request is only read here, and the stop coordinates are copied onto the leg endpoints.
     */
    public AtoBResult.Itinerary getWalkItinerary(Stop stopFrom, Stop stopTo, AtoBRequest request) {
        AtoBResult.Itinerary walkItinerary = new AtoBResult.Itinerary();
        List<AtoBResult.ItineraryLeg> walkItineraryLegList = new ArrayList<>();

        AtoBResult.ItineraryLeg legWalk = new AtoBResult.ItineraryLeg();
        AtoBResult.LegStop legWalkStopFrom = new AtoBResult.LegStop();
        AtoBResult.LegStop legWalkStopTo = new AtoBResult.LegStop();
        PointF p1 = new PointF((float) stopFrom.lon, (float) stopFrom.lon);
        PointF p2 = new PointF((float) stopTo.lon, (float) stopTo.lon);
        legWalkStopFrom.name = stopFrom.stopName;
        legWalkStopFrom.lat = stopFrom.lat;
        legWalkStopFrom.lon = stopFrom.lon;
        legWalkStopTo.name = stopTo.stopName;
        legWalkStopTo.lat = stopTo.lat;
        legWalkStopTo.lon = stopTo.lon;

        double distance = mToKm(getDistanceBetweenTwoPoints(p1,p2));
        // The walking time in minutes is derived from the distance in kilometres. It becomes both
        // the leg length and the itinerary duration.
        int walkingTime = timeInMin(distance);

        int startTime = request.departureMinute;
        // The walk ends walkingTime minutes after the requested departure. For example, a 510
        // departure with a 12-minute walk ends at minute 522.
        int endTime = request.departureMinute+walkingTime;

        // Leg times are built from midnight today in the Asia/Kolkata zone plus the request's
        // minute offset, so departureMinute is read as minutes after local midnight. For example,
        // 510 minutes gives 08:30 local time.
        DateTime dateTimeLegStart = new DateTime().withZone(DateTimeZone.forID("Asia/Kolkata")).withTime(0,0,0,0).plusMillis(startTime*60*1000);
        DateTime dateTimeLegEnd = new DateTime().withZone(DateTimeZone.forID("Asia/Kolkata")).withTime(0,0,0,0).plusMillis(endTime*60*1000);
        // Leg and itinerary start and end times are stored in epoch seconds, so the milliseconds
        // from Joda are divided by 1000.
        legWalk.startTime = dateTimeLegStart.getMillis()/1000;
        legWalk.endTime = dateTimeLegEnd.getMillis()/1000;
        legWalk.mode = "WALK";
        legWalk.from = legWalkStopFrom;
        legWalk.to = legWalkStopTo;
        // The result always holds exactly one leg.
        walkItineraryLegList.add(legWalk);

        walkItinerary.legs = walkItineraryLegList;
        walkItinerary.duration = walkingTime;
        walkItinerary.startTime = dateTimeLegStart.getMillis()/1000;
        walkItinerary.endTime = dateTimeLegEnd.getMillis()/1000;
        walkItinerary.startTimeMin = (int) legWalk.startTime;
        walkItinerary.endTimeMin = (int) legWalk.endTime;

        return walkItinerary;
    }

    /**
     * Combines a tram trip with walking, and if needed with buses, between the request's two
     * stops. fromToWhere must be "TRAM_METRO" or "METRO_TRAM", compared ignoring case. With
     * "TRAM_METRO", tram stops are searched near the destination; with "METRO_TRAM", they are
     * searched near the source. Any other value skips the first stage, and the later stages then
     * use the "METRO_TRAM" branches. The method returns as soon as any stage yields itineraries,
     * so later stages run only when earlier ones found nothing.
     */
    public AtoBResult getItinerariesBetweenTrainAndMetro(AtoBRequest atoBRequest, String fromToWhere) {
        AtoBResult result = new AtoBResult();
        Stop source = atoBRequest.fromStop;
        Stop dest = atoBRequest.toStop;
        String fromTo = fromToWhere;
        Stop tram = new Stop();
        List<Stop> nearByStopListTram = new ArrayList<>();
        List<Stop> nearByStopListMetro = new ArrayList<>();
        // In this mode the tram ride comes first and a walk finishes at the destination. The
        // source is treated as the tram end of the trip.
        if(fromTo.equalsIgnoreCase("TRAM_METRO")) {
            nearByStopListMetro = getNearByStopsFromMap(dest, "TRAM", 1);
            tram = source;
        }
        else if(fromTo.equalsIgnoreCase("METRO_TRAM")) {
            nearByStopListMetro = getNearByStopsFromMap(source, "TRAM", 1);
            tram = dest;
        }
        // Stage one: a walk plus a direct tram ride for each nearby tram stop. It stops at the
        // first nearby stop whose tram query returns anything.
        if (nearByStopListMetro!=null && nearByStopListMetro.size()>0) {
            for(Stop nearByStop : nearByStopListMetro) {
                Itinerary walkItinerary;
                AtoBRequest aRequest = new AtoBRequest();
                if(fromTo.equalsIgnoreCase("TRAM_METRO")) {
                    aRequest.fromStop = source;
                    aRequest.toStop = nearByStop;
                }
                else if(fromTo.equalsIgnoreCase("METRO_TRAM")) {
                    aRequest.fromStop = nearByStop;
                    aRequest.toStop = dest;
                }
                aRequest.mode = "TRAM";
                // When the walk comes first, the tram search departs after the walk ends. When the
                // walk comes last, the tram search departs at the requested minute.
                if(fromTo.equalsIgnoreCase("METRO_TRAM")) {
                    walkItinerary = getWalkItinerary(source, nearByStop, atoBRequest);
                    aRequest.departureMinute = atoBRequest.departureMinute+(int) walkItinerary.duration;
                }
                else {
                    walkItinerary = getWalkItinerary(nearByStop, dest, atoBRequest);
                    aRequest.departureMinute = atoBRequest.departureMinute;
                }
                // Asks for up to 5 tram itineraries for this pair of stops.
                AtoBResult resultTM  = this.getTrainMetroItineraries(aRequest,5);
                if(resultTM != null && resultTM.itineraries.size() > 0) {
                    for (Itinerary resultIti : resultTM.itineraries) {
                        if(fromTo.equalsIgnoreCase("METRO_TRAM")) {
                            Itinerary itineraryOne = new Itinerary();
                            itineraryOne.legs = new ArrayList<>();
                            itineraryOne.legs.addAll(walkItinerary.legs);
                            itineraryOne.legs.addAll(resultIti.legs);
                            // Duration runs from the start of the walk to the arrival of the tram,
                            // in the same units as the startTimeMin and endTimeMin fields.
                            itineraryOne.duration = resultIti.endTimeMin-walkItinerary.startTimeMin;
                            itineraryOne.startTime = walkItinerary.startTime;
                            itineraryOne.endTime = resultIti.endTime;
                            itineraryOne.startTimeMin = walkItinerary.startTimeMin;
                            itineraryOne.endTimeMin = resultIti.endTimeMin;

                            result.itineraries.add(itineraryOne);
                        }
                        else if(fromTo.equalsIgnoreCase("TRAM_METRO")) {
                            Itinerary itineraryOne = new Itinerary();
                            itineraryOne.legs = new ArrayList<>();
                            // Tram legs come before the walk legs, so the itinerary starts with
                            // the tram and ends with the walk.
                            itineraryOne.legs.addAll(resultIti.legs);
                            itineraryOne.legs.addAll(walkItinerary.legs);
                            itineraryOne.duration = walkItinerary.endTimeMin-resultIti.startTimeMin;
                            itineraryOne.startTime = resultIti.startTime;
                            itineraryOne.endTime = walkItinerary.endTime;
                            itineraryOne.startTimeMin = resultIti.startTimeMin;
                            itineraryOne.endTimeMin = walkItinerary.endTimeMin;

                            result.itineraries.add(itineraryOne);
                        }
                    }
                    // The first nearby stop that yields any tram itinerary ends the search. The
                    // remaining nearby stops are not tried.
                    return result;
                }
            }
        }

        // No direct tram connection found: fall back to routes through nearby bus stops
        if(nearByStopListTram.size() == 0 && result.itineraries.size() == 0) {
            // Stage two uses bus stops near each end. In "TRAM_METRO", nearByStopListTram holds
            // bus stops near the source and nearByStopListMetro holds bus stops near the
            // destination; in "METRO_TRAM", the roles are swapped.
            if(fromTo.equalsIgnoreCase("TRAM_METRO")) {
                nearByStopListTram = getNearByStopsFromMap(source, "BUS", 1);
                nearByStopListMetro = getNearByStopsFromMap(dest, "BUS", 1);
            }
            else {
                nearByStopListTram = getNearByStopsFromMap(dest, "BUS", 1);
                nearByStopListMetro = getNearByStopsFromMap(source, "BUS", 1);
            }

            if (nearByStopListMetro != null && nearByStopListMetro.size() > 0) {
                for (Stop nearMetroBus : nearByStopListMetro) {
                    // Looks for tram stops within 3.0 of each bus stop at the far end. These are
                    // the places where the tram and bus legs can meet.
                    List<Stop> nearBusTrainList = getNearByStops(nearMetroBus, "TRAM", 3.0, 1);
                    if (nearBusTrainList != null && nearBusTrainList.size() > 0) {
                        for (Stop nearBusTrain : nearBusTrainList) {
                            List<Stop> nearTrainBusList = getNearByStopsFromMap(nearBusTrain, "BUS", 1);
                            if (nearTrainBusList != null && nearBusTrainList.size() > 0) {
                                if(fromTo.equalsIgnoreCase("TRAM_METRO")) {
                                    AtoBRequest aRequest = new AtoBRequest();
                                    aRequest.fromStop = tram;
                                    aRequest.toStop = nearBusTrain;
                                    aRequest.departureMinute = atoBRequest.departureMinute;
                                    aRequest.mode = "TRAM";

                                    // In "TRAM_METRO", the route is tram, walk, bus, walk. Each
                                    // step departs when the previous one ends.
                                    AtoBResult trainResult = this.getTrainMetroItineraries(aRequest, 2);

                                    if (trainResult != null && trainResult.itineraries.size() > 0) {
                                        for (Itinerary trainResultIti : trainResult.itineraries) {
                                            for (Stop nearTrainBus : nearTrainBusList) {
                                                // This points at the caller's request object rather
                                                // than a copy. Setting departureMinute here also
                                                // changes atoBRequest for every later use in this
                                                // method.
                                                AtoBRequest tempRequestOne = atoBRequest;
                                                tempRequestOne.departureMinute = trainResultIti.endTimeMin;
                                                Itinerary walkOne = getWalkItinerary(nearBusTrain, nearTrainBus, tempRequestOne);

                                                AtoBRequest bRequest = new AtoBRequest();
                                                bRequest.fromStop = nearTrainBus;
                                                bRequest.toStop = nearMetroBus;
                                                bRequest.mode = "BUS";
                                                // The bus departs after the tram arrives plus the
                                                // transfer walk. For example, a tram arriving at 540
                                                // with a 4-minute walk gives a bus departure at 544.
                                                bRequest.departureMinute = trainResultIti.endTimeMin + (int) walkOne.duration;

                                                AtoBResult busResult = this.getRoutesAtoB(bRequest, 1, 0);

                                                if (busResult != null && busResult.itineraries.size() > 0) {
                                                    for (Itinerary busResultIti : busResult.itineraries) {
                                                        Itinerary itineraryOne = new Itinerary();
                                                        itineraryOne.legs = new ArrayList<>();
                                                        itineraryOne.legs.addAll(trainResultIti.legs);
                                                        itineraryOne.legs.addAll(walkOne.legs);
                                                        itineraryOne.legs.addAll(busResultIti.legs);

                                                        AtoBRequest tempRequestTwo = atoBRequest;
                                                        tempRequestTwo.departureMinute = busResultIti.endTimeMin;
                                                        Itinerary walkTwo = getWalkItinerary(nearMetroBus, dest, tempRequestTwo);

                                                        itineraryOne.legs.addAll(walkTwo.legs);
                                                        // Duration is measured from the tram start to the
                                                        // end of the final walk to the destination.
                                                        itineraryOne.duration = walkTwo.endTimeMin - trainResultIti.startTimeMin;
                                                        itineraryOne.startTime = trainResultIti.startTime;
                                                        itineraryOne.endTime = walkTwo.endTime;
                                                        itineraryOne.startTimeMin = trainResultIti.startTimeMin;
                                                        itineraryOne.endTimeMin = walkTwo.endTimeMin;

                                                        result.itineraries.add(itineraryOne);
                                                        // Stage two returns once 5 itineraries are
                                                        // collected, and can stop in the middle of a loop.
                                                        if (result.itineraries.size() >= 5) {
                                                            return result;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                else if(fromTo.equalsIgnoreCase("METRO_TRAM")) {
                                    // In "METRO_TRAM", the route is walk, bus, walk, tram. The
                                    // first walk always starts at the source at the original
                                    // requested minute.
                                    for (Stop nearTrainBus : nearTrainBusList) {
                                        Itinerary walkOne = getWalkItinerary(source, nearMetroBus, atoBRequest);

                                        AtoBRequest cRequest = new AtoBRequest();
                                        cRequest.fromStop = nearMetroBus;
                                        cRequest.toStop = nearTrainBus;
                                        cRequest.mode = "BUS";
                                        // The bus departs once the walk from the source has ended.
                                        cRequest.departureMinute = atoBRequest.departureMinute + (int) walkOne.duration;

                                        AtoBResult busResult = this.getRoutesAtoB(cRequest, 1, 0);

                                        if (busResult != null && busResult.itineraries.size() > 0) {
                                            for (Itinerary busItinerary : busResult.itineraries) {
                                                // This is again the caller's request object, so its
                                                // departureMinute is overwritten with the bus
                                                // arrival time.
                                                AtoBRequest tempRequestOne = atoBRequest;
                                                tempRequestOne.departureMinute = busItinerary.endTimeMin;
                                                Itinerary walkTwo = getWalkItinerary(nearTrainBus, nearBusTrain, tempRequestOne);

                                                AtoBRequest dRequest = new AtoBRequest();
                                                dRequest.fromStop = nearBusTrain;
                                                dRequest.toStop = tram;
                                                dRequest.mode = "TRAM";
                                                // The tram departs after the bus arrives plus the
                                                // walk to the tram stop.
                                                dRequest.departureMinute = busItinerary.endTimeMin + (int) walkTwo.duration;

                                                AtoBResult tramResult = this.getTrainMetroItineraries(dRequest, 2);

                                                if (tramResult != null && tramResult.itineraries.size() > 0) {
                                                    for (Itinerary tramItinerary : tramResult.itineraries) {
                                                        Itinerary itinerary = new Itinerary();
                                                        itinerary.legs = new ArrayList<>();
                                                        itinerary.legs.addAll(walkOne.legs);
                                                        itinerary.legs.addAll(busItinerary.legs);
                                                        itinerary.legs.addAll(walkTwo.legs);
                                                        itinerary.legs.addAll(tramItinerary.legs);
                                                        // Duration spans from the first walk's start to the
                                                        // tram's arrival.
                                                        itinerary.duration = tramItinerary.endTimeMin - walkOne.startTimeMin;
                                                        itinerary.startTime = walkOne.startTime;
                                                        itinerary.endTime = tramItinerary.endTime;
                                                        itinerary.startTimeMin = walkOne.startTimeMin;
                                                        itinerary.endTimeMin = tramItinerary.endTimeMin;

                                                        result.itineraries.add(itinerary);
                                                        if(result.itineraries.size() >= 5) {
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
            }
            // Last resort: walk, bus between the nearby bus stops, walk
            if (result.itineraries.size()==0 && nearByStopListTram!=null && nearByStopListMetro!=null && nearByStopListTram.size()!=0 && nearByStopListMetro.size()!=0) {
                if(fromTo.equalsIgnoreCase("TRAM_METRO")) {
                    for(Stop nearTram : nearByStopListTram) {
                        for(Stop nearMetro : nearByStopListMetro) {
                            Itinerary walkOne = getWalkItinerary(source, nearTram, atoBRequest);
                            AtoBRequest bRequest = new AtoBRequest();
                            bRequest.fromStop = nearTram;
                            bRequest.toStop = nearMetro;
                            bRequest.mode = "BUS";
                            bRequest.departureMinute = atoBRequest.departureMinute + (int) walkOne.duration;

                            // Every bus itinerary returned for the first stop pair that has any is
                            // kept, and then the method returns at once.
                            AtoBResult resultTM  = this.getRoutesAtoB(bRequest,1, 5);
                            if(resultTM != null && resultTM.itineraries.size() > 0) {
                                for (Itinerary resultIti : resultTM.itineraries) {
                                    Itinerary itineraryOne = new Itinerary();
                                    itineraryOne.legs = new ArrayList<>();
                                    itineraryOne.legs.addAll(walkOne.legs);
                                    itineraryOne.legs.addAll(resultIti.legs);
                                    // This overwrites the caller's departureMinute with the bus
                                    // arrival time, so that the final walk starts when the bus
                                    // arrives.
                                    atoBRequest.departureMinute = resultIti.endTimeMin;
                                    Itinerary walkTwo = getWalkItinerary(nearMetro, dest, atoBRequest);
                                    itineraryOne.legs.addAll(walkTwo.legs);
                                    // Duration runs from the first walk's start to the last walk's
                                    // end.
                                    itineraryOne.duration = walkTwo.endTimeMin-walkOne.startTimeMin;
                                    itineraryOne.startTime = walkOne.startTime;
                                    itineraryOne.endTime = walkTwo.endTime;
                                    itineraryOne.startTimeMin = walkOne.startTimeMin;
                                    itineraryOne.endTimeMin = walkTwo.endTimeMin;

                                    result.itineraries.add(itineraryOne);
                                }
                                return result;
                            }
                        }
                    }
                }
                else {
                    // This is the same walk, bus, walk route, but the outer loop runs over stops
                    // near the source.
                    for(Stop nearMetro : nearByStopListMetro) {
                        for(Stop nearTram : nearByStopListTram) {
                            Itinerary walkOne = getWalkItinerary(source, nearMetro, atoBRequest);
                            AtoBRequest bRequest = new AtoBRequest();
                            bRequest.fromStop = nearMetro;
                            bRequest.toStop = nearTram;
                            bRequest.mode = "BUS";
                            bRequest.departureMinute = atoBRequest.departureMinute + (int) walkOne.duration;

                            AtoBResult resultTM  = this.getRoutesAtoB(bRequest,1, 5);
                            if(resultTM != null && resultTM.itineraries.size() > 0) {
                                for (Itinerary resultIti : resultTM.itineraries) {
                                    Itinerary itineraryOne = new Itinerary();
                                    itineraryOne.legs = new ArrayList<>();
                                    itineraryOne.legs.addAll(walkOne.legs);
                                    itineraryOne.legs.addAll(resultIti.legs);
                                    atoBRequest.departureMinute = resultIti.endTimeMin;
                                    Itinerary walkTwo = getWalkItinerary(nearTram, dest, atoBRequest);
                                    itineraryOne.legs.addAll(walkTwo.legs);
                                    itineraryOne.duration = walkTwo.endTimeMin-walkOne.startTimeMin;
                                    itineraryOne.startTime = walkOne.startTime;
                                    itineraryOne.endTime = walkTwo.endTime;
                                    itineraryOne.startTimeMin = walkOne.startTimeMin;
                                    itineraryOne.endTimeMin = walkTwo.endTimeMin;

                                    result.itineraries.add(itineraryOne);
                                }
                                return result;
                            }
                        }
                    }
                }
            }
        }
        // The result is empty when no stage produced an itinerary.
        return result;
    }
}
