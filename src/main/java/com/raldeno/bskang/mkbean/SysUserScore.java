/*
 * Holds one record: an int type and flag, a nullable Integer score, a BigDecimal coin amount,
 * content and a time String. Nothing ties score and coin together.
 */
package com.raldeno.bskang.mkbean;

import java.math.BigDecimal;

/** 积分或钱包的一条记录 */
public class SysUserScore {
	private int type;
	private int flag;
	/**
	 * score and coin both start as null, and unboxing a null score into an int throws
	 * NullPointerException.
	 */
	private Integer score;
	private BigDecimal coin;
	private String content;
	private String formattedTime;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public BigDecimal getCoin() {
		return coin;
	}

	public void setCoin(BigDecimal coin) {
		this.coin = coin;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFormattedTime() {
		return formattedTime;
	}

	public void setFormattedTime(String formattedTime) {
		this.formattedTime = formattedTime;
	}
}
