package com.cymevio.ui.event;

import com.cymevio.pojo.GooglePlaceAutoComplete;

/**
 * Event: Published when a google place is selected.
 */
public class GooglePlaceSelectedEvent {

    /**
     * May be null; AddMyPlacesFragment then clears the chosen address.
     */
    public GooglePlaceAutoComplete place;

    public GooglePlaceSelectedEvent(GooglePlaceAutoComplete place) {
        this.place = place;
    }
}
