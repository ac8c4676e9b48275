/*
 * Holds a page of happy detail entries and a flag for whether another page exists; the list starts
 * null until set.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class WorldHappyDetailListModel extends BaseModel {

	private static final long serialVersionUID = 3282416780287084022L;
	
	private boolean hasNext;
	
	private List<WorldHappyDetailModel> happyDetailList;

	public boolean isHasNext() {
		return hasNext;
	}

	/**
	 * Overrides the supertype setter, so writes made through a BaseModel reference reach this
	 * field, which isHasNext returns.
	 */
	@Override
	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public List<WorldHappyDetailModel> getHappyDetailList() {
		return happyDetailList;
	}

	public void setHappyDetailList(List<WorldHappyDetailModel> happyDetailList) {
		this.happyDetailList = happyDetailList;
	}



}
