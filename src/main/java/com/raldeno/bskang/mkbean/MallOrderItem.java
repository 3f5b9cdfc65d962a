/*
 * Holds one order line as plain fields, and is Serializable so it can be carried inside a
 * serialized MallOrder goodsList.
 */
package com.raldeno.bskang.mkbean;

import java.io.Serializable;
import java.math.BigDecimal;

/** 订单里的一件商品，评价时也存放评分和评价内容 */
public class MallOrderItem implements Serializable {
	private String goodsId;
	private String goodsName;
	private String thumbnailUrl;
	private String spec;
	/**
	 * No method multiplies price by quantity. A reader wanting that product, for example 12.50 × 3
	 * = 37.50, must compute it with BigDecimal.multiply.
	 */
	private BigDecimal price;
	private int quantity;
	/**
	 * score starts at 0 and content starts as null until set, and nothing here bounds score.
	 */
	private int score;
	private String content;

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

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
