/*
 * Wraps one list of MallCart entries; the list starts as null, and the getter returns the stored
 * list itself.
 */
package com.raldeno.bskang.mkbean;

import java.util.ArrayList;

/** 一个商铺的购物车 */
public class ShopCart {
	private ArrayList<MallCart> goodsList;

	public ArrayList<MallCart> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(ArrayList<MallCart> goodsList) {
		this.goodsList = goodsList;
	}
}
