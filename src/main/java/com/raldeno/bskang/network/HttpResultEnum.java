/*
 * Maps the "status" string of a server reply to one of three outcomes, each with a readable
 * description; HttpTask switches on the result to choose its callback.
 */
package com.raldeno.bskang.network;

public enum HttpResultEnum {

	HTTP_UNKNOWN("-1", "未知的返回"),HTTP_FALSE("0", "获取数据错误"),HTTP_TRUE("1", "获取数据成功");
	private String status;
	private String description;

	private HttpResultEnum(String status, String description) {
		this.status = status;
		this.description = description;
	}

	/**
	 * Scans the constants for an exact string match and falls back to HTTP_UNKNOWN; for example
	 * "1" gives HTTP_TRUE, while "2" or null gives HTTP_UNKNOWN, because equals(null) is false.
	 */
	public static HttpResultEnum getHttpResultEnum(String status) {
		HttpResultEnum type = HTTP_UNKNOWN;
		for (HttpResultEnum resultEnum : HttpResultEnum.values()) {
			if (resultEnum.getStatus().equals(status)) {
				type = resultEnum;
				break;
			}
		}
		return type;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Changing a constant's status here also changes what getHttpResultEnum matches, for every
	 * caller, because enum constants are shared.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
