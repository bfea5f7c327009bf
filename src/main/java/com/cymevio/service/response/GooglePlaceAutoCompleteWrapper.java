/*
 * Holds the autocomplete predictions from a place search response in one public field, with no
 * behaviour beyond storage.
 */
package com.cymevio.service.response;

import com.cymevio.pojo.GooglePlaceAutoComplete;

import java.util.List;

/**
 * Wrapper class to store result from
 * Google Place Autocomplete service
 */
public class GooglePlaceAutoCompleteWrapper {

    public List<GooglePlaceAutoComplete> predictions;

}
