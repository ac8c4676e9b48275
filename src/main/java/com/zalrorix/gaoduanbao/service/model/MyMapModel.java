package com.zalrorix.gaoduanbao.service.model;

import java.io.Serializable;

/**
 * A point to show on the map: the id opened on tap, a name, and decimal-degree coordinates as text.
 */
public class MyMapModel implements Serializable {

	private static final long serialVersionUID = 2999123686710634085L;

	/**
	 * id is a long: exhibition ids are parsed from text, and shop ids are copied. The coordinates
	 * stay text, and are null if the source had none.
	 */
	private long id;
	private String name;
	private String lat;
	private String lng;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}
}
