/*
 * Checks the mapping between Mode values and route type numbers both ways: METRO gives 1,
 * BUS_METRO gives -1, and route type 2 gives no mode.
 */
package com.cymevio.pojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class ModeTest {

    @Test
    public void modesAndRouteTypesMapBothWays() {
        assertEquals(1, Mode.getRouteTypeFromMode(Mode.METRO));
        assertEquals(-1, Mode.getRouteTypeFromMode(Mode.BUS_METRO));
        assertEquals(Mode.BUS, Mode.getModeFromRouteType(Mode.getRouteTypeFromMode(Mode.BUS)));
        assertNull(Mode.getModeFromRouteType(2));
    }

    @Test
    public void routeTypesKeepTheirOwnOrderAndDropUnknownModes() {
        // The repeated BUS adds no second entry and WALK adds none at all.
        assertEquals(Arrays.asList(0, 3), Mode.getRouteTypesFromModes(
                Arrays.asList(Mode.BUS, Mode.WALK, Mode.TRAM, Mode.BUS)));
    }
}
