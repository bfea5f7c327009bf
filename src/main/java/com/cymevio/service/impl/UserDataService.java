/*
 * Wraps UserDataApi for reading, writing and deleting user data records. getRequest, putRequest
 * and deleteRequest each accept only one requestType (1, 2 and 3 in that order) and log an error
 * for any other value without calling the callback. Get and delete choose one of four endpoints by
 * searchBy: 1 uses id, 2 deviceID, 3 userID and 4 token. Each call gets its own anonymous Retrofit
 * callback that passes the body to success on a 2xx reply and calls failure otherwise.
 */
package com.cymevio.service.impl;

import com.cymevio.pojo.UserData;
import com.cymevio.service.api.UserDataApi;
import com.cymevio.service.request.UserDataRequest;
import com.cymevio.service.response.UserDataResponse;
import com.cymevio.service.response.UserDataWrapper;
import com.cymevio.util.Ln;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UserDataService implements Callback<UserDataWrapper> {

    private UserDataApi api;
    /**
     * Read only by the class-level onResponse and onFailure; the request methods use their own
     * callback parameters instead.
     */
    protected UserDataGetCallback callback;

    public UserDataService(Retrofit retrofit) {
        api = retrofit.create(UserDataApi.class);
    }

    /**
     * Get the user data from the service using one of the 'searchBy' request types:
     * - by data id
     * - by device id
     * - by user id
     * - by user token
     * @param requestObj the request holding the request type, search type and user data
     * @param callback the callback to be invoked on the event completion
     */
    public void getRequest(final UserDataRequest requestObj, final UserDataGetCallback callback) {

        // Built once before the switch so whichever endpoint is chosen reports through the same
        // handler.
        Callback<UserDataWrapper> requestCallback = new Callback<UserDataWrapper>() {
            @Override
            public void onResponse(Call<UserDataWrapper> call, Response<UserDataWrapper> response) {
                if (callback != null) {
                    if (response != null && response.isSuccessful()) {
                        callback.success(response.body());
                    }
                    else {
                        // Appends the Response's string form to the message; a null response
                        // appends "null".
                        callback.failure(new Throwable("Unable to process the request. " + response));
                    }
                }
            }

            @Override
            public void onFailure(Call<UserDataWrapper> call, Throwable t) {
                if (callback != null) {
                    callback.failure(t);
                }
            }
        };

        // request type 1: get call
        if (1 == requestObj.requestType) {
            // Example: searchBy 3 reads userData.userID and calls getUserDataByUser; cases 1 to 4
            // all need userData to be non-null.
            switch (requestObj.searchBy) {
                case 1:
                    api.getUserDataById(requestObj.userData.id).enqueue(requestCallback);
                    break;
                case 2:
                    api.getUserDataByDevice(requestObj.userData.deviceID).enqueue(requestCallback);
                    break;
                case 3:
                    api.getUserDataByUser(requestObj.userData.userID).enqueue(requestCallback);
                    break;
                case 4:
                    api.getUserDataByToken(requestObj.userData.token).enqueue(requestCallback);
                    break;
                // Any other searchBy sends no request and never calls the callback, so the caller
                // gets no result at all.
                default:
                    break;
            }
        }
        else {
            // A wrong requestType is only logged; the callback is not invoked.
            Ln.e("Unexpected request type for get call: " + requestObj.requestType);
        }
    }

    public void putRequest(final UserDataRequest requestObj, final UserDataPutCallback callback) {
        // request type 2: put call
        if (2 == requestObj.requestType) {
            // Wraps the single record in a one-element list because the endpoint takes a list;
            // success receives the list the server returns.
            api.putUserData(Collections.singletonList(requestObj.userData)).enqueue(new Callback<List<UserData>>() {
                @Override
                public void onResponse(Call<List<UserData>> call, Response<List<UserData>> response) {
                    if (callback != null) {
                        if (response != null && response.isSuccessful()) {
                            callback.success(response.body());
                        }
                        else {
                            callback.failure(new Throwable("Unable to process the request. " + response));
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<UserData>> call, Throwable t) {
                    if (callback != null) {
                        callback.failure(t);
                    }
                }
            });
        }
        else {
            // As with get, a mismatched requestType only logs and leaves the callback uncalled.
            Ln.e("Unexpected request type for put call: " + requestObj.requestType);
        }
    }

    /**
     * Sends a list the caller built, without any requestType check, using the same success and
     * failure handling as putRequest.
     */
    public void putUserData(final List<UserData> data, final UserDataPutCallback callback) {

        api.putUserData(data).enqueue(new Callback<List<UserData>>() {
            @Override
            public void onResponse(Call<List<UserData>> call, Response<List<UserData>> response) {
                if (callback != null) {
                    if (response != null && response.isSuccessful()) {
                        callback.success(response.body());
                    }
                    else {
                        callback.failure(new Throwable("Unable to process the request. " + response));
                    }
                }
            }

            @Override
            public void onFailure(Call<List<UserData>> call, Throwable t) {
                if (callback != null) {
                    callback.failure(t);
                }
            }
        });
    }

    public void deleteRequest(final UserDataRequest requestObj, final UserDataDeleteCallback callback) {

        // request type 3: delete call
        if (3 == requestObj.requestType) {
            // Typed without a body type because the response body is never read; only whether the
            // status is successful matters.
            Callback deleteCallback = new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    if (callback != null) {
                        if (response != null && response.isSuccessful()) {
                            // Success hands over a newly built UserDataResponse whose responseType
                            // 3 marks a delete; no data from the server is passed on.
                            UserDataResponse userResponse = new UserDataResponse();
                            userResponse.responseType = 3;
                            callback.success(userResponse);
                        }
                        else {
                            callback.failure(new Throwable("Unable to process the request. " + response));
                        }
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    if (callback != null) {
                        callback.failure(t);
                    }
                }
            };

            switch (requestObj.searchBy) {
                case 1:
                    api.deleteUserDataByID(requestObj.userData.id).enqueue(deleteCallback);
                    break;
                case 2:
                    api.deleteUserDataByDevice(requestObj.userData.deviceID).enqueue(deleteCallback);
                    break;
                case 3:
                    api.deleteUserDataByUser(requestObj.userData.userID).enqueue(deleteCallback);
                    break;
                case 4:
                    api.deleteUserDataByToken(requestObj.userData.token).enqueue(deleteCallback);
                    break;
                default:
                    // Any other searchBy sends nothing and the callback is never called.
                    break;
            }
        }
        else {
            Ln.e("Unexpected request type for delete call: " + requestObj.requestType);
        }
    }

    @Override
    public void onResponse(Call<UserDataWrapper> call, Response<UserDataWrapper> response) {

        // Only a 2xx reply reaches the callback here; any other status calls neither success nor
        // failure.
        if (callback != null) {
            if (response != null && response.isSuccessful()) {
                callback.success(response.body());
            }
        }

    }

    @Override
    public void onFailure(Call<UserDataWrapper> call, Throwable t) {
        if (callback != null) {
            callback.failure(t);
        }
    }

    public interface UserDataGetCallback {
        void success(UserDataWrapper result);
        void failure(Throwable error);
    }

    /**
     * Used by both putRequest and putUserData; success receives the list returned by the server.
     */
    public interface UserDataPutCallback {
        void success(List<UserData> result);
        void failure(Throwable error);
    }

    /**
     * success receives a locally built response, not data from the server.
     */
    public interface UserDataDeleteCallback {
        void success(UserDataResponse result);
        void failure(Throwable error);
    }
}
