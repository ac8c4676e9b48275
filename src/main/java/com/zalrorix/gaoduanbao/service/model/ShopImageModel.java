/*
 * Holds one picture of a shop detail as an image address and a name, both text, and is
 * serializable along with the detail.
 */
package com.zalrorix.gaoduanbao.service.model;

import java.io.Serializable;

/**
 * A picture of a shop detail.
 */
public class ShopImageModel implements Serializable {

	private static final long serialVersionUID = 2053916026264701982L;

	private String img;
	private String name;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setName(String name) {
		this.name = name;
	}
}
