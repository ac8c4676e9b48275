package com.zalrorix.gaoduanbao.service.model;

import java.io.Serializable;

/**
 * One extra line of a shop detail (opening time and the like): a name and its text.
 */
public class MoreInfoModel implements Serializable {

	/**
	 * Fixed so serialized shop details keep reading back; change it only to break that on purpose.
	 */
	private static final long serialVersionUID = 3916039171927987664L;

	private String name;
	private String info;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
