/*
 * Holds the list of headline news items. The field is null until setListItems is called.
 */
package com.raldeno.bskang.mkbean;

import java.util.ArrayList;

/** 存放头条的变量 */

public class HeadNewsBean {
	private ArrayList<SysNews> listItems ;

	public ArrayList<SysNews> getListItems() {
		return listItems;
	}

	public void setListItems(ArrayList<SysNews> listItems) {
		this.listItems = listItems;
	}
}
