// Stand-in for the WeChat open SDK's openapi.IWXAPI: the app's line to the WeChat app; only the
// members this app calls.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** WeChat's API level; pay needs at least 570425345. */
	int getWXAppSupportAPI();

	boolean sendReq(BaseReq req);

	/** Hands the answer that WeChat started the app with to the handler. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
