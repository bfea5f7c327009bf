package com.cymevio.pojo.national;

import com.cymevio.pojo.UserData;

/**
 * The last GPS fix, kept as user data; updateTime is in milliseconds.
 */
public class GpsLocation implements UserData.UserDataInfo {
    public double lat;
    public double lon;
    public long updateTime;

    public GpsLocation() {
    }

    @Override
    public String uniqueId() {
        // One fixed id, so each fix replaces the one stored before it.
        return UserData.LOCATION;
    }
}
