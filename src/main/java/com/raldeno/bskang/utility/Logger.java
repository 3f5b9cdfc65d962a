package com.raldeno.bskang.utility;

import android.util.Log;

/**
 * 类描述：调试日志，统一使用一个tag
 */
public class Logger {

	/**
	 * Filter logcat by this tag to see every message from Logger.
	 */
	private static final String TAG = "BSKang";

	public static void d(String msg) {
		// Log refuses a null message, so null is printed as "null".
		Log.d(TAG, String.valueOf(msg));
	}

}
