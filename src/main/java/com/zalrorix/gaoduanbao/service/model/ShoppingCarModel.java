package com.zalrorix.gaoduanbao.service.model;

import java.io.Serializable;

/**
 * A line of the shopping cart (kept as Gson JSON in the local cart table) or of an order: goods id,
 * chosen attribute values (carSelect), count, and the stock (storeNum: -1 gone, 0 sold out) and
 * freight rule the server gives.
 */
public class ShoppingCarModel implements Serializable {

	private static final long serialVersionUID = -1296713223219570675L;

	private String id;
	private String shopId;
	private String shopName;
	private String carSelect;
	private String title;
	private String img;
	private String freight;
	private String free;
	private String status;
	/**
	 * price is a double, so totals built from it can carry binary rounding; num and storeNum read
	 * 0 until set, and selected reads false.
	 */
	private double price;
	private int num;
	private int storeNum;
	private boolean selected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getCarSelect() {
		return carSelect;
	}

	public void setCarSelect(String carSelect) {
		this.carSelect = carSelect;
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

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getFree() {
		return free;
	}

	public void setFree(String free) {
		this.free = free;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getStoreNum() {
		return storeNum;
	}

	public void setStoreNum(int storeNum) {
		this.storeNum = storeNum;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * The goods item of this line, as the goods detail reads it.
	 */
	public GoodsModel convertModel() {
		GoodsModel goodsModel = new GoodsModel();

		// Only id, name and image are copied; price and state stay null in the goods model.
		goodsModel.setId(id);
		goodsModel.setName(title);
		goodsModel.setImage(img);

		return goodsModel;
	}

	/**
	 * The favourite of the goods item of this line, of the given kind, shown by its title.
	 */
	public FavorModel convertModel(int type) {
		FavorModel favorModel = new FavorModel();

		// Gives the same favourite as a goods item with this id, using the line's title as text;
		// url stays null.
		favorModel.setType(type);
		favorModel.setId(id);
		favorModel.setText(title);

		return favorModel;
	}
}
