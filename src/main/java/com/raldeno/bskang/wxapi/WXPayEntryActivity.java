/*
 * WeChat opens this screen with the payment result. handleIntent passes that result to onResp.
 * onResp picks a message or the success screen from the error code and from the order id in the
 * intent kept by MkBroadReceiver, then closes the screen. onReq does nothing.
 */
package com.raldeno.bskang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.raldeno.bskang.mkbroad.MkBroadReceiver;
import com.raldeno.bskang.mkmain.actiity.MkPaySuccessActivity;
import com.raldeno.bskang.utility.ToastUtility;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：微信带着支付结果打开本页；支付前发出的 PAY_SUCCESS 广播里的 intentName
 * 是订单号，充值时为 "RECH"
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handleIntent reads the result out of the launching intent and calls back onReq or onResp
		// on this activity.
		WXAPIFactory.createWXAPI(this, WXPayUtility.APP_ID).handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		WxPayEnum payEnum = WxPayEnum.getWxPay(resp.errCode);
		Intent payIntent = MkBroadReceiver.getIntent();
		// If no broadcast intent was kept, orderId stays null. The non-success and "RECH" branches
		// still work, but the success screen then gets a null order id.
		String orderId = payIntent == null ? null : payIntent.getStringExtra(MkBroadReceiver.INTENT_NAME);
		if (payEnum != WxPayEnum.SUCCESS) {
			ToastUtility.showToast(this, payEnum.getDescription());
		} else if ("RECH".equals(orderId)) {
			ToastUtility.showToast(this, "充值成功");
		} else {
			Intent intent = new Intent();
			intent.setClass(this, MkPaySuccessActivity.class);
			intent.putExtra(MkPaySuccessActivity.ORDER_ID, orderId);
			startActivity(intent);
		}
		// Every branch ends here, so the screen never stays open after a result.
		finish();
	}
}
