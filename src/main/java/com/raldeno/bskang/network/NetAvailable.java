/*
 * Reports whether the device has an active network that is connected, using ConnectivityManager.
 */
package com.raldeno.bskang.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetAvailable {
	public static boolean isInternetAvailable(Context context) {
		boolean isNetWorkAvailable = false;
		try {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when no network is active, and that case counts as
			// unavailable.
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				isNetWorkAvailable = true;
			} else {
				isNetWorkAvailable = false;
			}
		} catch (Exception e) {
			isNetWorkAvailable = false;

		}
		return isNetWorkAvailable;

	}
}
