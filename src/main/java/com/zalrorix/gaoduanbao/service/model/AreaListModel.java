/*
 * Carries one page of area results: a separate head list, a main list, and a flag telling whether
 * another page follows.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class AreaListModel extends BaseModel {

	private static final long serialVersionUID = 3123548369099993966L;
	private boolean hasNext;
	private List<AreaModel> headList;
	private List<AreaModel> list;

	public boolean isHasNext() {
		return hasNext;
	}

	/**
	 * Overrides the BaseModel setter, so the flag is stored in this class's own field and read
	 * back through isHasNext.
	 */
	@Override
	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public List<AreaModel> getHeadList() {
		return headList;
	}

	public void setHeadList(List<AreaModel> headList) {
		this.headList = headList;
	}

	public List<AreaModel> getList() {
		return list;
	}

	public void setList(List<AreaModel> list) {
		this.list = list;
	}

}
