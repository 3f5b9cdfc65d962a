/*
 * Bundles the state of one order list tab: the page reached, the order state the tab filters on, a
 * loading flag, the loaded orders, and the adapter and pull-to-refresh view that show them.
 * Storing the views beside the data lets code that finds a tab's bean update its list and refresh
 * control directly.
 */
package com.raldeno.bskang.mkbean;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.bskang.mkmain.adapter.MkOrderListAdapter;
import com.raldeno.bskang.mksenum.MkOrderStateEnum;

import java.util.ArrayList;

/** 存储订单列表里面的变量 */

public class OrderListBean {
	/**
	 * Boxed Integer, so page is null until setPage is called. Unboxing it before then, for example
	 * page + 1, throws a NullPointerException.
	 */
	private Integer page;
	
	private MkOrderStateEnum pageEnum;
	
	/**
	 * Starts as false. Only the callers decide what a true value means for loading.
	 */
	private boolean isLoad;
	
	private  ArrayList<MallOrder>  listBean  ;//存放我的运单的列表
	
	private MkOrderListAdapter orderAdapter;
	
	/**
	 * Holds a reference to a view, so the bean should not outlive the screen that owns that view.
	 */
	private PullToRefreshListView ptfOrder;

	public boolean isLoad() {
		return isLoad;
	}

	public void setLoad(boolean isLoad) {
		this.isLoad = isLoad;
	}

	public Integer getPage() {
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public ArrayList<MallOrder> getListBean() {
		return listBean;
	}

	public void setListBean(ArrayList<MallOrder> listBean) {
		this.listBean = listBean;
	}

	public MkOrderListAdapter getOrderAdapter() {
		return orderAdapter;
	}

	public void setOrderAdapter(MkOrderListAdapter orderAdapter) {
		this.orderAdapter = orderAdapter;
	}

	public PullToRefreshListView getPtfOrder() {
		return ptfOrder;
	}

	public void setPtfOrder(PullToRefreshListView ptfOrder) {
		this.ptfOrder = ptfOrder;
	}

	public MkOrderStateEnum getPageEnum() {
		return pageEnum;
	}

	public void setPageEnum(MkOrderStateEnum pageEnum) {
		this.pageEnum = pageEnum;
	}
}
