package com.zalrorix.gaoduanbao.service.model;

import java.io.Serializable;

/**
 * A buying attribute of a goods item: its name and its comma-separated values.
 */
public class PurchaseModel implements Serializable {

	private static final long serialVersionUID = -1824729776967747111L;

	private String name;
	/**
	 * The chosen values, joined back by commas in order, form the key that GoodsInfoModel.compare
	 * looks up.
	 */
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
