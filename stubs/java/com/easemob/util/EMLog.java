// Stand-in for the Easemob chat SDK's util.EMLog: writes to the Android log; only the members this
// app calls.
package com.easemob.util;

import android.util.Log;

public class EMLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
