/*
 * Holds one homepage ad record with its image, link target, ordering, area and status values,
 * stored as given with no checks.
 */
package com.raldeno.bskang.mkbean;

/** 首页广告 */
public class MallAd {
	private String adId;
	private String name;
	private String imgurl;
	/**
	 * linkType and linkId are kept apart, and nothing here ties a linkType value to a kind of
	 * linkId.
	 */
	private int linkType;
	private String linkId;
	private int status;
	/**
	 * The modify time is kept as text and never parsed here.
	 */
	private String modifyTime;
	/**
	 * seq is a plain int; nothing in this class sorts by it.
	 */
	private int seq;
	private String areaId;

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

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

	public int getLinkType() {
		return linkType;
	}

	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}

	public String getLinkId() {
		return linkId;
	}

	public void setLinkId(String linkId) {
		this.linkId = linkId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
}
