/*
 * Wraps the list of goods records returned for a goods query. The field is null until it is set.
 */
package com.raldeno.bskang.mkbean;

import java.util.ArrayList;

/** 存放商品返回数据的 */

public class MallGoodsBean {
	private  ArrayList<MallGoods> listItems  ;

	public ArrayList<MallGoods> getListItems() {
		return listItems;
	}

	public void setListItems(ArrayList<MallGoods> listItems) {
		this.listItems = listItems;
	}
}
