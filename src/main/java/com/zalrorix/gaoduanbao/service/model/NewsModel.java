package com.zalrorix.gaoduanbao.service.model;

import java.io.Serializable;

/**
 * A news item.
 */
public class NewsModel implements Serializable {

	/**
	 * Fixed so that serialized news items keep reading back.
	 */
	private static final long serialVersionUID = 156160018289834356L;

	private String id;
	private String title;
	private String url;
	private String image;
	private String info;
	private int type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * The favourite of this news item, of the given kind, shown by its title; it keeps the page
	 * address so the news can be opened from the favourites.
	 */
	public FavorModel convertModel(int type) {
		FavorModel favorModel = new FavorModel();

		// The parameter shadows the field: the favourite gets the kind passed in, not this item's
		// own type.
		favorModel.setType(type);
		favorModel.setId(id);
		favorModel.setText(title);
		// Goods and cart favourites leave url null, so only news favourites carry an address.
		favorModel.setUrl(url);

		return favorModel;
	}
}
