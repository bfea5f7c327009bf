package com.cymevio.service.api;

import com.cymevio.pojo.UserData;
import com.cymevio.service.response.UserDataWrapper;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit interface of the user-data store on the Cymevio server. Records are looked up or
 * deleted by one key: the data id, the device id, the user id or the push token.
 */
public interface UserDataApi {

    @GET("userdata/{id}")
    Call<UserDataWrapper> getUserDataById(@Path("id") String id);

    @GET("userdata")
    Call<UserDataWrapper> getUserDataByDevice(@Query("deviceID") String deviceId);

    @GET("userdata")
    Call<UserDataWrapper> getUserDataByUser(@Query("userID") String userId);

    @GET("userdata")
    Call<UserDataWrapper> getUserDataByToken(@Query("token") String token);

    /**
     * Creates or replaces the given records; the server answers with the records it stored.
     */
    @PUT("userdata")
    Call<List<UserData>> putUserData(@Body List<UserData> userData);

    @DELETE("userdata/{id}")
    Call<Void> deleteUserDataByID(@Path("id") String id);

    @DELETE("userdata")
    Call<Void> deleteUserDataByDevice(@Query("deviceID") String deviceId);

    @DELETE("userdata")
    Call<Void> deleteUserDataByUser(@Query("userID") String userId);

    @DELETE("userdata")
    Call<Void> deleteUserDataByToken(@Query("token") String token);
}
