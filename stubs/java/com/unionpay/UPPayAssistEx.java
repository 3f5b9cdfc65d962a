// Stand-in for the UnionPay plugin's UPPayAssistEx: opens the plugin's pay screen for a transaction
// number (tn); the screen answers the calling activity's onActivityResult with a "pay_result" extra.
// Only the members this app calls.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	/** 支付界面的请求码 */
	private static final int PAY_REQUEST_CODE = 10;

	/**
	 * @param mode "00" production, "01" test
	 */
	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, PAY_REQUEST_CODE);
	}
}
