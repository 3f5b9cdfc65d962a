/*
 * Holds the current page number of a paged list.
 */
package com.raldeno.bskang.mkbean;

/** 分页列表的公共部分，存放当前页码 */
public class ArrayPageBean {
	private int page;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
