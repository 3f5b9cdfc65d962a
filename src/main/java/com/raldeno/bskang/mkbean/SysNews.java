/*
 * Holds one news item as five String fields with accessors, and is not Serializable.
 */
package com.raldeno.bskang.mkbean;

/** 商城头条新闻 */
public class SysNews {
	private String newsId;
	private String title;
	private String logoUrl;
	private String content;
	private String fAddtime;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * The accessors keep the lowercase f after get and set, so introspection derives the property
	 * name fAddtime; renaming the field alone does not rename them.
	 */
	public String getfAddtime() {
		return fAddtime;
	}

	public void setfAddtime(String fAddtime) {
		this.fAddtime = fAddtime;
	}
}
