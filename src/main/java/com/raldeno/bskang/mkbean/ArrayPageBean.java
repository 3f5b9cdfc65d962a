package com.raldeno.bskang.mkbean;

/** 分页列表的公共部分，存放当前页码和每页条数 */
public class ArrayPageBean {
	private int page;
	private int pageSize;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
