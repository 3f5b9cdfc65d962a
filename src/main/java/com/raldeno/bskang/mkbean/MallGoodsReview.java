/*
 * Holds one review as six plain fields with getters and setters, and is Serializable so it can
 * travel inside a serialized MallGoods review list.
 */
package com.raldeno.bskang.mkbean;

import java.io.Serializable;

/** 商品评价 */
public class MallGoodsReview implements Serializable {
	private String clientName;
	private String clientAvatar;
	/**
	 * score is an int, so an unset review reads 0, and no range is enforced here.
	 */
	private int score;
	private String spec;
	private String content;
	/**
	 * The add time is kept only as a String, so no date parsing or formatting happens in this
	 * class.
	 */
	private String formattedAddTime;

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getClientAvatar() {
		return clientAvatar;
	}

	public void setClientAvatar(String clientAvatar) {
		this.clientAvatar = clientAvatar;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFormattedAddTime() {
		return formattedAddTime;
	}

	public void setFormattedAddTime(String formattedAddTime) {
		this.formattedAddTime = formattedAddTime;
	}
}
