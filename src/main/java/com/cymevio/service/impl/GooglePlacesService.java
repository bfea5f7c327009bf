package com.cymevio.service.impl;

import com.cymevio.service.request.GoogleNearbyPlacesRequest;
import com.cymevio.service.request.GooglePlaceAutoCompleteRequest;
import com.cymevio.service.request.GooglePlaceDetailsRequest;
import com.cymevio.service.response.GoogleNearbyPlaceWrapper;
import com.cymevio.service.response.GooglePlaceAutoCompleteWrapper;
import com.cymevio.service.response.GooglePlaceDetailsWrapper;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Service wrapper for the Google Places web service: place search, place details and nearby
 * places.
 */
public class GooglePlacesService {

    private GooglePlacesApi service;

    /**
     * The Retrofit instance decides the base URL and converters used by every call.
     */
    public GooglePlacesService(Retrofit retrofit) {
        service = retrofit.create(GooglePlacesApi.class);
    }

    /**
     * Gets the place predictions for the typed text.
     * @param request the request carrying the query; key, country and region bias are added by it
     * @param callback the callback to be invoked on the servicing event completion
     */
    public void getAutocompletePlaces(final GooglePlaceAutoCompleteRequest request, final GooglePlacesCallback callback) {
        service.getAutocompletePlaces(request.getQueryMap()).enqueue(new Callback<GooglePlaceAutoCompleteWrapper>() {
            @Override
            public void onResponse(Call<GooglePlaceAutoCompleteWrapper> call, Response<GooglePlaceAutoCompleteWrapper> response) {
                if (callback != null) {
                    if (response != null && response.isSuccessful()) {
                        callback.success(response.body());
                    }
                    else {
                        callback.failure(new Throwable("Failed to get a response from the server: " + response));
                    }
                }
            }

            @Override
            public void onFailure(Call<GooglePlaceAutoCompleteWrapper> call, Throwable t) {
                if (callback != null) {
                    callback.failure(t);
                }
            }
        });
    }

    /**
     * Gets the details, among them the coordinates, of the place with the given id.
     * @param request the request carrying the place id
     * @param callback the callback to be invoked on the servicing event completion
     */
    public void getPlaceDetails(final GooglePlaceDetailsRequest request, final GooglePlaceDetailsCallback callback) {
        service.getPlaceDetails(request.getQueryMap()).enqueue(new Callback<GooglePlaceDetailsWrapper>() {
            @Override
            public void onResponse(Call<GooglePlaceDetailsWrapper> call, Response<GooglePlaceDetailsWrapper> response) {
                if (callback != null) {
                    if (response != null && response.isSuccessful()) {
                        callback.success(response.body());
                    }
                    else {
                        callback.failure(new Throwable("Failed to get a response from the server: " + response));
                    }
                }
            }

            @Override
            public void onFailure(Call<GooglePlaceDetailsWrapper> call, Throwable t) {
                if (callback != null) {
                    callback.failure(t);
                }
            }
        });
    }

    /**
     * Gets the places around the request's location.
     * @param request the request carrying the location as "lat,lon" and, optionally, the language
     * @param callback the callback to be invoked on the servicing event completion
     */
    public void getNearbyPlaces(final GoogleNearbyPlacesRequest request, final NearbyPlacesCallback callback) {
        service.getNearbyPlaces(request.getQueryMap()).enqueue(new Callback<GoogleNearbyPlaceWrapper>() {
            @Override
            public void onResponse(Call<GoogleNearbyPlaceWrapper> call, Response<GoogleNearbyPlaceWrapper> response) {
                if (callback != null) {
                    if (response != null && response.isSuccessful()) {
                        callback.success(response.body());
                    }
                    else {
                        callback.failure(new Throwable("Failed to get a response from the server: " + response));
                    }
                }
            }

            @Override
            public void onFailure(Call<GoogleNearbyPlaceWrapper> call, Throwable t) {
                if (callback != null) {
                    callback.failure(t);
                }
            }
        });
    }

    /**
     * Retrofit interface of the Places web service, relative to the maps API base URL.
     */
    interface GooglePlacesApi {

        @GET("place/autocomplete/json")
        Call<GooglePlaceAutoCompleteWrapper> getAutocompletePlaces(@QueryMap Map<String, Object> params);

        @GET("place/details/json")
        Call<GooglePlaceDetailsWrapper> getPlaceDetails(@QueryMap Map<String, Object> params);

        @GET("place/nearbysearch/json")
        Call<GoogleNearbyPlaceWrapper> getNearbyPlaces(@QueryMap Map<String, Object> params);
    }

    /**
     * Callback interface for the place predictions.
     */
    public interface GooglePlacesCallback {
        void success(GooglePlaceAutoCompleteWrapper result);
        void failure(Throwable error);
    }

    /**
     * Callback interface for the place details.
     */
    public interface GooglePlaceDetailsCallback {
        void success(GooglePlaceDetailsWrapper result);
        void failure(Throwable error);
    }

    /**
     * Callback interface for the nearby places.
     */
    public interface NearbyPlacesCallback {
        void success(GoogleNearbyPlaceWrapper result);
        void failure(Throwable error);
    }
}
