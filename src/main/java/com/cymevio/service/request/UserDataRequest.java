/*
 * Bundles a UserData record with an operation code and a search-key code so they can travel
 * together between Android components.
 */
package com.cymevio.service.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.cymevio.pojo.UserData;

public class UserDataRequest implements Parcelable {
	/**
	 * Operation codes for requestType; nothing in this class checks that a value is one of them.
	 */
	public static final int GET = 1;
	public static final int PUT = 2;
	public static final int DELETE = 3;

	public int requestType;
	public int searchBy;
	public UserData userData;
	/**
	 * Codes for searchBy; like the operation codes, they are not checked here.
	 */
	public static final int SEARCH_ID = 1;
	public static final int SEARCH_DEVICE = 2;
	public static final int SEARCH_USER = 3;
	public static final int SEARCH_TOKEN = 4;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Two ints, then the UserData, read back in the same order by the Parcel constructor.
		dest.writeInt(this.requestType);
		dest.writeInt(this.searchBy);
		dest.writeParcelable(this.userData, flags);
	}

	public UserDataRequest() {
	}

	protected UserDataRequest(Parcel in) {
		this.requestType = in.readInt();
		this.searchBy = in.readInt();
		this.userData = in.readParcelable(UserData.class.getClassLoader());
	}

	public static final Parcelable.Creator<UserDataRequest> CREATOR = new Parcelable.Creator<UserDataRequest>() {
		@Override
		public UserDataRequest createFromParcel(Parcel source) {
			return new UserDataRequest(source);
		}

		@Override
		public UserDataRequest[] newArray(int size) {
			return new UserDataRequest[size];
		}
	};
}
