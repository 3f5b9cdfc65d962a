/*
 * Holds one customer-service entry with its ucode, nickname, avatar and score, plus check and show
 * flags. ChatActivity reads the "info" object of its chat-client response into this type and uses
 * the nickname and avatar.
 */
package com.raldeno.bskang.mkbean;

import java.math.BigDecimal;

/** 我的客服列表里的一项 */
public class KeFuBean {
	private String ucode;
	private String nick_name;
	private String avatar;
	/**
	 * BigDecimal keeps a decimal score exact; it stays null until set.
	 */
	private BigDecimal score;
	/**
	 * check and show are plain flags that start false.
	 */
	private boolean check;
	private boolean show;

	public String getUcode() {
		return ucode;
	}

	public void setUcode(String ucode) {
		this.ucode = ucode;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public BigDecimal getScore() {
		return score;
	}

	public void setScore(BigDecimal score) {
		this.score = score;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}
}
