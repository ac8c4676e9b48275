package com.zalrorix.gaoduanbao.service.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An exhibition (or high-end venue) of the lists and searches; its id is numeric text and distance
 * is decimal text.
 */
public class ExhibitionModel {

	/**
	 * id is text here but a long in MyMapModel; distance and the coordinates stay text and are
	 * never parsed in this class.
	 */
	private String id;
	private int type;
	private String title;
	private String img;
	private String url;
	private String level;
	private String content;
	private String location;
	private String distance;
	private String lat;
	private String lon;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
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

	/**
	 * Copies id, title and coordinates of each exhibition into a map model, in list order.
	 * Coordinates are passed on as they are; the id must be numeric text.
	 */
	public static List<MyMapModel> convertMapList(List<ExhibitionModel> list) {
		// A null list throws at the loop; an empty one gives an empty map list.
		List<MyMapModel> mapList = new ArrayList<MyMapModel>();
		for (ExhibitionModel model : list) {
			MyMapModel mapModel = new MyMapModel();
			// Long.parseLong throws NumberFormatException on a null, empty or non-numeric id,
			// which stops the whole conversion; e.g. "1024" becomes 1024L.
			mapModel.setId(Long.parseLong(model.getId()));
			mapModel.setName(model.getTitle());
			mapModel.setLat(model.getLat());
			mapModel.setLng(model.getLon());
			mapList.add(mapModel);
		}
		return mapList;
	}
}
