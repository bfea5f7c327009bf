/*
 * Checks that a recent AtoBRequest wrapped in UserData and written with the shared JSONUtils
 * mapper can be read back into an equal request. The JSON it writes also carries a millis
 * property, which the request exposes only through a getter.
 */
package com.cymevio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cymevio.pojo.Stop;
import com.cymevio.pojo.UserData;
import com.cymevio.service.request.AtoBRequest;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class JSONUtilsTest {

    @Test
    public void storedRequestReadsBackDespiteReadOnlyMillis() throws Exception {
        AtoBRequest request = new AtoBRequest();
        request.fromStop = stop("s1", 19.07, 72.88);
        request.toStop = stop("s2", 18.52, 73.86);
        request.arriveBy = true;
        request.timeInMs = 1450000000000L;
        request.setModes(new ArrayList<>(Arrays.asList("BUS", "SUBWAY")));
        UserData stored = new UserData();
        stored.type = UserData.TYPE_RECENT;
        stored.subType = UserData.REQUEST_ATOB_ONLINE;
        stored.data = request;

        // Stored as UserDataDB stores it: the getter-only millis is written too.
        String json = JSONUtils.getObjectMapper().writeValueAsString(stored);
        // Proves the getter-only value really reaches the JSON, so the read below has to cope with
        // a property that has no field or setter behind it.
        assertTrue(json.contains("\"millis\":1450000000000"));

        // The cast throws ClassCastException unless the mapper rebuilds data as an AtoBRequest, so
        // this line also checks that the concrete type survives the round trip.
        AtoBRequest read = (AtoBRequest) JSONUtils.getObjectMapper().readValue(json, UserData.class).data;
        assertEquals(1450000000000L, read.getMillis());
        assertEquals("s2", read.toStop.stopId);
        // The list comparison is order-sensitive, so the modes must come back in the order they
        // were stored.
        assertEquals(Arrays.asList("BUS", "SUBWAY"), read.getModes());
    }

    private static Stop stop(String id, double lat, double lon) {
        Stop stop = new Stop();
        stop.stopId = id;
        stop.lat = lat;
        stop.lon = lon;
        return stop;
    }
}
