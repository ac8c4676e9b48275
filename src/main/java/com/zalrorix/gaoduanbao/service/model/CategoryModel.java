package com.zalrorix.gaoduanbao.service.model;

/**
 * A sub-category of a news channel.
 */
public class CategoryModel {

	private String id;
	private String title;

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
