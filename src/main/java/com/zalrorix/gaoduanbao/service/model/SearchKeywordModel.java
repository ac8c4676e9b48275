/*
 * Holds a search category's name, address and keywords. The keyword list is created empty and
 * filled by addSearchKey in call order.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The keywords of a search category, with its name and address.
 */
public class SearchKeywordModel extends BaseModel {

	private static final long serialVersionUID = -4053905846805269462L;

	private String name;
	private String url;
	private String key;
	/**
	 * getSearchKeyList returns this same list, so keywords added through it or through
	 * addSearchKey end up together; duplicates are kept.
	 */
	private List<String> searchKeyList = new ArrayList<String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public List<String> getSearchKeyList() {
		return searchKeyList;
	}

	public void addSearchKey(String searchKey) {
		searchKeyList.add(searchKey);
	}
}
