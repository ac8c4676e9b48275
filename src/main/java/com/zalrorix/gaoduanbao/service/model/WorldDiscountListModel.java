/*
 * Holds a page of discount entries and whether another page follows; the list starts null until
 * set.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class WorldDiscountListModel extends BaseModel {

	private static final long serialVersionUID = 3282416780287084022L;
	
	private boolean hasNext;
	
	private List<WorldDiscountModel> discountList;

	public boolean isHasNext() {
		return hasNext;
	}

	/**
	 * Overrides the BaseModel setter, so a has-next value set through the base type lands in this
	 * field and is read back by isHasNext.
	 */
	@Override
	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public List<WorldDiscountModel> getDiscountList() {
		return discountList;
	}

	public void setDiscountList(List<WorldDiscountModel> discountList) {
		this.discountList = discountList;
	}


}
