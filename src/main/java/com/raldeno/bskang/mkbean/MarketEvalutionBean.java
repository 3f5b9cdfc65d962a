/*
 * Adds the list of goods review records to the fields inherited from ArrayPageBean, for reviews
 * fetched a page at a time.
 */
package com.raldeno.bskang.mkbean;

import java.util.ArrayList;

/**
 * 用来获取商品的评论数据库信
 */
public class MarketEvalutionBean  extends ArrayPageBean{
	private ArrayList<MallGoodsReview> listItems;

	public ArrayList<MallGoodsReview> getListItems() {
		return listItems;
	}

	public void setListItems(ArrayList<MallGoodsReview> listItems) {
		this.listItems = listItems;
	}

}
