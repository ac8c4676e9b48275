package com.zalrorix.gaoduanbao.service.model;

/**
 * A favourite as stored in the local favourites table (as Gson JSON): its kind, id, shown text and,
 * for news, the page address.
 */
public class FavorModel {

	private String id;
	private int type;
	private String text;
	/**
	 * Of the converters in these models, only NewsModel's sets url; goods and cart favourites keep
	 * it null.
	 */
	private String url;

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

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
