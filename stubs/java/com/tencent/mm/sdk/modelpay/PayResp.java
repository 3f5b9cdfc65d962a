// Stand-in for the WeChat open SDK's modelpay.PayResp: WeChat's answer to a PayReq.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
	/** 请求里的 extData，原样带回 */
	public String extData;
}
