package com.cymevio.service.request;

import java.util.HashMap;
import java.util.Map;

/**
 * Nearby places search around a point, in the given language when one is set.
 */
public class GoogleNearbyPlacesRequest implements Request {
	/**
	 * Search radius in metres; the web service needs a radius when no ranking is given.
	 */
	private static final int RADIUS_MTRS = 1000;

	public String location;
	public String language;

	@Override
	public Map<String, Object> getQueryMap() {
		Map<String,Object> params = new HashMap<>();
		params.put("location",location);
		// Left out for English, the web service's default.
		if (language != null) {
			params.put("language",language);
		}
		params.put("key","YOUR_GOOGLE_API_KEY");
		params.put("radius",RADIUS_MTRS);
		return params;
	}

	public GoogleNearbyPlacesRequest() {
	}
}
