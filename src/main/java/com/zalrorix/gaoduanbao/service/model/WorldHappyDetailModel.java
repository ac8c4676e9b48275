/*
 * A plain bean for one place in a category: id, name, img and location strings with getters and
 * setters that do no checking, so every field stays null until its setter runs.
 */
package com.zalrorix.gaoduanbao.service.model;

/**
 * A place of a world "happy" category.
 */
public class WorldHappyDetailModel {

	private String id;
	private String name;
	private String img;
	private String location;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
