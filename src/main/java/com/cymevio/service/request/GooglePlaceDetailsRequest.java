/*
 * Holds a place id and builds the parameters for a place-details lookup, with a fixed key and
 * region "in". Only placeid goes into a Parcel, so getQueryMap adds the key and region again after
 * unparcelling.
 */
package com.cymevio.service.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class GooglePlaceDetailsRequest implements Parcelable,Request {
	public String placeid;

	@Override
	public Map<String, Object> getQueryMap() {
		Map<String,Object> params = new HashMap<>();
		// Put even when placeid is null.
		params.put("placeid",placeid);
		params.put("key","YOUR_GOOGLE_API_KEY");
		params.put("region","in");
		return params;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.placeid);
	}

	public GooglePlaceDetailsRequest() {
	}

	protected GooglePlaceDetailsRequest(Parcel in) {
		this.placeid = in.readString();
	}

	public static final Parcelable.Creator<GooglePlaceDetailsRequest> CREATOR = new Parcelable.Creator<GooglePlaceDetailsRequest>() {
		@Override
		public GooglePlaceDetailsRequest createFromParcel(Parcel source) {
			return new GooglePlaceDetailsRequest(source);
		}

		@Override
		public GooglePlaceDetailsRequest[] newArray(int size) {
			return new GooglePlaceDetailsRequest[size];
		}
	};
}
