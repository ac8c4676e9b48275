/*
 * Holds one row of the user's order list as plain fields with no logic. It carries identifiers,
 * the first line's picture, name, attributes and prices as text, and the status, counts and pay
 * way as ints.
 */
package com.zalrorix.gaoduanbao.service.model;

/**
 * An order of the user's order list, shown by its first line.
 */
public class MyOrderModel {

	/**
	 * An order id and an order number are both kept; neither is derived from the other here.
	 */
	private String orderID;
	private String orderNum;
	private String shopId;
	private String orderImg;
	private String orderName;
	private String orderAttrs;
	private String orderPrice;
	/**
	 * Prices and count are unparsed text while the counts below are ints, so arithmetic on count
	 * or either price needs parsing first.
	 */
	private String price;
	private String count;
	/**
	 * status and payWay are raw ints that default to 0 when unset; no value is checked here.
	 */
	private int status;
	/**
	 * orderCount and orderAllCount are set separately, and nothing here keeps orderCount within
	 * orderAllCount.
	 */
	private int orderCount;
	private int orderAllCount;
	private int payWay;

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getOrderImg() {
		return orderImg;
	}

	public void setOrderImg(String orderImg) {
		this.orderImg = orderImg;
	}

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public void setOrderAttrs(String orderAttrs) {
		this.orderAttrs = orderAttrs;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}

	public int getOrderAllCount() {
		return orderAllCount;
	}

	public void setOrderAllCount(int orderAllCount) {
		this.orderAllCount = orderAllCount;
	}

	public int getPayWay() {
		return payWay;
	}

	public void setPayWay(int payWay) {
		this.payWay = payWay;
	}
}
