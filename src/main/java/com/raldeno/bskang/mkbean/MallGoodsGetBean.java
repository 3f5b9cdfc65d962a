/*
 * Adds a list of goods records to the fields inherited from ArrayPageBean, for goods lists fetched
 * a page at a time.
 */
package com.raldeno.bskang.mkbean;

import java.util.ArrayList;

/** 用来获取商品信息列表 */

public class MallGoodsGetBean extends ArrayPageBean{
	private  ArrayList<MallGoods> listItems  ;

	public ArrayList<MallGoods> getListItems() {
		return listItems;
	}

	public void setListItems(ArrayList<MallGoods> listItems) {
		this.listItems = listItems;
	} 
}
