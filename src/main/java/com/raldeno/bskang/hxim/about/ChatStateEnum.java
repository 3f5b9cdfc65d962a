/*
 * Maps the integer chat codes 0 to 3 to chat kinds (unknown, one-to-one, group, chat room), each
 * with a display description. getChatState turns a received code back into a constant.
 */
package com.raldeno.bskang.hxim.about;

public enum ChatStateEnum {
	UNKNOWN(0, "未知"), PERSON(1, "个人聊天"), GROUP(2, "群聊"), ROOM(3, "聊天室");

	private int type;
	private String description;

	private ChatStateEnum(int type, String description) {
		this.type = type;
		this.description = description;
	}

	/**
	 * Scans values() in declaration order and returns the first constant whose type equals
	 * chatCode. Any code with no match, for example 7 or -1, falls back to UNKNOWN, so the result
	 * is never null.
	 */
	public static ChatStateEnum getChatState(int chatCode) {
		ChatStateEnum stateEnum = ChatStateEnum.UNKNOWN;
		for (ChatStateEnum nowState : values()) {
			if (chatCode == nowState.getType()) {
				stateEnum = nowState;
				break;
			}
		}
		return stateEnum;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
