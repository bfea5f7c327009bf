/*
 * Holds a list of user data entries in a single public field.
 */
package com.cymevio.service.response;

import com.cymevio.pojo.UserData;

import java.util.List;

/**
 * Wrapper class to store a list of user data
 */
public class UserDataWrapper {

    public List<UserData> userData;
}
