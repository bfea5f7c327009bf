/*
 * Holds the list of nearby places from a search response in one public field, with no logic of its
 * own.
 */
package com.cymevio.service.response;

import com.cymevio.pojo.GoogleNearbyPlace;

import java.util.List;

/**
 * Wrapper class to store result from
 * Google nearby places search
 */
public class GoogleNearbyPlaceWrapper {

    public List<GoogleNearbyPlace> results;

}
