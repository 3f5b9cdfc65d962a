/*
 * Prepay order fields that the server returns and fastjson fills through the setters. They are
 * read through the getters to start a WeChat payment. pack stands in for the JSON field "package".
 */
package com.raldeno.bskang.wxapi;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 微信预支付订单信息：服务器统一下单后返回，用于发起微信支付
 */
public class WxPay {
	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	/**
	 * Kept as a String, so the value passes through exactly as the server sent it.
	 */
	private String timestamp;
	/** 服务器字段名为 package（Java 关键字） */
	private String pack;
	private String sign;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * The annotation on both the getter and the setter maps the JSON name package in both
	 * directions, for reading and for writing.
	 */
	@JSONField(name = "package")
	public String getPack() {
		return pack;
	}

	@JSONField(name = "package")
	public void setPack(String pack) {
		this.pack = pack;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
