/*
 * Holds web site search results and the page number to request, starting with an empty list and
 * page 1.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class SearchWebListModel extends BaseModel {

	private static final long serialVersionUID = 2807368791323877706L;

	private List<WorldWebModel> list = new ArrayList<WorldWebModel>();

	// 请求的页数
	private int requestPageNum = 1;

	public List<WorldWebModel> getList() {
		return list;
	}

	public void setList(List<WorldWebModel> list) {
		this.list = list;
	}

	public int getRequestPageNum() {
		return requestPageNum;
	}

	public void setRequestPageNum(int requestPageNum) {
		this.requestPageNum = requestPageNum;
	}

	/**
	 * Prints the list through its own toString plus the page number; a fresh instance yields
	 * SearchWebListModel [list=[], requestPageNum=1].
	 */
	@Override
	public String toString() {
		return "SearchWebListModel [list=" + list + ", requestPageNum="
				+ requestPageNum + "]";
	}
}
