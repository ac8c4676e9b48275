/*
 * Holds exhibition search results and the page number to request, starting from an empty list and
 * page 1.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class SearchExhibitionListModel extends BaseModel {

	private static final long serialVersionUID = 2807368791323877706L;

	private List<ExhibitionModel> list = new ArrayList<ExhibitionModel>();

	// 请求的页数
	private int requestPageNum = 1;

	public List<ExhibitionModel> getList() {
		return list;
	}

	/**
	 * Swaps in the given list reference; a null argument replaces the initial empty list, so later
	 * getList calls return null.
	 */
	public void setList(List<ExhibitionModel> list) {
		this.list = list;
	}

	public int getRequestPageNum() {
		return requestPageNum;
	}

	public void setRequestPageNum(int requestPageNum) {
		this.requestPageNum = requestPageNum;
	}

}
