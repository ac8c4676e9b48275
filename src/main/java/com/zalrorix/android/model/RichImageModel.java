package com.zalrorix.android.model;

/**
 * One image shown in the image viewer, by its address.
 */
public class RichImageModel extends BaseModel {

	private static final long serialVersionUID = -6170238813934632021L;
	/**
	 * The address the image viewer loads the image from.
	 */
	private String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
