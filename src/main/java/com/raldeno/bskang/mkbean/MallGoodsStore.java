/*
 * Holds one saved goods entry as plain fields with getters and setters. Unlike MallGoods it does
 * not implement Serializable, so ObjectOutputStream rejects it with NotSerializableException.
 */
package com.raldeno.bskang.mkbean;

import java.math.BigDecimal;

/** 收藏的商品 */
public class MallGoodsStore {
	private String goodsStoreId;
	private String goodsId;
	private String goodsName;
	private String goodsImg;
	private BigDecimal goodsPrice;
	/**
	 * check and show start as false. isCheck and isShow follow the JavaBeans is-prefix for boolean
	 * getters, so bean introspection sees properties named check and show.
	 */
	private boolean check;
	private boolean show;

	public String getGoodsStoreId() {
		return goodsStoreId;
	}

	public void setGoodsStoreId(String goodsStoreId) {
		this.goodsStoreId = goodsStoreId;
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

	public String getGoodsImg() {
		return goodsImg;
	}

	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
	}

	public BigDecimal getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(BigDecimal goodsPrice) {
		this.goodsPrice = goodsPrice;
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
