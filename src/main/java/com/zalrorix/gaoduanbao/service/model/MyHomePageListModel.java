/*
 * Carries a home page listing: an icon, a background image string, a flag for more entries and a
 * list of user weibo entries, all exposed through plain getters and setters.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class MyHomePageListModel extends BaseModel {
	private static final long serialVersionUID = -1121789857917182827L;

	private String icon;

	private String backImg;

	private boolean hasMore;

	private List<UserWeiboModel> weiboList;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getBackImg() {
		return backImg;
	}

	public void setBackImg(String backImg) {
		this.backImg = backImg;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public List<UserWeiboModel> getWeiboList() {
		return weiboList;
	}

	public void setWeiboList(List<UserWeiboModel> weiboList) {
		this.weiboList = weiboList;
	}

	/**
	 * Builds a one-line dump of all four fields; a null icon, image or list prints as the text
	 * null, and the list adds its own toString output.
	 */
	@Override
	public String toString() {
		return "MyHomePageListModel [icon=" + icon + ", backImg=" + backImg
				+ ", hasMore=" + hasMore + ", weiboList=" + weiboList + "]";
	}

}
