package com.zalrorix.gaoduanbao.service.model;

import java.io.Serializable;

/**
 * One specification row of a goods item: a name and its value.
 */
public class CustomModel implements Serializable {

	/**
	 * Fixed so that serialized rows stay readable; change it only when the serialized form is
	 * meant to break.
	 */
	private static final long serialVersionUID = -2310006635629486879L;

	private String customName;
	private String customValue;

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String customName) {
		this.customName = customName;
	}

	public String getCustomValue() {
		return customValue;
	}

	public void setCustomValue(String customValue) {
		this.customValue = customValue;
	}
}
