package com.raldeno.bskang.wxapi;

/**
 * 微信支付结果枚举
 */
public enum WxPayEnum {

	CANCEL(-2, "用户取消"), ERROR(-1, "错误"), SUCCESS(0, "成功");

	// 编码
	private int errCode;
	// 描述
	private String description;

	/**
	 * 构造函数
	 * 
	 * @param errCode
	 *            编码
	 * @param description
	 *            描述
	 */
	private WxPayEnum(int errCode, String description) {

		this.errCode = errCode;
		this.description = description;
	}

	/**
	 * 返回枚举值
	 * 
	 * @param code
	 *            错误码
	 * @return 枚举值
	 */
	public static WxPayEnum getWxPay(int code) {

		int i = 0;
		WxPayEnum payEnum = ERROR;
		for (; i < WxPayEnum.values().length; i++) {
			WxPayEnum wxEnum = WxPayEnum.values()[i];
			if (code == wxEnum.getErrCode()) {
				payEnum = wxEnum;
				break;
			}
		}
		return payEnum;
	}

	/**
	 * 取得错误码
	 * 
	 * @return 错误码
	 */
	public int getErrCode() {

		return errCode;
	}

	/**
	 * 保存错误码
	 * 
	 * @param errCode
	 *            错误码
	 */
	public void setErrCode(int errCode) {

		this.errCode = errCode;
	}

	/**
	 * 取得描述信息
	 * 
	 * @return 描述信息
	 */
	public String getDescription() {

		return description;
	}

	/**
	 * 保存描述信息
	 * 
	 * @param description
	 *            描述信息
	 */
	public void setDescription(String description) {

		this.description = description;
	}
}
