/*
 * Holds one goods category and, being Serializable, can travel inside an Intent or Bundle as a
 * Serializable extra. Parent id and level are strings, while orderby and type are ints.
 */
package com.raldeno.bskang.mkbean;

import java.io.Serializable;

/** 商品分类 */
public class MallCategory implements Serializable {
	private String categoryId;
	private String name;
	/**
	 * The parent link is only an id string; this class holds no reference to a parent object.
	 */
	private String parentid;
	private String charindex;
	private String level;
	private int orderby;
	private String imgurl;
	private String linkUrl;
	private int type;
	/**
	 * check is a plain flag that starts false.
	 */
	private boolean check;

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getCharindex() {
		return charindex;
	}

	public void setCharindex(String charindex) {
		this.charindex = charindex;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public int getOrderby() {
		return orderby;
	}

	public void setOrderby(int orderby) {
		this.orderby = orderby;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
