package com.cymevio.service.impl;

import com.cymevio.pojo.Registration;
import com.cymevio.pojo.Stop;
import com.cymevio.pojo.national.NationalTrain;
import com.cymevio.pojo.national.NationalTrainAtobItinerary;
import com.cymevio.pojo.national.NationalTrainPnr;
import com.cymevio.pojo.national.NationalTrainStatus;
import com.cymevio.service.api.CymevioApi;
import com.cymevio.service.request.NationalStopListRequest;
import com.cymevio.service.request.NationalTrainAtoBRequest;
import com.cymevio.service.request.NationalTrainListRequest;
import com.cymevio.service.request.NationalTrainStatusRequest;
import com.cymevio.service.request.PnrRequest;
import com.cymevio.service.request.Request;
import com.cymevio.service.response.AtoBResultWrapper;
import com.cymevio.util.DateTimeUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Service wrapper for the Cymevio API calls.
 *
 */
public class CymevioService {

    /**
     * Retrofit-generated implementation of the API interface; every method below goes through it.
     */
    private CymevioApi service;

    /**
     * The Retrofit instance decides the base URL and converters used by every call.
     */
    public CymevioService(Retrofit retrofit) {
        service = retrofit.create(CymevioApi.class);
    }

    /**
     * Registers the device with the server.
     * @param registration the registration object used to register the device
     * @param callback the callback to be invoked on the servicing event completion
     */
    public void registerDevice(final Registration registration, final DeviceRegistrationCallback callback) {
        // Calls are asynchronous. Retrofit delivers the callbacks on its callback executor, the
        // main thread on Android.
        service.registerDevice(registration).enqueue(new Callback<Registration>() {
            @Override
            public void onResponse(Call<Registration> call, Response<Registration> response) {
                // A null callback is allowed; the request still runs but its result is dropped.
                if (callback != null) {

                    // Any non-2xx status is reported as a failure with a generic message; the
                    // status code and error body are not passed on.
                    if (response != null && response.isSuccessful()) {
                        callback.success(response.body());
                    }
                    else {
                        callback.failure(new Throwable("Failed to get response from the server"));
                    }
                }
            }

            @Override
            public void onFailure(Call<Registration> call, Throwable t) {
                if (callback != null) {
                    callback.failure(t);
                }
            }
        });
    }

    /**
     * Gets the list of transit routes for the given request.
     * @param request the request object carrying the necessary query parameters
     * @param callback the callback to be invoked on the servicing event completion
     */
    public Call getTransitRoutes(final Request request, final AtoBServiceCallback callback) {
        // As in the other methods, a non-2xx response is reported through failure().
        // Transport errors reach failure() as well.
        Call<AtoBResultWrapper> call = service.getTransitRoutes(request.getQueryMap());
        call.enqueue(new Callback<AtoBResultWrapper>() {
            @Override
            public void onResponse(Call<AtoBResultWrapper> call, Response<AtoBResultWrapper> response) {
                if (callback != null) {
                    if (response != null && response.isSuccessful()) {
                        callback.success(response.body());
                    }
                    else {
                        callback.failure(new Throwable("Failed to get a response from the server: "));
                    }
                }
            }

            @Override
            public void onFailure(Call<AtoBResultWrapper> call, Throwable t) {
                if (callback != null) {
                    callback.failure(t);
                }
            }
        });

        // The call is returned so the caller can cancel it, for example when a newer search
        // replaces it.
        return call;
    }

    /**
     * Gets the list of national train routes available between the stop Ids.
     * @param request contains the information about the source and destination stops
     * @param callback callback to be invoked on success and failure cases
     */
    public void getNationalTrainRoutes(final NationalTrainAtoBRequest request, final NationalCallback callback) {

        // Both fromStop and toStop must be non-null; only their stop IDs are sent.
        service.getNationalTrainRoutes(request.fromStop.stopId, request.toStop.stopId).enqueue(new Callback<List<NationalTrainAtobItinerary>>() {
            @Override
            public void onResponse(Call<List<NationalTrainAtobItinerary>> call, Response<List<NationalTrainAtobItinerary>> response) {
                if (callback != null) {

                    if (response != null && response.isSuccessful()) {
                        callback.success(response.body());
                    }
                    else {
                        callback.failure(new Throwable("Failed to get a response from the server: "));
                    }
                }
            }

            @Override
            public void onFailure(Call<List<NationalTrainAtobItinerary>> call, Throwable t) {
                if (callback != null) {
                    callback.failure(t);
                }
            }
        });
    }

