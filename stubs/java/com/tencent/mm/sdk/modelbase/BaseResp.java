// Stand-in for the WeChat open SDK's modelbase.BaseResp: WeChat's answer to a request; only what
// this app reads.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	/** 0 成功，-1 错误，-2 用户取消 */
	public int errCode;
}
