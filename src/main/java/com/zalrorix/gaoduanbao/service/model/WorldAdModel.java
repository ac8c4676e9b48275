/*
 * A serializable bean for one advertisement, holding an id, image, title, url and an int type.
 * Each field has a plain getter and setter with no checks.
 */
package com.zalrorix.gaoduanbao.service.model;

import java.io.Serializable;

/**
 * An advertisement of the world index.
 */
public class WorldAdModel implements Serializable {

	private static final long serialVersionUID = -231764673253759356L;

	private String id;
	private String image;
	private String title;
	private String url;
	/**
	 * This is an int, so it reads 0 when it was never set, whereas the string fields read null.
	 */
	private int type;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
