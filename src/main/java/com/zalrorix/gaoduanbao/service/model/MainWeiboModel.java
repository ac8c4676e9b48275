/*
 * Extends a user weibo entry with three extra values: whether it is followed, an icon string and a
 * master id, each kept by plain accessors.
 */
package com.zalrorix.gaoduanbao.service.model;

public class MainWeiboModel extends UserWeiboModel {

	private static final long serialVersionUID = 6912161924082066864L;

	/**
	 * Read by isFollow() and written by setFollow(); it stays false until set.
	 */
	private boolean isFollow;

	private String icon;

	private String masterId;

	public boolean isFollow() {
		return isFollow;
	}

	public void setFollow(boolean isFollow) {
		this.isFollow = isFollow;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getMasterId() {
		return masterId;
	}

	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}

}
