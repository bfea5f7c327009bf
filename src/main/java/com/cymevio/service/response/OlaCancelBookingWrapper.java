/*
 * Holds the text, status, header and request type fields of a cancel-booking response.
 */
package com.cymevio.service.response;

/**
 * Wrapper class to store result from Ola cancel booking request
 */
public class OlaCancelBookingWrapper {

    public String text, status, header;
    public String request_type;

}
