/*
 * Holds one goods record as plain fields, each with a getter and a setter. No method here checks
 * or derives a value, so any rule on the data has to be kept by the code that fills or reads it.
 * The class is Serializable, and so is each list element type it names: MallGoodsReview, Player,
 * MallGoodsStock and SpecModel. ArrayList, String and BigDecimal are Serializable as well, so the
 * whole object graph can go through Java serialization. No serialVersionUID is declared, so the
 * runtime derives one from the class shape, and changing a field or a non-private method makes
 * older serialized copies fail with InvalidClassException.
 */
package com.raldeno.bskang.mkbean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/** 商品信息 */
public class MallGoods implements Serializable {
	private String goodsId;
	private String shopId;
	private String categoryId;
	/**
	 * The primitive int fields read 0 until they are set, so 0 cannot be told apart from a value
	 * that was never supplied. The Integer fields reviewsCnt and useScore start as null instead.
	 */
	private int tagId;
	private String name;
	/**
	 * These three amounts are BigDecimal so decimal values stay exact. equals also compares scale,
	 * so new BigDecimal("2.0") and new BigDecimal("2.00") are not equal, while compareTo returns 0
	 * for them.
	 */
	private BigDecimal marketPrice;
	private BigDecimal price;
	private BigDecimal postPrice;
	private int stock;
	private String thumbnailUrl;
	private String description;
	private int status;
	private int salesCnt;
	private Integer reviewsCnt;
	private String addid;
	private String updateid;
	private String remark;
	private Integer useScore;
	private int saleStatus;
	private String keyWord;
	private int storedFlag;
	private String shopTel;
	private String shopAccount;
	/**
	 * distance, lng and lat are Strings, so any arithmetic needs parsing first, and parsing fails
	 * with NumberFormatException on text that is not a number.
	 */
	private String distance;
	private String lng;
	private String lat;
	private String shopAddress;
	/**
	 * Each list field starts as null and stays null until its setter runs, so readers must check
	 * for null before iterating.
	 */
	private ArrayList<String> goodsImgList;
	private ArrayList<String> goodsDescImgList;
	private ArrayList<MallGoodsReview> goodsReviews;
	private ArrayList<Player> goodsVoiceList;
	private ArrayList<MallGoodsStock> stockList;
	private ArrayList<SpecModel> listSpecModel;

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

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public int getTagId() {
		return tagId;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BigDecimal getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(BigDecimal marketPrice) {
		this.marketPrice = marketPrice;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getSalesCnt() {
		return salesCnt;
	}

	public void setSalesCnt(int salesCnt) {
		this.salesCnt = salesCnt;
	}

	/**
	 * Returns the boxed value as it is; assigning it to an int while it is still null throws
	 * NullPointerException.
	 */
	public Integer getReviewsCnt() {
		return reviewsCnt;
	}

	public void setReviewsCnt(Integer reviewsCnt) {
		this.reviewsCnt = reviewsCnt;
	}

	public String getAddid() {
		return addid;
	}

	public void setAddid(String addid) {
		this.addid = addid;
	}

	public String getUpdateid() {
		return updateid;
	}

	public void setUpdateid(String updateid) {
		this.updateid = updateid;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getUseScore() {
		return useScore;
	}

	public void setUseScore(Integer useScore) {
		this.useScore = useScore;
	}

	public int getSaleStatus() {
		return saleStatus;
	}

	public void setSaleStatus(int saleStatus) {
		this.saleStatus = saleStatus;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public int getStoredFlag() {
		return storedFlag;
	}

	public void setStoredFlag(int storedFlag) {
		this.storedFlag = storedFlag;
	}

	public String getShopTel() {
		return shopTel;
	}

	public void setShopTel(String shopTel) {
		this.shopTel = shopTel;
	}

	public String getShopAccount() {
		return shopAccount;
	}

	public void setShopAccount(String shopAccount) {
		this.shopAccount = shopAccount;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	/**
	 * Hands out the stored list itself rather than a copy, so adding to or clearing the returned
	 * list changes this object.
	 */
	public ArrayList<String> getGoodsImgList() {
		return goodsImgList;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show
	 * through this object.
	 */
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

	public ArrayList<Player> getGoodsVoiceList() {
		return goodsVoiceList;
	}

	public void setGoodsVoiceList(ArrayList<Player> goodsVoiceList) {
		this.goodsVoiceList = goodsVoiceList;
	}

	public ArrayList<MallGoodsStock> getStockList() {
		return stockList;
	}

	public void setStockList(ArrayList<MallGoodsStock> stockList) {
		this.stockList = stockList;
	}

	public ArrayList<SpecModel> getListSpecModel() {
		return listSpecModel;
	}

	public void setListSpecModel(ArrayList<SpecModel> listSpecModel) {
		this.listSpecModel = listSpecModel;
	}
}
