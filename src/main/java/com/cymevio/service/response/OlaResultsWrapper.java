/*
 * Holds the ride categories list and a single ride estimate read from a ride estimate response.
 */
package com.cymevio.service.response;

import com.cymevio.pojo.local.OlaItinerary;

import java.util.List;

/**
 * Wrapper class to store result from Ola ride estimate request
 */
public class OlaResultsWrapper {

    public List<OlaItinerary> categories;

    public OlaItinerary.RideEstimate ride_estimate;
}
