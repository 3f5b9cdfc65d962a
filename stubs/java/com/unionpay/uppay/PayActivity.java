// Stand-in for the UnionPay plugin's uppay.PayActivity, the pay screen. Billing stand-in: no bank is
// reached and nothing is paid; it answers "pay_result" = "cancel" at once, unless a test has called
// setNextResult("success" or "fail") for the next payment.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	private static String nextResult = "cancel";

	/** Test hook: what the next payment answers ("success", "fail" or "cancel"); one payment only. */
	public static void setNextResult(String result) {
		nextResult = result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", nextResult);
		nextResult = "cancel";
		setResult(RESULT_OK, data);
		finish();
	}
}
