/*
 * Pairs an integer response type code with a list of user data entries.
 */
package com.cymevio.service.response;

import com.cymevio.pojo.UserData;

import java.util.List;

public class UserDataResponse {

    public int responseType;
    public List<UserData> userData;
}
