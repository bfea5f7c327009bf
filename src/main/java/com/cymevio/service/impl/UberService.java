/*
 * Requests prices through UberApi and reports the outcome to a caller's UberPricesCallback. The
 * service is itself the Retrofit callback, so uberPricesRequest stores the caller's callback in a
 * field and onResponse or onFailure later forward to it.
 */
package com.cymevio.service.impl;

import com.cymevio.service.api.UberApi;
import com.cymevio.service.request.UberRequest;
import com.cymevio.service.response.UberWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UberService implements Callback<UberWrapper> {

    private UberApi api;
    /**
     * Holds the callback from the latest uberPricesRequest; a second request before the first
     * answers replaces it, so both responses are delivered to the newer callback.
     */
    protected UberPricesCallback callback;

    public UberService(Retrofit retrofit) {
        api = retrofit.create(UberApi.class);
    }

    public void uberPricesRequest(final UberRequest uberRequest, final UberPricesCallback callback) {
        this.callback = callback;
        // Passing this means onResponse and onFailure below handle the reply.
        api.getUberPrices(uberRequest.getQueryMap()).enqueue(this);
    }


    @Override
    public void onResponse(Call<UberWrapper> call, Response<UberWrapper> response) {

        // A non-2xx response invokes failure.
        if (callback != null) {
            if (response != null && response.isSuccessful()) {
                callback.success(response.body());
            } else {
                // Example: a 404 reply produces "HTTP 404", and a null response produces "HTTP no
                // response".
                callback.failure(new Exception("HTTP " + (response != null ? response.code() : "no response")));
            }
        }

    }

    @Override
    public void onFailure(Call<UberWrapper> call, Throwable t) {
        if (callback != null) {
            callback.failure(t);
        }
    }

    public interface UberPricesCallback {
        void success(UberWrapper result);
        void failure(Throwable error);
    }
}
