/*
 * Holds one list entry that pairs a goods id and a shop id with display fields, two BigDecimal
 * prices, a status code and a countdown split into hour, minute and second ints. All members are
 * plain accessors, and the class is not Serializable.
 */
package com.raldeno.bskang.mkbean;

import java.math.BigDecimal;

/** 限时抢购列表里的一项 */
public class MallLimittime {
	private String limittimeId;
	private String goodsId;
	private String shopId;
	private String goodsName;
	private String imgurl;
	private String spec;
	private BigDecimal price;
	private BigDecimal oldPrice;
	private Integer useScore;
	/**
	 * status is a bare int code that starts at 0 when unset; this class defines no meaning for its
	 * values.
	 */
	private int status;
	/**
	 * As in MallLimitGoods, the countdown is three separate ints with no carrying. So 0 h 90 min 0
	 * s and 1 h 30 min 0 s are different states here, though both total 5400 seconds.
	 */
	private int hour;
	private int minute;
	private int second;

	public String getLimittimeId() {
		return limittimeId;
	}

	public void setLimittimeId(String limittimeId) {
		this.limittimeId = limittimeId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(BigDecimal oldPrice) {
		this.oldPrice = oldPrice;
	}

	public Integer getUseScore() {
		return useScore;
	}

	public void setUseScore(Integer useScore) {
		this.useScore = useScore;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public int getSecond() {
		return second;
	}

	public void setSecond(int second) {
		this.second = second;
	}
}