    /**
     * Gets the list of national stops matching the search criteria.
     * @param nationalRequest a request object with one or more filter parameters
     * @param callback the callback to be invoked on the event completion
     */
    public Call getNationalStops(final NationalStopListRequest nationalRequest, final NationalStopsCallback callback) {
        // Returns the call so a pending stop search can be cancelled when the query changes.
        Call<List<Stop>> call = service.getNationalStops(nationalRequest.query);
        call.enqueue(new Callback<List<Stop>>() {
            @Override
            public void onResponse(Call<List<Stop>> call, Response<List<Stop>> response) {
                if (callback != null) {

                    if (response != null && response.isSuccessful()) {
                        callback.success(response.body());
                    }
                    else {
                        callback.failure(new Throwable("Failed to get a response from the server: "));
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Stop>> call, Throwable t) {
                if (callback != null) {
                    callback.failure(t);
                }
            }
        });

        return call;
    }

    /**
     * Gets the PNR status
     * @param pnrRequest a request object with one or more filter parameters
     * @param callback the callback to be invoked on the event completion
     */
    public void getPnrStatus(final PnrRequest pnrRequest, final PnrStatusCallback callback) {
        // Only the PNR string from the request is sent.
        service.getPnrStatus(pnrRequest.pnr).enqueue(new Callback<NationalTrainPnr>() {
            @Override
            public void onResponse(Call<NationalTrainPnr> call, Response<NationalTrainPnr> response) {
                if (callback != null) {

                    if (response != null && response.isSuccessful()) {
                        callback.success(response.body());
                    }
                    else {
                        callback.failure(new Throwable("Failed to get a response from the server: "));
                    }
                }
            }

            @Override
            public void onFailure(Call<NationalTrainPnr> call, Throwable t) {
                if (callback != null) {
                    callback.failure(t);
                }
            }
        });
    }

    /**
     * Gets the Train status
     * @param request a request object with train number and the date information
     * @param callback the callback to be invoked on the event completion
     */
    public void getNationalTrainStatus(final NationalTrainStatusRequest request, final NationalTrainStatusCallback callback) {

        // The millisecond timestamp is turned into an ISO date string before being passed to the
        // API.
        String date = DateTimeUtils.isoFormatDate(request.dateInMs);
        service.getNationalTrainStatus(request.trainNo, date).enqueue(new Callback<NationalTrainStatus>() {
            @Override
            public void onResponse(Call<NationalTrainStatus> call, Response<NationalTrainStatus> response) {
                if (callback != null) {

                    if (response != null && response.isSuccessful()) {
                        callback.success(response.body());
                    }
                    else {
                        callback.failure(new Throwable("Failed to get a response from the server: "));
                    }
                }
            }

            @Override
            public void onFailure(Call<NationalTrainStatus> call, Throwable t) {
                if (callback != null) {
                    callback.failure(t);
                }
            }
        });
    }

    /**
     * Gets the list of national trains matching the query.
     * @param request contains the query to search the trains by
     * @param callback callback to be invoked on success and failure cases
     */
    public Call getNationalTrains(final NationalTrainListRequest request, final NationalTrainCallback callback) {

        // Returns the call so the caller can cancel an outdated train search.
        Call<List<NationalTrain>> call = service.getNationalTrains(request.query);
        call.enqueue(new Callback<List<NationalTrain>>() {
            @Override
            public void onResponse(Call<List<NationalTrain>> call, Response<List<NationalTrain>> response) {
                if (callback != null) {
                    if (response != null && response.isSuccessful()) {
                        callback.success(response.body());
                    }
                    else {
                            callback.failure(new Throwable("Failed to get a response from the server."));
                    }
                }
            }

            @Override
            public void onFailure(Call<List<NationalTrain>> call, Throwable t) {
                if (callback != null) {
                    callback.failure(t);
                }
            }
        });

        return call;
    }

    /**
     * Callback interface to be used to notify the callers about the device registration completion.
     */
    public interface DeviceRegistrationCallback {
        void success(Registration registration);
        void failure(Throwable error);
    }

    /**
     * Callback interface to be used to notify the caller about the transit routes.
     */
    public interface AtoBServiceCallback {
        void success(AtoBResultWrapper results);
        void failure(Throwable error);
    }

    /**
     * Callback interface for the national train service.
     */
    public interface NationalCallback {
        void success(List<NationalTrainAtobItinerary> results);
        void failure(Throwable error);
    }

    /**
     * Callback interface for the national stops.
     */
    public interface NationalStopsCallback {
        void success(List<Stop> results);
        void failure(Throwable error);
    }

    /**
     * Callback interface for the national PNR status service.
     */
    public interface PnrStatusCallback {
        void success(NationalTrainPnr pnrResults);
        void failure(Throwable error);
    }

    /**
     * Callback interface for the national train status service.
     */
    public interface NationalTrainStatusCallback {
        void success(NationalTrainStatus trainStatus);
        void failure(Throwable error);
    }

    /**
     * Callback interface for national trains.
     */
    public interface NationalTrainCallback {
        void success(List<NationalTrain> results);
        void failure(Throwable error);
    }

}
