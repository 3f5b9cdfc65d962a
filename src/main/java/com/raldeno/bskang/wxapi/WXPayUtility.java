/*
 * Validates a prepay order and hands it to the installed WeChat app as a payment request. The
 * constructor creates the SDK handle and registers APP_ID. WXPay then checks that payment is
 * supported, rejects a null order and verifies the required fields, showing a toast for the first
 * problem it finds. A PayReq is built and sent only when every check passes.
 */
package com.raldeno.bskang.wxapi;

import android.content.Context;
import android.util.Log;

import com.raldeno.bskang.utility.ToastUtility;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayUtility {
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private Context context;
	private IWXAPI api;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public WXPayUtility(Context context) {
		// 将该app注册到微信
		api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(APP_ID);
		this.context = context;
	}

	/**
	 * 微信支付
	 * 
	 * @param resultBean
	 *            微信支付预支付订单信息
	 * @param orderId
	 *            订单ID（唯一标识）
	 */
	public void WXPay(WxPay resultBean, String orderId) {
		// 判断微信版本是否支持支付
		boolean mIsWXPay = api.getWXAppSupportAPI() >= 570425345;
		if (mIsWXPay) {
			if (resultBean != null) {
				// Fields are checked in the order appId, partnerId, prepayId, nonceStr, timestamp,
				// package, sign, and only the first empty one is reported. For example, an order
				// missing both prepayId and sign shows only the prepayId toast.
				if (resultBean.getAppid() == null
						|| resultBean.getAppid().length() == 0) {

					ToastUtility.showToast(context, "appId为空");
				} else if (resultBean.getPartnerid() == null
						|| resultBean.getPartnerid().length() == 0) {
					ToastUtility.showToast(context, "partnerId为空");
				} else if (resultBean.getPrepayid() == null
						|| resultBean.getPrepayid().length() == 0) {
					ToastUtility.showToast(context, "prepayId为空");
				} else if (resultBean.getNoncestr() == null
						|| resultBean.getNoncestr().length() == 0) {
					ToastUtility.showToast(context, "nonceStr为空");
				} else if (resultBean.getTimestamp() == null
						|| resultBean.getTimestamp().length() == 0) {
					ToastUtility.showToast(context, "timeStamp为空");
				} else if (resultBean.getPack() == null
						|| resultBean.getPack().length() == 0) {
					ToastUtility.showToast(context, "packageValue为空");
				} else if (resultBean.getSign() == null
						|| resultBean.getSign().length() == 0) {
					ToastUtility.showToast(context, "sign为空");
				} else {
					PayReq req = new PayReq();
					req.appId = resultBean.getAppid();
					req.partnerId = resultBean.getPartnerid();
					req.prepayId = resultBean.getPrepayid();
					req.nonceStr = resultBean.getNoncestr();
					req.timeStamp = resultBean.getTimestamp();
					req.packageValue = resultBean.getPack();
					req.sign = resultBean.getSign();
					// orderId is copied into extData without validation, so a null or empty id is
					// passed on as is.
					req.extData = orderId;
					api.sendReq(req);
					Log.d("zq", resultBean.getAppid());
				}
			} else {
				Log.d("PAY_GET", "服务器请求错误");
				ToastUtility.showToast(context, "服务器请求错误");
			}
		} else {
			ToastUtility.showToast(context, "您当前的版本不支持微信支付");
		}

	}
}
