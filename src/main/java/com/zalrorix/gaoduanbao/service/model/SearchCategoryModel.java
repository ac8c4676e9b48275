/*
 * Accumulates search category items one by one into a list that starts empty.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.ArrayList;

public class SearchCategoryModel extends BaseModel {

	private static final long serialVersionUID = 4582717821441878863L;

	private ArrayList<SearchCategoryItemModel> list = new ArrayList<SearchCategoryItemModel>();

	public void addSearchCategoryItemModel(SearchCategoryItemModel searchCategoryItemModel) {
		list.add(searchCategoryItemModel);
	}

	/**
	 * Returns the live list itself, so additions made through it and through
	 * addSearchCategoryItemModel go into one list.
	 */
	public ArrayList<SearchCategoryItemModel> getSearchList() {
		return list;
	}
}
