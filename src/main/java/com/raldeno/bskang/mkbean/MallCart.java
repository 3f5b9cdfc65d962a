/*
 * Holds one shopping-cart line: the goods' ids, name, thumbnail and spec, its price figures, count
 * and score use, and UI flags for checked and editing.
 */
package com.raldeno.bskang.mkbean;

import java.math.BigDecimal;

/** 购物车里的一件商品 */
public class MallCart {
	private String cartId;
	private String shopId;
	private String goodsId;
	private String goodsName;
	private String thumbnailUrl;
	private String spec;
	/**
	 * Both prices use BigDecimal so sums stay exact, and both are null until set.
	 */
	private BigDecimal price;
	private BigDecimal postPrice;
	/**
	 * count and use_score are Integer, so unlike the int fields they can be null and must be
	 * checked before unboxing.
	 */
	private Integer count;
	private Integer use_score;
	private int goodsStatus;
	/**
	 * check and edit start false.
	 */
	private boolean check;
	private boolean edit;

	public String getCartId() {
		return cartId;
	}

	public void setCartId(String cartId) {
		this.cartId = cartId;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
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

	public BigDecimal getPostPrice() {
		return postPrice;
	}

	public void setPostPrice(BigDecimal postPrice) {
		this.postPrice = postPrice;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public Integer getUse_score() {
		return use_score;
	}

	public void setUse_score(Integer use_score) {
		this.use_score = use_score;
	}

	public int getGoodsStatus() {
		return goodsStatus;
	}

	public void setGoodsStatus(int goodsStatus) {
		this.goodsStatus = goodsStatus;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public boolean isEdit() {
		return edit;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}
}
