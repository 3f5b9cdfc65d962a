// Stand-in for the WeChat open SDK's openapi.WXAPIFactory. Billing stand-in: there is no WeChat app
// and no payment. The line it makes takes every request (sendReq answers true) and keeps the last one
// for tests (getLastReq); WeChat's answer would go to a WXPayEntryActivity, which this app does not
// have, so nothing is ever paid through it. Only the members this app calls, plus getLastReq.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
	/** 微信支付所需的最低版本（Build.PAY_SUPPORTED_SDK_INT） */
	private static final int PAY_SUPPORTED_SDK_INT = 570425345;

	private static BaseReq lastReq;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public int getWXAppSupportAPI() {
				return PAY_SUPPORTED_SDK_INT;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				lastReq = req;
				return true;
			}
		};
	}

	/** Test hook: the last request handed to WeChat (a PayReq for a payment), or null. */
	public static BaseReq getLastReq() {
		return lastReq;
	}
}
