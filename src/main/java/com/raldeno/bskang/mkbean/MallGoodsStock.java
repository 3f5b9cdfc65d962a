/*
 * Holds one stock entry with its own spec, price and stock count, as plain fields with a getter
 * and setter each. It is Serializable so a MallGoods can carry a list of them.
 */
package com.raldeno.bskang.mkbean;

import java.io.Serializable;
import java.math.BigDecimal;

/** 商品的一个型号库存 */
public class MallGoodsStock implements Serializable {
	private String goodsId;
	private String shopId;
	private String spec;
	private BigDecimal price;
	private int stock;
	/**
	 * useScore is an Integer and starts as null, unlike stock, which starts at 0.
	 */
	private Integer useScore;
	/**
	 * check and edit are plain booleans that start false, and nothing here links them to each
	 * other or to stock.
	 */
	private boolean check;
	private boolean edit;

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

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public Integer getUseScore() {
		return useScore;
	}

	public void setUseScore(Integer useScore) {
		this.useScore = useScore;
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
