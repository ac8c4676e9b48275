package com.zalrorix.gaoduanbao.service.model;

import java.io.Serializable;

/**
 * The stock of one combination of attribute values (joined by commas) of a goods item.
 */
public class StockModel implements Serializable {

	private static final long serialVersionUID = 1395869605590202526L;

	/**
	 * Attribute values joined by commas, such as "red,XL"; count is the stock of that exact
	 * combination.
	 */
	private String attr;
	private int count;

	public String getAttr() {
		return attr;
	}

	public void setAttr(String attr) {
		this.attr = attr;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
