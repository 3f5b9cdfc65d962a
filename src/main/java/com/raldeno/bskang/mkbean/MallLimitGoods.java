/*
 * Holds the detail of one goods item: prices, stock, images, reviews and a countdown kept as
 * separate hour, minute and second fields. Every member is a plain field with a getter and setter,
 * and nothing here ticks or normalises the countdown. It does not implement Serializable, even
 * though its MallGoodsReview elements do, so it cannot go where Java serialization is required.
 */
package com.raldeno.bskang.mkbean;

import java.math.BigDecimal;
import java.util.ArrayList;

/** 限时抢购商品详情 */
public class MallLimitGoods {
	private String goodsId;
	private String shopId;
	private String name;
	private String thumbnailUrl;
	private String description;
	private BigDecimal price;
	private BigDecimal oldPrice;
	private BigDecimal postPrice;
	private int stock;
	/**
	 * stock holds a count and stockSpec holds text; the two are set separately and nothing keeps
	 * them consistent.
	 */
	private String stockSpec;
	private int salesCnt;
	private Integer reviewsCnt;
	private Integer useScore;
	/**
	 * hour, minute and second are three independent ints starting at 0, and nothing keeps minute
	 * or second under 60. A reader needing total seconds must compute it, for example 1 h 2 min 3
	 * s gives 1*3600 + 2*60 + 3 = 3723.
	 */
	private int hour;
	private int minute;
	private int second;
	/**
	 * The three lists start as null, and their getters return the stored list itself, so changes
	 * made through a returned list affect this object.
	 */
	private ArrayList<String> goodsImgList;
	private ArrayList<String> goodsDescImgList;
	private ArrayList<MallGoodsReview> goodsReviews;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public BigDecimal getPostPrice() {
		return postPrice;
	}

	public void setPostPrice(BigDecimal postPrice) {
		this.postPrice = postPrice;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public String getStockSpec() {
		return stockSpec;
	}

	public void setStockSpec(String stockSpec) {
		this.stockSpec = stockSpec;
	}

	public int getSalesCnt() {
		return salesCnt;
	}

	public void setSalesCnt(int salesCnt) {
		this.salesCnt = salesCnt;
	}

	public Integer getReviewsCnt() {
		return reviewsCnt;
	}

	public void setReviewsCnt(Integer reviewsCnt) {
		this.reviewsCnt = reviewsCnt;
	}

	public Integer getUseScore() {
		return useScore;
	}

	public void setUseScore(Integer useScore) {
		this.useScore = useScore;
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

	public ArrayList<String> getGoodsImgList() {
		return goodsImgList;
	}

	public void setGoodsImgList(ArrayList<String> goodsImgList) {
		this.goodsImgList = goodsImgList;
	}

	public ArrayList<String> getGoodsDescImgList() {
		return goodsDescImgList;
	}

	public void setGoodsDescImgList(ArrayList<String> goodsDescImgList) {
		this.goodsDescImgList = goodsDescImgList;
	}

	public ArrayList<MallGoodsReview> getGoodsReviews() {
		return goodsReviews;
	}

	public void setGoodsReviews(ArrayList<MallGoodsReview> goodsReviews) {
		this.goodsReviews = goodsReviews;
	}
}
