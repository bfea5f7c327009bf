package com.cymevio.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The one ObjectMapper shared by the stored user data and the server calls. Unknown properties
 * are skipped: stored requests carry read-only values such as millis, and server replies carry
 * fields the POJOs do not hold.
 */
public class JSONUtils {
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static ObjectMapper getObjectMapper() {
        return OBJECT_MAPPER;
    }
}
