package com.zalrorix.gaoduanbao.service.model;

import java.io.Serializable;

/**
 * One step of a route plan of the shop guide.
 */
public class ShopMapDetailModel implements Serializable {

	/**
	 * Fixed so that serialized route steps keep reading back; id reads 0 until set.
	 */
	private static final long serialVersionUID = 3529400919144716879L;

	private long id;
	private String detail;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
