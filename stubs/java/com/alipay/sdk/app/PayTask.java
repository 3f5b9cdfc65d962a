// Stand-in for the Alipay SDK's app.PayTask. Billing stand-in: no Alipay is reached and nothing is
// paid; pay() answers resultStatus 6001 (cancelled by the user) at once, unless a test has called
// setNextResult("9000" paid, "8000" being processed, "4000" failed) for the next payment.
// Only the members ALiPayUtility calls, plus setNextResult.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static String nextResult = "6001";

	public PayTask(Activity activity) {
	}

	/** Test hook: the resultStatus the next payment answers; one payment only. */
	public static void setNextResult(String resultStatus) {
		nextResult = resultStatus;
	}

	/**
	 * Pays the signed order; answers "resultStatus={code};memo={...};result={...}". Called off the
	 * main thread.
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		// Returns at once; Alipay's pay blocks through its payment screen.
		String status = nextResult;
		nextResult = "6001";
		String memo = "6001".equals(status) ? "用户中途取消" : "";
		String result = "9000".equals(status) ? orderInfo + "&success=\"true\"" : "";
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
	}
}
