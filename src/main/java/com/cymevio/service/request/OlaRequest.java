/*
 * Holds pickup and drop coordinates plus ride options and turns the fields that are set into query
 * parameters. It can be parcelled between Android components. writeToParcel and the Parcel
 * constructor handle every field in the same order.
 */
package com.cymevio.service.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.cymevio.pojo.UserData;

import java.util.HashMap;
import java.util.Map;

public class OlaRequest implements Parcelable, UserData.UserDataInfo,Request {

	/**
	 * Boxed, so an unset coordinate stays null and is left out of the query map instead of being
	 * sent as 0.
	 */
	public Float pickup_lat;

	public Float pickup_lng;

	public Float drop_lat;

	public Float drop_lng;

	public String category;
	public String pickup_mode;
	public String crn;

	public OlaRequest() {
	}


	@Override

		public Map<String, Object> getQueryMap() {
			// Each field is added only when non-null, so a request with nothing set gives an empty
			// map.
			Map<String, Object> params = new HashMap<>(15);

			if (pickup_lat != null) params.put("pickup_lat", pickup_lat);
			if (pickup_lng != null) params.put("pickup_lng", pickup_lng);
			if (drop_lat != null) params.put("drop_lat", drop_lat);
			if (drop_lng != null) params.put("drop_lng", drop_lng);
			if (category != null) params.put("category", category);
			if (pickup_mode != null) params.put("pickup_mode", pickup_mode);
			if (crn != null) params.put("crn", crn);

			return params;
		}


	/**
	 * Returns null for every instance, so these requests have no key built from their contents.
	 */
	@Override
		public String uniqueId() {
			return null;
		}


	@Override
		public int describeContents() {
			return 0;
		}

	@Override
		public void writeToParcel(Parcel dest, int flags) {
			// writeValue keeps null Floats null across the parcel, matching the readValue casts in
			// the constructor.
			dest.writeValue(this.pickup_lat);
			dest.writeValue(this.pickup_lng);
			dest.writeValue(this.drop_lat);
			dest.writeValue(this.drop_lng);
			dest.writeString(this.category);
			dest.writeString(this.pickup_mode);
			dest.writeString(this.crn);
		}

		protected OlaRequest(Parcel in) {
			this.pickup_lat = (Float) in.readValue(Float.class.getClassLoader());
			this.pickup_lng = (Float) in.readValue(Float.class.getClassLoader());
			this.drop_lat = (Float) in.readValue(Float.class.getClassLoader());
			this.drop_lng = (Float) in.readValue(Float.class.getClassLoader());
			// Strings are read with readString, which brings back a null written by writeString.
			this.category = in.readString();
			this.pickup_mode = in.readString();
			this.crn = in.readString();
		}

		public static final Creator<OlaRequest> CREATOR = new Creator<OlaRequest>() {
			@Override
			public OlaRequest createFromParcel(Parcel source) {
				return new OlaRequest(source);
			}

		@Override
		public OlaRequest[] newArray(int size) {
			return new OlaRequest[size];
		}
	};
}
