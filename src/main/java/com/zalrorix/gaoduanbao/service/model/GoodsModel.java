/*
 * Holds one goods item of a list, with prices kept as unparsed text, and is serializable.
 * convertModel turns it into a FavorModel for the favourites, taking only its id and name.
 */
package com.zalrorix.gaoduanbao.service.model;

import java.io.Serializable;

/**
 * A goods item of the lists; prices are kept as text.
 */
public class GoodsModel implements Serializable {

	private static final long serialVersionUID = 2778097497237765369L;

	private String id;
	private String name;
	private String price;
	private String oldPrice;
	private String original;
	private String image;
	private String state;
	private String discount;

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	public String getOriginal() {
		return original;
	}

	public void setOriginal(String original) {
		this.original = original;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	/**
	 * The favourite of this goods item, of the given kind, shown by its name.
	 */
	public FavorModel convertModel(int type) {
		// Each call builds a new FavorModel; price, image and url are not copied, so the
		// favourite's url stays null.
		FavorModel favorModel = new FavorModel();

		// The kind is stored as passed, with no check, so the caller decides which favourite kind
		// the item is filed under.
		favorModel.setType(type);
		favorModel.setId(id);
		favorModel.setText(name);

		return favorModel;
	}
}
