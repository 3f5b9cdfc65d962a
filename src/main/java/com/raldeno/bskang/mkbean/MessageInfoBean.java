package com.raldeno.bskang.mkbean;

import java.util.ArrayList;

/** 存放信息列表这部分的信息 */

public class MessageInfoBean extends ArrayPageBean{
	/**
	 * One page of notices; the paging fields come from ArrayPageBean.
	 */
	private ArrayList<SysNotice> listItems ;

	public ArrayList<SysNotice> getListItems() {
		return listItems;
	}

	public void setListItems(ArrayList<SysNotice> listItems) {
		this.listItems = listItems;
	}
}
