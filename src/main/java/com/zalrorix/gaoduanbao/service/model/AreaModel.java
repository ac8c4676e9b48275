package com.zalrorix.gaoduanbao.service.model;

import java.io.Serializable;

/**
 * An area (province or city) of the area lists, with its picture.
 */
public class AreaModel implements Serializable {

	/**
	 * The fixed serialVersionUID keeps older serialized instances readable; changing it makes them
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 2191575365069103949L;

	private String id;
	private String name;
	private String img;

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
}
