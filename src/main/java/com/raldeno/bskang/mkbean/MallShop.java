/*
 * Holds only a shop id String with a getter and a setter.
 */
package com.raldeno.bskang.mkbean;

/** 商铺信息 */
public class MallShop {
	private String shopId;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
}
