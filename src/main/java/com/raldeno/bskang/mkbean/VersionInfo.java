/*
 * Holds an int statusType, which is 0 until set, and a url String; neither is validated here.
 */
package com.raldeno.bskang.mkbean;

/** 版本更新信息 */
public class VersionInfo {
	private int statusType;
	private String url;

	public int getStatusType() {
		return statusType;
	}

	public void setStatusType(int statusType) {
		this.statusType = statusType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
