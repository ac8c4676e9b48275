package com.zalrorix.gaoduanbao.service.model;

import java.util.List;

/**
 * A group of the city pickers: a letter (or 热门城市) and its cities. Filled by Gson.
 */
public class CityList {

	/**
	 * Gson fills these fields by name, so renaming a field stops it being parsed.
	 */
	private String name;
	private List<City> list;

	public String getName() {
		return name;
	}

	public List<City> getList() {
		return list;
	}
}
