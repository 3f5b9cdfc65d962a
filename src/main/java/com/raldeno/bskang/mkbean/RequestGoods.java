/*
 * Holds the goods id, cart id, spec and quantity for one item as plain accessors, and is not
 * Serializable.
 */
package com.raldeno.bskang.mkbean;

/** 提交订单时上传的一件商品 */
public class RequestGoods {
	private String goodsId;
	private String cartId;
	private String spec;
	/**
	 * quantity starts at 0 if never set.
	 */
	private int quantity;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getCartId() {
		return cartId;
	}

	public void setCartId(String cartId) {
		this.cartId = cartId;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
