/*
 * Holds a page of happy entries and a flag saying whether more pages follow.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class WorldHappyMoreListModel extends BaseModel {

	private static final long serialVersionUID = 3282416780287084022L;
	
	private boolean hasNext;
	
	private List<WorldHappyModel> happyMoreList;

	public boolean isHasNext() {
		return hasNext;
	}

	/**
	 * As an override of the supertype setter, calls made through a BaseModel reference write this
	 * class's hasNext field.
	 */
	@Override
	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public List<WorldHappyModel> getHappyMoreList() {
		return happyMoreList;
	}

	public void setHappyMoreList(List<WorldHappyModel> happyMoreList) {
		this.happyMoreList = happyMoreList;
	}

}
