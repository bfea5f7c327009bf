/*
 * Holds the list of price estimates from a price estimate response in one field.
 */
package com.cymevio.service.response;

import com.cymevio.pojo.local.UberItinerary;

import java.util.List;

/**
 * Wrapper class to store result from Uber Price estimate endpoint
 */
public class UberWrapper {

    public List<UberItinerary> prices;

}
