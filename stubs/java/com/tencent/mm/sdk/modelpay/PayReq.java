// Stand-in for the WeChat open SDK's modelpay.PayReq: a payment request built from the server's
// prepay order; only the fields this app sets.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
	/** 原样带回给应用的数据 */
	public String extData;
}
