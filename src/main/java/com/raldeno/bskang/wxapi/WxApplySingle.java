/*
 * Lazily created singleton that holds the type and order id of the current WeChat payment; it only
 * has setters.
 */
package com.raldeno.bskang.wxapi;

/**
 * 当前进行中的微信支付：支付类型与订单号（单例）
 */
public class WxApplySingle {
	private static WxApplySingle instance;

	private String type;
	private String orderId;

	private WxApplySingle() {
	}

	/**
	 * synchronized so that two threads racing on the first call still share a single instance.
	 */
	public static synchronized WxApplySingle getInstance() {
		if (instance == null) {
			instance = new WxApplySingle();
		}
		return instance;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
