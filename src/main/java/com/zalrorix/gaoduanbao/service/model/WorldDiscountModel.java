/*
 * A plain bean for one discount list entry, holding id, image, title and subTitle strings, each
 * stored and returned unchanged and null until set. Unlike several sibling models it is not
 * Serializable.
 */
package com.zalrorix.gaoduanbao.service.model;

/**
 * A discount of the world lists.
 */
public class WorldDiscountModel {

	private String id;
	private String image;
	private String title;
	private String subTitle;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
}
