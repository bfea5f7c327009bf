/*
 * Wraps one booking reference string as a Parcelable; pnr is the only value written and read back.
 */
package com.cymevio.service.request;

import android.os.Parcel;
import android.os.Parcelable;

public class PnrRequest implements Parcelable {

	public String pnr;

	public PnrRequest() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.pnr);
	}

	/**
	 * A null pnr survives the round trip through writeString and readString.
	 */
	protected PnrRequest(Parcel in) {
		this.pnr = in.readString();
	}

	public static final Parcelable.Creator<PnrRequest> CREATOR = new Parcelable.Creator<PnrRequest>() {
		@Override
		public PnrRequest createFromParcel(Parcel source) {
			return new PnrRequest(source);
		}

		@Override
		public PnrRequest[] newArray(int size) {
			return new PnrRequest[size];
		}
	};
}
