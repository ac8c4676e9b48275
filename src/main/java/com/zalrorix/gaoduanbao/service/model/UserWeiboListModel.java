/*
 * Carries a user's weibo listing: icon, background image, a flag for more entries and the weibo
 * list, in the same shape as the home page listing model.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class UserWeiboListModel extends BaseModel {

	private static final long serialVersionUID = 6512699849529247122L;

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
	 * Concatenates all four fields; nulls print as null, and the list renders through its own
	 * toString, e.g. an empty ArrayList shows as [].
	 */
	@Override
	public String toString() {
		return "UserWeiboListModel [icon=" + icon + ", backImg=" + backImg
				+ ", hasMore=" + hasMore + ", weiboList=" + weiboList + "]";
	}

}
