/*
 * Carries one page of ExhibitionModel entries, a hasNext flag and a public id field.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.ArrayList;

public class ExhibitionListModel extends BaseModel {

	private static final long serialVersionUID = -1595843879673265798L;

	private boolean hasNext;

	public String id;

	private ArrayList<ExhibitionModel> list;

	public boolean isHasNext() {
		return hasNext;
	}

	/**
	 * Overrides the BaseModel setter, so the flag lands in this class's own field and reads back
	 * through isHasNext.
	 */
	@Override
	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public ArrayList<ExhibitionModel> getList() {
		return list;
	}

	public void setList(ArrayList<ExhibitionModel> list) {
		this.list = list;
	}

}
