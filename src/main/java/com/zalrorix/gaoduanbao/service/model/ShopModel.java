package com.zalrorix.gaoduanbao.service.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A shop of the shop lists; distance is text, coordinates are decimal-degree text. Filled by Gson
 * or the list parser.
 */
public class ShopModel {

	/**
	 * id is a long here but text in ExhibitionModel, so the map conversion below copies it without
	 * parsing.
	 */
	private long id;
	private String title;
	private String image;
	private String distance;
	private String location;
	/**
	 * level has a getter but no setter, so only reflection, such as Gson, fills it.
	 */
	private String level;
	private String lat;
	private String lon;
	private int styleId;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLevel() {
		return level;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setStyleId(int styleId) {
		this.styleId = styleId;
	}

	/**
	 * Copies id, title and coordinates of each shop into a map model, in list order.
	 * Coordinates are passed on as they are.
	 */
	public static List<MyMapModel> convertMapList(List<ShopModel> list) {
		List<MyMapModel> mapList = new ArrayList<MyMapModel>();
		// A null list throws at the loop; an empty one gives an empty map list.
		for (ShopModel model : list) {
			MyMapModel mapModel = new MyMapModel();
			mapModel.setId(model.getId());
			mapModel.setName(model.getTitle());
			mapModel.setLat(model.getLat());
			mapModel.setLng(model.getLon());
			mapList.add(mapModel);
		}
		return mapList;
	}
}
