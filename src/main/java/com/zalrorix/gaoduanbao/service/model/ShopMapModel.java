/*
 * Holds one route plan of the shop guide with its steps, serializable together. The step list is
 * stored as given and stays null until setList is called, so callers must check it before
 * iterating.
 */
package com.zalrorix.gaoduanbao.service.model;

import java.io.Serializable;
import java.util.List;

/**
 * A route plan of the shop guide, with its steps.
 */
public class ShopMapModel implements Serializable {

	private static final long serialVersionUID = -3509439390356926495L;

	private long id;
	private String title;
	private List<ShopMapDetailModel> list;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<ShopMapDetailModel> getList() {
		return list;
	}

	public void setList(List<ShopMapDetailModel> list) {
		this.list = list;
	}
}
