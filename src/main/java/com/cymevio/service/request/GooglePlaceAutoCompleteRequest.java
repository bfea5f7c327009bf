/*
 * Carries a place-search text and builds the parameters for an autocomplete lookup, limited to
 * country "in" and biased toward the current region's circle. Only the query is parcelled. The key
 * and the location are added again each time getQueryMap runs.
 */
package com.cymevio.service.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.cymevio.pojo.local.Region;

import java.util.HashMap;
import java.util.Map;

public class GooglePlaceAutoCompleteRequest implements Parcelable,Request {
	public String query;

	@Override
	public Map<String, Object> getQueryMap() {
		Map<String,Object> params = new HashMap<>();
		params.put("input",query);
		params.put("key","YOUR_GOOGLE_API_KEY");
		params.put("components","country:in");
		// The region is read at call time, so switching regions changes the next map; the center
		// is sent as "lat,lon" and radiusMtrs as the radius.
		Region.Bounds bounds = Region.getCurrRegion().bounds;
		String center = ""+bounds.lat+","+bounds.lon;
		params.put("location",center);
		params.put("radius",bounds.radiusMtrs);
		return params;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.query);
	}

	public GooglePlaceAutoCompleteRequest() {
	}

	protected GooglePlaceAutoCompleteRequest(Parcel in) {
		this.query = in.readString();
	}

	public static final Parcelable.Creator<GooglePlaceAutoCompleteRequest> CREATOR = new Parcelable.Creator<GooglePlaceAutoCompleteRequest>() {
		@Override
		public GooglePlaceAutoCompleteRequest createFromParcel(Parcel source) {
			return new GooglePlaceAutoCompleteRequest(source);
		}

		@Override
		public GooglePlaceAutoCompleteRequest[] newArray(int size) {
			return new GooglePlaceAutoCompleteRequest[size];
		}
	};
}
