/*
 * Holds a feed's header data (an icon string and a background image string), a list of
 * MainWeiboModel posts, and a hasMore flag.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class CricleMainListModel extends BaseModel {

	private static final long serialVersionUID = 180873120928968736L;

	private String icon;
	
	private String backImg;
	
	private boolean hasMore;
	
	
	/**
	 * Null until setWeiboList runs, and the getter returns the stored reference itself.
	 */
	private List<MainWeiboModel> weiboList;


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


	public List<MainWeiboModel> getWeiboList() {
		return weiboList;
	}


	public void setWeiboList(List<MainWeiboModel> weiboList) {
		this.weiboList = weiboList;
	}


	/**
	 * Prints every field, and the posts appear through their own toString.
	 */
	@Override
	public String toString() {
		return "CricleMainListModel [icon=" + icon + ", backImg=" + backImg
				+ ", hasMore=" + hasMore + ", weiboList=" + weiboList + "]";
	}
	
}
