package com.zalrorix.gaoduanbao.service.model;

/**
 * A province of the business-user index; filled by Gson from the keys id and name.
 */
public class BusinessUserProvinceModel {

	/**
	 * With no setters, Gson fills these fields by name, so renaming a field stops it being parsed.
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
