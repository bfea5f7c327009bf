/*
 * Holds start and end coordinates as text and builds the parameters for a ride lookup between the
 * two points, adding a server token. Only the four coordinates are parcelled. The token is added
 * again each time getQueryMap runs.
 */
package com.cymevio.service.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class UberRequest implements Parcelable,Request {
	/**
	 * Kept as strings and passed through unchanged, so any formatting must happen before they are
	 * set.
	 */
	public String start_latitude;
	public String start_longitude;
	public String end_latitude;
	public String end_longitude;

	@Override
	public Map<String, Object> getQueryMap() {
		Map<String,Object> params = new HashMap<>();
		// All four keys are put even when a coordinate is null.
		params.put("start_latitude",start_latitude);
		params.put("start_longitude",start_longitude);
		params.put("end_latitude",end_latitude);
		params.put("end_longitude",end_longitude);
		params.put("server_token","YOUR_UBER_SERVER_TOKEN");

		return params;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.start_latitude);
		dest.writeString(this.start_longitude);
		dest.writeString(this.end_latitude);
		dest.writeString(this.end_longitude);
	}

	public UberRequest() {
	}

	protected UberRequest(Parcel in) {
		this.start_latitude = in.readString();
		this.start_longitude = in.readString();
		this.end_latitude = in.readString();
		this.end_longitude = in.readString();
	}

	public static final Parcelable.Creator<UberRequest> CREATOR = new Parcelable.Creator<UberRequest>() {
		@Override
		public UberRequest createFromParcel(Parcel source) {
			return new UberRequest(source);
		}

		@Override
		public UberRequest[] newArray(int size) {
			return new UberRequest[size];
		}
	};
}
