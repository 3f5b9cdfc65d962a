/*
 * Adds the list of order records to the fields inherited from ArrayPageBean, for orders fetched a
 * page at a time.
 */
package com.raldeno.bskang.mkbean;

import java.util.ArrayList;

/**
 * 存放订单列表这部分的信息
 */
public class OrderListInfoBean extends ArrayPageBean {
	private ArrayList<MallOrder> listItems;

	public ArrayList<MallOrder> getListItems() {
		return listItems;
	}

	public void setListItems(ArrayList<MallOrder> listItems) {
		this.listItems = listItems;
	}
}
