/*
 * Carries every section of the home page response: ad images, two category lists, goods, store
 * news, hot-selling goods, the flash sale info, and the home page ad. All fields stay null until
 * their setters run, so readers must handle a missing section.
 */
package com.raldeno.bskang.mkbean;

import java.util.ArrayList;

/** 首页返回的实体 */

public class MkFirstPageBean {
	/** 广告图片*/
	private ArrayList<MallAd> adList; 
	/** 拼音*/
	private ArrayList<MallCategory> categoryPy ;
	/**
	 * Holds the same element type as categoryPy but is kept in a separate list with its own
	 * accessors.
	 */
	private ArrayList<MallCategory> category; 
	/**
	 * Stored apart from hotGoodsList even though both hold MallGoods, so each section can be
	 * filled and read on its own.
	 */
	private ArrayList<MallGoods> goodsList;
	
	/** 商城新闻*/
	private ArrayList<SysNews> newsList;
	/** 热销商品*/
	private ArrayList<MallGoods> hotGoodsList;
	/** 限时抢购*/
	private String timelimitInfo;
	/** 首页广告*/
	private TurnableInfoBean turnableInfo;

	public ArrayList<MallCategory> getCategoryPy() {
		return categoryPy;
	}

	public void setCategoryPy(ArrayList<MallCategory> categoryPy) {
		this.categoryPy = categoryPy;
	}

	public ArrayList<SysNews> getNewsList() {
		return newsList;
	}

	public void setNewsList(ArrayList<SysNews> newsList) {
		this.newsList = newsList;
	}

	public ArrayList<MallGoods> getHotGoodsList() {
		return hotGoodsList;
	}

	public void setHotGoodsList(ArrayList<MallGoods> hotGoodsList) {
		this.hotGoodsList = hotGoodsList;
	}

	public String getTimelimitInfo() {
		return timelimitInfo;
	}

	public void setTimelimitInfo(String timelimitInfo) {
		this.timelimitInfo = timelimitInfo;
	}

	public TurnableInfoBean getTurnableInfo() {
		return turnableInfo;
	}

	public void setTurnableInfo(TurnableInfoBean turnableInfo) {
		this.turnableInfo = turnableInfo;
	}

	public ArrayList<MallAd> getAdList() {
		return adList;
	}

	public void setAdList(ArrayList<MallAd> adList) {
		this.adList = adList;
	}

	public ArrayList<MallCategory> getCategory() {
		return category;
	}

	public void setCategory(ArrayList<MallCategory> category) {
		this.category = category;
	}

	public ArrayList<MallGoods> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(ArrayList<MallGoods> goodsList) {
		this.goodsList = goodsList;
	}
}
