/*
 * A plain bean for one top news item, filled only through setters. It has no getters, so nothing
 * in this class ever reads its fields back.
 */
package com.zalrorix.gaoduanbao.service.model;

/**
 * The top news item of a news channel.
 */
public class TopNewsModel {

	private String id;
	private String title;
	private String url;
	private String image;
	private int type;

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setType(int type) {
		this.type = type;
	}
}
