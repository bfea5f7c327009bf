/*
 * Describes a train search between two stops so it can be parcelled between Android components and
 * keyed by uniqueId. It builds no query map. writeToParcel and the Parcel constructor handle the
 * fields in the same order.
 */
package com.cymevio.service.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.cymevio.pojo.Stop;
import com.cymevio.pojo.UserData;

public class NationalTrainAtoBRequest implements Parcelable, UserData.UserDataInfo {


	public Stop fromStop;

	public Stop toStop;

	/**
	 * Set when the object is constructed; nothing in this class updates it later.
	 */
	public Long timeInMs = System.currentTimeMillis();

	public String requestId;
	public String deviceId;
	public String mode;

	public NationalTrainAtoBRequest() {
	}


	/**
	 * Joins the two stop ids with an underscore, e.g. S1 and S2 give S1_S2; both stops must be
	 * set, and a null id shows up as the text "null".
	 */
	@Override
	public String uniqueId() {
		return fromStop.stopId+"_"+toStop.stopId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.fromStop, flags);
		dest.writeParcelable(this.toStop, flags);
		dest.writeValue(this.timeInMs);
		dest.writeString(this.requestId);
		dest.writeString(this.deviceId);
		dest.writeString(this.mode);
	}

	protected NationalTrainAtoBRequest(Parcel in) {
		this.fromStop = in.readParcelable(Stop.class.getClassLoader());
		this.toStop = in.readParcelable(Stop.class.getClassLoader());
		this.timeInMs = (Long) in.readValue(Long.class.getClassLoader());
		this.requestId = in.readString();
		this.deviceId = in.readString();
		this.mode = in.readString();
	}

	public static final Creator<NationalTrainAtoBRequest> CREATOR = new Creator<NationalTrainAtoBRequest>() {
		@Override
		public NationalTrainAtoBRequest createFromParcel(Parcel source) {
			return new NationalTrainAtoBRequest(source);
		}

		@Override
		public NationalTrainAtoBRequest[] newArray(int size) {
			return new NationalTrainAtoBRequest[size];
		}
	};
}
