/*
 * Holds two shop lists, a title list and a main list, each kept by reference.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class ShopModeList extends BaseModel {
	private static final long serialVersionUID = -3040193793206443720L;

	/**
	 * The accessors are named shopTitleList and shopList, while the fields below are titleList and
	 * list; both fields start null.
	 */
	public List<ShopModel> getShopTitleList() {
		return titleList;
	}

	public void setShopTitleList(List<ShopModel> shopTitleList) {
		this.titleList = shopTitleList;
	}

	public List<ShopModel> getShopList() {
		return list;
	}

	public void setShopList(List<ShopModel> shopList) {
		this.list = shopList;
	}

	private List<ShopModel> titleList;

	private List<ShopModel> list;

}
