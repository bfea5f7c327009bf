package com.cymevio.service.api;

import com.cymevio.pojo.Registration;
import com.cymevio.pojo.Stop;
import com.cymevio.pojo.national.NationalTrain;
import com.cymevio.pojo.national.NationalTrainAtobItinerary;
import com.cymevio.pojo.national.NationalTrainPnr;
import com.cymevio.pojo.national.NationalTrainStatus;
import com.cymevio.service.response.AtoBResultWrapper;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit interface of the Cymevio server; the paths are relative to the base URL set in
 * CymevioModule.
 */
public interface CymevioApi {

    /**
     * Registers the device; the server answers with the stored registration.
     */
    @POST("devices")
    Call<Registration> registerDevice(@Body Registration registration);

    /**
     * Journey plan between two places; the parameters come from AtoBRequest.getQueryMap.
     */
    @GET("plan")
    Call<AtoBResultWrapper> getTransitRoutes(@QueryMap Map<String, Object> params);

    @GET("national/routes")
    Call<List<NationalTrainAtobItinerary>> getNationalTrainRoutes(@Query("from") String fromStopId, @Query("to") String toStopId);

    @GET("national/stops")
    Call<List<Stop>> getNationalStops(@Query("query") String query);

    @GET("national/pnr/{pnr}")
    Call<NationalTrainPnr> getPnrStatus(@Path("pnr") String pnr);

    /**
     * @param date the day of the run as "yyyy-MM-dd"
     */
    @GET("national/trains/{trainNo}/status")
    Call<NationalTrainStatus> getNationalTrainStatus(@Path("trainNo") String trainNo, @Query("date") String date);

    @GET("national/trains")
    Call<List<NationalTrain>> getNationalTrains(@Query("query") String query);
}
