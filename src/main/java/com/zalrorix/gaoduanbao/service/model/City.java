package com.zalrorix.gaoduanbao.service.model;

import java.util.List;

/**
 * A city of the letter-indexed city pickers, or one of their rows: type 0 is a letter header, 1 the
 * hot-city grid, 2 a city and 3 the located city; the hot and located rows hold their cities in
 * list. Filled by Gson.
 */
public class City {

	private String id;
	private String name;
	/**
	 * type is one of 0 to 3, as listed above. A missing type parses as 0, a letter header.
	 */
	private int type;
	/**
	 * Only the type 1 and type 3 rows carry cities here; when the key is absent Gson leaves this
	 * null.
	 */
	private List<City> list;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<City> getList() {
		return list;
	}

	public void setList(List<City> list) {
		this.list = list;
	}
}
