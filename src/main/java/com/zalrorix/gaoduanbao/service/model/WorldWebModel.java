package com.zalrorix.gaoduanbao.service.model;

/**
 * A web site of the world lists.
 */
public class WorldWebModel {

	private String name;
	/**
	 * Kept as given; nothing here checks or completes it.
	 */
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
