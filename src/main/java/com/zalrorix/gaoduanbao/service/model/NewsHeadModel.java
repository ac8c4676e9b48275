/*
 * Holds one headline picture of a news list as plain, serializable fields. img and url are
 * unparsed text, and type is an int that defaults to 0 when it is never set.
 */
package com.zalrorix.gaoduanbao.service.model;

import java.io.Serializable;

/**
 * A headline picture of the news lists.
 */
public class NewsHeadModel implements Serializable {

	private static final long serialVersionUID = -3582963055023465716L;

	private String id;
	private String name;
	private String img;
	private String url;
	private int type;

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
