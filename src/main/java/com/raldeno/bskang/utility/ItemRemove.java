/*
 * Plain holder pairing the page number to request again with the items kept before it; nothing
 * checks or links the two values.
 */
package com.raldeno.bskang.utility;

import java.util.ArrayList;

/**
 * 类描述：删除列表某一项后，保留的数据以及需要重新请求的页码
 */
public class ItemRemove<T> {

	/** 需要重新请求的页码 */
	private int page;
	/** 删除项所在页之前保留的数据 */
	private ArrayList<T> listSave;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public ArrayList<T> getListSave() {
		return listSave;
	}

	public void setListSave(ArrayList<T> listSave) {
		this.listSave = listSave;
	}

}
