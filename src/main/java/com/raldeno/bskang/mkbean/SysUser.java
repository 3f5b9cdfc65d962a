/*
 * Holds one user's fields as Strings plus an int score. It is Serializable with no
 * serialVersionUID, so changing the fields changes the derived id and older serialized copies can
 * no longer be read.
 */
package com.raldeno.bskang.mkbean;

import java.io.Serializable;

/** 登录用户的信息 */
public class SysUser implements Serializable {
	private String ucode;
	private String phone;
	/**
	 * The value is kept exactly as set and is part of the serialized form, since the field is not
	 * transient.
	 */
	private String expressPasword;
	private String type;
	private String account;
	private String nickName;
	private String sex;
	private String avatar;
	private String avatarbig;
	/**
	 * score is an int starting at 0. type and sex are Strings, so their allowed values are not
	 * enforced here.
	 */
	private int score;

	public String getUcode() {
		return ucode;
	}

	public void setUcode(String ucode) {
		this.ucode = ucode;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getExpressPasword() {
		return expressPasword;
	}

	public void setExpressPasword(String expressPasword) {
		this.expressPasword = expressPasword;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatarbig() {
		return avatarbig;
	}

	public void setAvatarbig(String avatarbig) {
		this.avatarbig = avatarbig;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
