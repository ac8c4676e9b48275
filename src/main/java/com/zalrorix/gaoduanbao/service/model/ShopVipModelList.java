/*
 * Carries a VIP shop listing with an id, a numeric result, a shop list, a title list and a
 * has-next value.
 */
package com.zalrorix.gaoduanbao.service.model;

import java.util.List;

/**
 * Unlike the other list models here, it does not extend BaseModel, and it keeps hasNext as a
 * String rather than a boolean.
 */
public class ShopVipModelList {
	private String id;
	private int result;
	private List<ShopModel> list;
	private List<ShopModel> titleList;
	private String hasNext;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public List<ShopModel> getList() {
		return list;
	}

	public void setList(List<ShopModel> list) {
		this.list = list;
	}

	public List<ShopModel> getTitleList() {
		return titleList;
	}

	public void setTitleList(List<ShopModel> titleList) {
		this.titleList = titleList;
	}

	public String getHasNext() {
		return hasNext;
	}

	public void setHasNext(String hasNext) {
		this.hasNext = hasNext;
	}
}
