package com.zalrorix.gaoduanbao.service.model;

/**
 * A block of a discount detail: text, picture (data holds the text or the picture address) or
 * goods.
 */
public class WorldDiscountContentModel {

	private String id;
	private String type;
	/**
	 * For a text block the text itself, for a picture block the picture address; goods blocks use
	 * the goods fields below instead.
	 */
	private String data;
	private String title;
	private String img;
	private String price;
	private String original;

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOriginal() {
		return original;
	}

	public void setOriginal(String original) {
		this.original = original;
	}

	/**
	 * The goods item of a goods block, as the goods detail reads it.
	 */
	public GoodsModel convertModel() {
		// A new GoodsModel on each call. Only id, title, img, price and original go over; type and
		// data stay behind, and prices stay strings.
		GoodsModel goodsModel = new GoodsModel();

		goodsModel.setId(id);
		goodsModel.setName(title);
		goodsModel.setImage(img);
		goodsModel.setPrice(price);
		goodsModel.setOriginal(original);

		return goodsModel;
	}
}
