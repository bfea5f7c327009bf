/*
 * Describes a timetable lookup for one stop and route in a given mode. The chosen time stays
 * private behind setMillis and getMillis. The object can be parcelled between Android components
 * and keyed by uniqueId.
 */
package com.cymevio.service.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.cymevio.pojo.Stop;
import com.cymevio.pojo.UserData;
import com.cymevio.pojo.local.TimetableRoute;

public class TimetableRequest implements Parcelable, UserData.UserDataInfo {

	private long timeInMs;
	/**
	 * A null arriveBy means "now": getMillis then ignores timeInMs and returns the current time.
	 */
	private Boolean arriveBy;

	public String mode;

	public TimetableRoute route;

	public Stop stop;

	public TimetableRequest() {

	}

	public long getMillis() {
		return arriveBy == null ? System.currentTimeMillis() : timeInMs;
	}

	/**
	 * A null arriveBy clears it but keeps the old timeInMs, which getMillis then ignores; a
	 * non-null value stores both.
	 */
	public void setMillis(long timeInMs, Boolean arriveBy) {

		if (arriveBy == null) {
			this.arriveBy = arriveBy;
		} else {
			this.timeInMs = timeInMs;
			this.arriveBy = arriveBy;
		}
	}

	public Boolean getArriveBy() {
		return arriveBy;
	}

	@Override
	public String uniqueId() {
		// mode, stop and route must be set; BUS in any letter case keys by route id, other modes
		// by route description, e.g. stop S1 and route 42 give S1_42.
		if (mode.equalsIgnoreCase("BUS"))
			return stop.stopId+"_"+route.routeId;
		else
			return stop.stopId+"_"+route.desc;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mode);
		dest.writeParcelable(this.stop, flags);
		dest.writeParcelable(this.route, flags);
		// Written in the order the Parcel constructor reads them: mode, stop, route, time,
		// arriveBy.
		dest.writeLong(this.timeInMs);
		dest.writeValue(this.arriveBy);
	}

	protected TimetableRequest(Parcel in) {
		this.mode = in.readString();
		this.stop = in.readParcelable(Stop.class.getClassLoader());
		this.route = in.readParcelable(TimetableRoute.class.getClassLoader());
		this.timeInMs = in.readLong();
		this.arriveBy = (Boolean) in.readValue(Boolean.class.getClassLoader());
	}

	public static final Creator<TimetableRequest> CREATOR = new Creator<TimetableRequest>() {
		@Override
		public TimetableRequest createFromParcel(Parcel source) {
			return new TimetableRequest(source);
		}

		@Override
		public TimetableRequest[] newArray(int size) {
			return new TimetableRequest[size];
		}
	};
}
