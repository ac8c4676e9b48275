package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

/**
 * The reply giving the address of an official page.
 */
public class OfficalModel extends BaseModel {

	private static final long serialVersionUID = 532362323211357547L;

	/**
	 * Null until set; check it before opening a page.
	 */
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
