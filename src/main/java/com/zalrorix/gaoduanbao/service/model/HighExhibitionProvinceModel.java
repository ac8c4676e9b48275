package com.zalrorix.gaoduanbao.service.model;

/**
 * A province of the high-end exhibition index; filled by Gson from the keys id and name.
 */
public class HighExhibitionProvinceModel {

	/**
	 * No setters: only reflection, such as Gson, fills these fields.
	 */
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
