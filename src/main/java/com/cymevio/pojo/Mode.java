/*
 * Names the transport modes as string constants and maps the four transit modes TRAM, SUBWAY, BUS
 * and FERRY to the integer route types 0, 1, 3 and 4, and back again. Every other mode, including
 * combined ones such as BUS_METRO, has no route type.
 */
package com.cymevio.pojo;

import java.util.ArrayList;
import java.util.List;

public class Mode {


    public static final String WALK = "WALK";
    public static final String BUS = "BUS";
    public static final String FERRY = "FERRY";
    /**
     * The value is "SUBWAY", not "METRO", so comparisons must use the constant and not the
     * constant's name.
     */
    public static final String METRO = "SUBWAY";
    public static final String TRAM = "TRAM";
    public static final String CAB = "CAB";
    public static final String RICK = "RICKSHAW";
    public static final String CAR = "CAR";
    public static final String BUS_METRO = "BUS_METRO";
    public static final String BUS_TRAM = "BUS_TRAM";
    public static final String METRO_BUS = "METRO_BUS";
    public static final String METRO_TRAM = "METRO_TRAM";
    public static final String TRAM_BUS = "TRAM_BUS";
    public static final String TRAM_METRO = "TRAM_METRO";
    public static final String FLIGHT = "FLIGHT";
    public static final String NATIONAL_TRAIN = "NATIONAL_TRAIN";
    public static final String ALL = "ALL";


    /**
     * Returns -1 for any mode without a route type; a null mode throws NullPointerException from
     * the string switch.
     */
    public static int getRouteTypeFromMode(String mode) {
        int routeType = -1;
        switch (mode) {
            case TRAM:
                routeType = 0;
                break;
            case METRO:
                routeType = 1;
                break;
            case BUS:
                routeType = 3;
                break;
            case FERRY:
                routeType = 4;
                break;
            default:
                break;
        }
        return routeType;
    }

    /**
     * Output order is fixed by the order of the checks, not by the input: ["BUS", "TRAM"] yields
     * [0, 3]. Repeated modes in the input still add each type at most once.
     */
    public static List<Integer> getRouteTypesFromModes(List<String> modes) {
        List<Integer> routeTypes = new ArrayList<>();
        if (modes.contains(TRAM)) {
            routeTypes.add(0);
        }
        if (modes.contains(METRO)) {
            routeTypes.add(1);
        }
        if (modes.contains(BUS)) {
            routeTypes.add(3);
        }
        if (modes.contains(FERRY)) {
            routeTypes.add(4);
        }
        return routeTypes;
    }

    /**
     * Inverse of getRouteTypeFromMode; returns null for any other value, including -1 and 2.
     */
    public static String getModeFromRouteType(int routeType) {
        String mode = null;
        if (0 == routeType) {
            mode = Mode.TRAM;
        } else if (1 == routeType) {
            mode = Mode.METRO;
        } else if (3 == routeType) {
            mode = Mode.BUS;
        } else if (4 == routeType) {
            mode = Mode.FERRY;
        }
        return mode;
    }

}
