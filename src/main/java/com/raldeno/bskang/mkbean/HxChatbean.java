/*
 * Holds a chat partner's ucode and nickname as plain values.
 */
package com.raldeno.bskang.mkbean;

/** 客服聊天对象的信息 */
public class HxChatbean {
	private String ucode;
	private String nickName;

	public String getUcode() {
		return ucode;
	}

	public void setUcode(String ucode) {
		this.ucode = ucode;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
