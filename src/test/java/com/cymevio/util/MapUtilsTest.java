package com.cymevio.util;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.junit.Test;

public class MapUtilsTest {

    @Test
    public void distanceIsGreatCircleKilometres() {
        // One degree along the equator is 111.19 km; at 60 degrees north it is about half that.
        assertEquals(111.19, MapUtils.distance(0, 0, 0, 1), 0.01);
        assertEquals(55.6, MapUtils.distance(60, 10, 60, 11), 0.1);
    }

    @Test
    public void decodesEncodedPolyline() {
        // The worked example of the encoded polyline format.
        List<LatLng> points = MapUtils.decodePoly("_p~iF~ps|U_ulLnnqC_mqNvxq`@");
        assertEquals(3, points.size());
        assertEquals(38.5, points.get(0).latitude, 1e-9);
        assertEquals(-120.2, points.get(0).longitude, 1e-9);
        assertEquals(40.7, points.get(1).latitude, 1e-9);
        assertEquals(-120.95, points.get(1).longitude, 1e-9);
        assertEquals(43.252, points.get(2).latitude, 1e-9);
        assertEquals(-126.453, points.get(2).longitude, 1e-9);
    }
}
