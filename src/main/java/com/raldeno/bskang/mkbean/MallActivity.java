/*
 * Holds one mall promotion with its name, image URL and the goods that belong to it.
 */
package com.raldeno.bskang.mkbean;

import java.util.ArrayList;

/** 商城活动及其商品 */
public class MallActivity {
	private String name;
	private String imgurl;
	/**
	 * Null until setListGoods is called, so a reader must allow for no list.
	 */
	private ArrayList<MallGoods> listGoods;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public ArrayList<MallGoods> getListGoods() {
		return listGoods;
	}

	public void setListGoods(ArrayList<MallGoods> listGoods) {
		this.listGoods = listGoods;
	}
}
