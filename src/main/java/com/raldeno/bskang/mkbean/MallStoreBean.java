/*
 * Wraps the list of store records. The field is null until setListItems is called.
 */
package com.raldeno.bskang.mkbean;

import java.util.ArrayList;

public class MallStoreBean {
	private ArrayList<MallGoodsStore> listItems;

	public ArrayList<MallGoodsStore> getListItems() {
		return listItems;
	}

	public void setListItems(ArrayList<MallGoodsStore> listItems) {
		this.listItems = listItems;
	}

}
