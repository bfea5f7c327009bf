/*
 * Holds a journey search between two stops and turns it into query parameters for a trip-planning
 * call, filling a default for each optional field that is unset. Callers set the public fields and
 * call setModes, then call getQueryMap. uniqueId builds a key from the two stops. The Parcel
 * methods let the object move between Android components. getQueryMap can overwrite timeInMs, so
 * the time that gets parcelled depends on whether getQueryMap ran first.
 */
package com.cymevio.service.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.cymevio.pojo.Stop;
import com.cymevio.pojo.UserData;
import com.cymevio.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AtoBRequest implements Parcelable, UserData.UserDataInfo, Request {


	public static final String OPTIMIZE_QUICK = "QUICK";

	public Stop fromStop;

	public Stop toStop;

	public Boolean arriveBy;

	/**
	 * Starts at construction time; while arriveBy is null, getQueryMap refreshes it and getMillis
	 * ignores it.
	 */
	public Long timeInMs = System.currentTimeMillis();

	public String optimize;
	public Long maxWalkDistance;
	public String requestId;
	public String deviceId;
	public String mode;
	public String requestType;
	public boolean minTransfers = false;
	public int departureMinute;
	/**
	 * One list instance is kept, since setModes copies into it instead of replacing it; only the
	 * Parcel constructor swaps in a new list.
	 */
	private ArrayList<String> modes = new ArrayList<>();

	public AtoBRequest() {
	}

	@Override
	public Map<String, Object> getQueryMap() {
		// Both stops must be non-null; each is sent as its coordinates joined by a comma, e.g.
		// 12.9 and 77.6 give "12.9,77.6".
		Map<String, Object> params = new HashMap<>(15);
		params.put("fromPlace", fromStop.lat + "," + fromStop.lon);
		params.put("toPlace", toStop.lat + "," + toStop.lon);

		// With no arriveBy the search means "now": timeInMs is reset to the current time on the
		// object itself, not only in the map.
		if (arriveBy != null) {
			params.put("arriveBy", arriveBy);
		}else {
			timeInMs = System.currentTimeMillis();
		}

		if (timeInMs != null) params.put("timeInMs", timeInMs);

		// The selected modes are joined with "," by StringUtils.join, upper-cased, and WALK is
		// appended at the end.
		if(!modes.isEmpty()){
			params.put("mode",StringUtils.join(",",modes).toUpperCase(Locale.ROOT) + ",WALK");
		}
		if (optimize != null) {
			params.put("optimize", optimize);
		}else {
			params.put("optimize", OPTIMIZE_QUICK);
		}

		// Put after the modes list, so a non-null mode replaces the joined value under the same
		// key.
		if (mode != null) params.put("mode", mode);
		if (maxWalkDistance != null) params.put("maxWalkDistance", maxWalkDistance);

		//device and request ids
		
		if (deviceId != null && !deviceId.trim().isEmpty())
			params.put("did", deviceId);
		else
			params.put("did", "UNKNOWN");

		// requestId is put even when null, unlike the optional fields above.
		params.put("rid", requestId);

		// minTransfers raises the transfer penalty from 300 to 1200, four times the cost per
		// transfer.
		if(minTransfers){
			params.put("transferPenalty",1200);
		}else {
			params.put("transferPenalty",300);
		}

		params.put("cid", 123);

		params.put("check", false);

		params.put("callCount", 1);

		// Every search asks for five itineraries.
		params.put("numItineraries", 5);

		return params;
	}

	public ArrayList<String> getModes() {
		return modes;
	}

	/**
	 * Copies into the existing list, so later changes to the caller's list don't reach this
	 * request; null just empties it.
	 */
	public void setModes(ArrayList<String> modes) {
		this.modes.clear();
		if (modes != null){
			this.modes.addAll(modes);
		}
	}

	/**
	 * Same rule as getQueryMap: with no arriveBy this is the current time, otherwise the stored
	 * timeInMs.
	 */
	public long getMillis(){
		return arriveBy == null?System.currentTimeMillis():timeInMs;
	}

	/**
	 * Prefers each stop's id and falls back to its name when the id is null or empty; e.g. ids S1
	 * and S2 give S1_S2, and an empty from-id with the name Central gives Central_S2.
	 */
	@Override
	public String uniqueId() {
		String from;
		String to;
		if (fromStop.stopId != null && !fromStop.stopId.isEmpty())
			from = fromStop.stopId;
		else
			from = fromStop.stopName;

		if (toStop.stopId != null && !toStop.stopId.isEmpty())
			to = toStop.stopId;
		else
			to = toStop.stopName;

		return from+"_"+to;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the reads in the Parcel constructor field for field;
		// writeValue lets the boxed fields stay null.
		dest.writeParcelable(this.fromStop, flags);
		dest.writeParcelable(this.toStop, flags);
		dest.writeValue(this.arriveBy);
		dest.writeValue(this.timeInMs);
		dest.writeString(this.optimize);
		dest.writeValue(this.maxWalkDistance);
		dest.writeString(this.requestId);
		dest.writeString(this.deviceId);
		dest.writeString(this.mode);
		dest.writeString(this.requestType);
		dest.writeByte(this.minTransfers ? (byte) 1 : (byte) 0);
		dest.writeInt(this.departureMinute);
		dest.writeStringList(this.modes);
	}

	protected AtoBRequest(Parcel in) {
		this.fromStop = in.readParcelable(Stop.class.getClassLoader());
		this.toStop = in.readParcelable(Stop.class.getClassLoader());
		this.arriveBy = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.timeInMs = (Long) in.readValue(Long.class.getClassLoader());
		this.optimize = in.readString();
		this.maxWalkDistance = (Long) in.readValue(Long.class.getClassLoader());
		this.requestId = in.readString();
		this.deviceId = in.readString();
		this.mode = in.readString();
		this.requestType = in.readString();
		this.minTransfers = in.readByte() != 0;
		this.departureMinute = in.readInt();
		// Replaces the initial list with the one read from the parcel.
		this.modes = in.createStringArrayList();
	}

	/**
	 * Android uses this to rebuild instances from a Parcel; it hands off to the protected
	 * constructor.
	 */
	public static final Creator<AtoBRequest> CREATOR = new Creator<AtoBRequest>() {
		@Override
		public AtoBRequest createFromParcel(Parcel source) {
			return new AtoBRequest(source);
		}

		@Override
		public AtoBRequest[] newArray(int size) {
			return new AtoBRequest[size];
		}
	};
}
