/*
 * A shared contract for requests that can express themselves as query parameters.
 */
package com.cymevio.service.request;

import java.util.Map;

public interface Request {
	Map<String, Object> getQueryMap();
}
