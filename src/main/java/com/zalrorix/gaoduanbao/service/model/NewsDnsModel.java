/*
 * Groups three parts of a news response, a category list, a top news model and a news list, each
 * held by reference and set independently.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

public class NewsDnsModel extends BaseModel {

	private static final long serialVersionUID = 6676232191192780333L;
	/**
	 * All three start null, so a caller that sets only some parts must check each one before use.
	 */
	private CategoryListModel categoryList = null;
	private TopNewsModel topNews = null;
	private NewsListModel newsList = null;

	public CategoryListModel getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(CategoryListModel categoryList) {
		this.categoryList = categoryList;
	}

	public TopNewsModel getTopNews() {
		return topNews;
	}

	public void setTopNews(TopNewsModel topNews) {
		this.topNews = topNews;
	}

	public NewsListModel getNewsList() {
		return newsList;
	}

	public void setNewsList(NewsListModel newsList) {
		this.newsList = newsList;
	}
}
