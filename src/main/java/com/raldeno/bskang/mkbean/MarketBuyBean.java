/*
 * Holds one item at buying time and is Serializable. It carries goods and cart ids, display
 * fields, two BigDecimal amounts, an int quantity and a nullable Integer score.
 */
package com.raldeno.bskang.mkbean;

import java.io.Serializable;
import java.math.BigDecimal;

/** 下单时的一件商品 */
public class MarketBuyBean implements Serializable {
	private String goodsId;
	private String cartid;
	private String name;
	private String thumbnailUrl;
	private String spec;
	private BigDecimal price;
	private BigDecimal postPrice;
	/**
	 * quantity starts at 0 when unset and is not bounded here.
	 */
	private int quantity;
	/**
	 * use_score keeps its underscore, so its accessors are getUse_score and setUse_score. Renaming
	 * the field or the accessors changes the property name that bean introspection sees.
	 */
	private Integer use_score;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getCartid() {
		return cartid;
	}

	public void setCartid(String cartid) {
		this.cartid = cartid;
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

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public Integer getUse_score() {
		return use_score;
	}

	public void setUse_score(Integer use_score) {
		this.use_score = use_score;
	}
}
