/*
 * Groups the state behind one goods filter button: the page number reached, the goods shown, and
 * the adapter that displays them. Keeping them together lets each filter keep its own list and
 * paging.
 */
package com.raldeno.bskang.mkbean;

import com.raldeno.bskang.mkmain.adapter.MkMallGoodsAdapter;

import java.util.ArrayList;

/** 存放商品上面的筛选按钮几个的变量 */

public class MarketScreenBean {
	/**
	 * As an int, page starts at 0 until setPage is called.
	 */
	private int page;
	
	private  ArrayList<MallGoods>  listBean  ;//存放商品的列表
	
	private MkMallGoodsAdapter goodsAdapter;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public ArrayList<MallGoods> getListBean() {
		return listBean;
	}

	public void setListBean(ArrayList<MallGoods> listBean) {
		this.listBean = listBean;
	}

	public MkMallGoodsAdapter getGoodsAdapter() {
		return goodsAdapter;
	}

	public void setGoodsAdapter(MkMallGoodsAdapter goodsAdapter) {
		this.goodsAdapter = goodsAdapter;
	}
}
