/*
 * Holds one page of a news listing: a list of head items, a list of news items and a flag saying
 * whether a further page exists. All values are stored and returned by reference, with no copying.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class HighNewsListModel extends BaseModel {

	private static final long serialVersionUID = 3282416780287084022L;

	private boolean hasNext;

	private List<NewsHeadModel> headList;

	private List<NewsModel> newsList;

	public boolean isHasNext() {
		return hasNext;
	}

	/**
	 * Overrides the supertype's setter, so a call through a BaseModel reference stores into this
	 * class's own hasNext field, which isHasNext reads.
	 */
	@Override
	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public List<NewsHeadModel> getHeadList() {
		return headList;
	}

	public void setHeadList(List<NewsHeadModel> headList) {
		this.headList = headList;
	}

	public List<NewsModel> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<NewsModel> newsList) {
		this.newsList = newsList;
	}

}
