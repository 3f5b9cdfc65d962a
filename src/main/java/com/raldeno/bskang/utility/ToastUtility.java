/*
 * Shows short toast messages through one shared static Toast. Any toast still on screen is
 * cancelled, so a new message replaces it instead of queueing behind it.
 */
package com.raldeno.bskang.utility;

import android.content.Context;
import android.widget.Toast;

public class ToastUtility {

	private static Context mContext;

	private static Toast mToast;

	public static void showToast(Context mContext, String desc) {
		ToastUtility.mContext = mContext;
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(ToastUtility.mContext, desc, Toast.LENGTH_SHORT);
		mToast.setText(desc);
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.show();
	}

	public static void cancelToast() {
		if (mToast != null) {
			mToast.cancel();
		}
	}
}
