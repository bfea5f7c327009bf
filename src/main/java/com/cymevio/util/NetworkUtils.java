/*
 * Static connectivity checks through ConnectivityManager: whether any network is active, whether
 * the mobile or Wi‑Fi network is connected, and a label for which type is available.
 */
package com.cymevio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	public static final String MY_CURRENT_LOCATION = "My Current Location";

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm =
		    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Null when no network is active; isConnectedOrConnecting means a network that is still
		// being set up already counts as connected.
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		/*if network not connected return false*/
		if (activeNetwork == null
				|| !activeNetwork.isConnectedOrConnecting()) {
			return false;
		}
		return true;
	}
	
	public static boolean isCellularConn(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// getNetworkInfo returns null on devices without this network type, which is reported as
		// not connected.
		return mobile != null && mobile.isConnected();
	}

	/**
	 * Handles a missing Wi‑Fi network type the same way isCellularConn handles a missing mobile
	 * one.
	 */
	public static boolean isWiFiConn(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifi != null && wifi.isConnected();
	}
	
	/**
	 * Checks availability, not an active connection, and prefers Wi‑Fi: with both available it
	 * returns "Wifi", with only mobile it returns "Cellular", and with neither it returns the
	 * empty string.
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		String networkTypeName = "";
		NetworkInfo type_wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo type_mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (type_wifi != null && type_wifi.isAvailable()) {
			networkTypeName = "Wifi";
		} else if (type_mobile != null && type_mobile.isAvailable()) {
			networkTypeName = "Cellular";
		}
		return networkTypeName;
	}
}
