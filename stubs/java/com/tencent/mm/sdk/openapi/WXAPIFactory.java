// Stand-in for the WeChat open SDK's openapi.WXAPIFactory. Billing stand-in: there is no WeChat app
// and no payment. The line it makes plays the WeChat app: sendReq of a PayReq starts the app's
// <package>.wxapi.WXPayEntryActivity with the answer, and handleIntent hands that activity a PayResp
// (errCode, and the request's extData). The answer is -2 (cancelled by the user) unless a test has
// called setNextResult for the next payment. The mall learns of a payment only from the channel's
// notice, which a test plays (mallstub.ShopRoutes.channelPaid). Only the members this app calls,
// plus getLastReq and setNextResult.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	/** 微信支付所需的最低版本（Build.PAY_SUPPORTED_SDK_INT） */
	private static final int PAY_SUPPORTED_SDK_INT = 570425345;
	private static final String ERR_CODE = "errCode";
	private static final String EXT_DATA = "extData";
	private static final int CANCEL = -2;

	private static BaseReq lastReq;
	private static int nextResult = CANCEL;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				// Always true, and checkSignature goes unread; the WeChat SDK answers false when
				// WeChat is not installed.
				return true;
			}

			@Override
			public int getWXAppSupportAPI() {
				// Fixed; the WeChat SDK gives 0 without WeChat installed.
				return PAY_SUPPORTED_SDK_INT;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				lastReq = req;
				if (req instanceof PayReq) {
					String pkg = context.getPackageName();
					Intent answer = new Intent().setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"))
							.putExtra(ERR_CODE, nextResult).putExtra(EXT_DATA, ((PayReq) req).extData)
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					nextResult = CANCEL;
					context.startActivity(answer);
				}
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(ERR_CODE)) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(ERR_CODE, CANCEL);
				resp.extData = intent.getStringExtra(EXT_DATA);
				handler.onResp(resp);
				return true;
			}
		};
	}

	/** Test hook: the last request handed to WeChat (a PayReq for a payment), or null. */
	public static BaseReq getLastReq() {
		return lastReq;
	}

	/** Test hook: the errCode the next payment answers (0 paid, -1 failed); one payment only. */
	public static void setNextResult(int errCode) {
		nextResult = errCode;
	}
}
