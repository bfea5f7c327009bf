package com.cymevio.service.api;

import com.cymevio.service.response.UberWrapper;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Retrofit interface of Uber's v1 API.
 */
public interface UberApi {

    /**
     * Price estimates for each product between the start and end coordinates; the parameters come
     * from UberRequest.getQueryMap.
     */
    @GET("estimates/price")
    Call<UberWrapper> getUberPrices(@QueryMap Map<String, Object> params);
}
