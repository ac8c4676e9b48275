/*
 * Holds the shop's id and name together with that shop's cart lines as a plain bean. The list is
 * stored and returned exactly as given, with no copy, so a change made through getCarList shows up
 * in the model.
 */
package com.zalrorix.gaoduanbao.service.model;

import java.util.List;

/**
 * The cart lines of one shop, as the cart screen groups them.
 */
public class ShoppingListCarModel {

	private String shopId;
	private String shopName;
	private List<ShoppingCarModel> carList;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public List<ShoppingCarModel> getCarList() {
		return carList;
	}

	public void setCarList(List<ShoppingCarModel> carList) {
		this.carList = carList;
	}
}
