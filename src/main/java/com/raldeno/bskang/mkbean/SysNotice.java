/*
 * Holds one notice: a user code, an int type, content, an Integer dealFlag and a time String.
 */
package com.raldeno.bskang.mkbean;

/** 消息通知 */
public class SysNotice {
	private String ucode;
	private int type;
	private String content;
	/**
	 * dealFlag starts as null while type starts at 0, so unboxing getDealFlag() into an int before
	 * it is set throws NullPointerException.
	 */
	private Integer dealFlag;
	private String formattedRcdtime;

	public String getUcode() {
		return ucode;
	}

	public void setUcode(String ucode) {
		this.ucode = ucode;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getDealFlag() {
		return dealFlag;
	}

	public void setDealFlag(Integer dealFlag) {
		this.dealFlag = dealFlag;
	}

	public String getFormattedRcdtime() {
		return formattedRcdtime;
	}

	public void setFormattedRcdtime(String formattedRcdtime) {
		this.formattedRcdtime = formattedRcdtime;
	}
}
