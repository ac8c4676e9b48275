package com.zalrorix.android.model;

/**
 * One image of the image viewer: its address.
 */
public class RichImageModel extends BaseModel {

	private static final long serialVersionUID = 4630519720683146221L;
	private String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
