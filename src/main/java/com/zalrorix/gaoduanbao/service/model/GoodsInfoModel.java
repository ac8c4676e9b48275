/*
 * Carries the full detail of one goods item. The picture and comment lists exist from construction
 * and grow through addImgUrl and addComment, while the specification, attribute and stock lists
 * stay null until their setters run. compare reads the stock list to find how many are left of the
 * combination the user picked.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail of a goods item: prices (as text), gallery, specifications, latest comments, buying
 * attributes and the stock of each attribute combination.
 */
public class GoodsInfoModel extends BaseModel {

	private static final long serialVersionUID = 919655947664834616L;

	private String id;
	private String name;
	private String tel;
	private String price;
	private String original;
	private String info;
	private String purchaseUrl;
	private String shopId;
	private String shopName;
	private String state;
	private boolean ischain;
	/**
	 * Both lists are created up front, so add calls work right after construction; the getters
	 * return these same live lists, so a caller's changes show up here.
	 */
	private List<String> imgUrlList = new ArrayList<String>();
	private List<String> commentList = new ArrayList<String>();
	private CustomListModel customList;
	/**
	 * purchaseList and stockList start null; compare checks stockList for null, but callers of
	 * getPurchaseList must check for themselves.
	 */
	private List<PurchaseModel> purchaseList;
	private List<StockModel> stockList;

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

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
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

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getPurchaseUrl() {
		return purchaseUrl;
	}

	public void setPurchaseUrl(String purchaseUrl) {
		this.purchaseUrl = purchaseUrl;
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

	public void setState(String state) {
		this.state = state;
	}

	public boolean getIschain() {
		return ischain;
	}

	public void setIschain(boolean ischain) {
		this.ischain = ischain;
	}

	public List<String> getImgUrlList() {
		return imgUrlList;
	}

	public List<String> getCommentList() {
		return commentList;
	}

	public CustomListModel getCustomList() {
		return customList;
	}

	public void setCustomList(CustomListModel customList) {
		this.customList = customList;
	}

	public List<PurchaseModel> getPurchaseList() {
		return purchaseList;
	}

	public void setPurchaseList(List<PurchaseModel> purchaseList) {
		this.purchaseList = purchaseList;
	}

	public void setStockList(List<StockModel> stockList) {
		this.stockList = stockList;
	}

	public void addImgUrl(String imgUrl) {
		imgUrlList.add(imgUrl);
	}

	public void addComment(String comment) {
		commentList.add(comment);
	}

	/**
	 * The stock of the chosen attribute values, joined by commas as in the stock list, e.g.
	 * "Red,XL"; 0 when that combination is not listed.
	 */
	public int compare(String selectedKeys) {
		// When no stock list was set, the loop is skipped and the result is 0, the same as for a
		// combination that is not listed.
		if (stockList != null) {
			for (StockModel stock : stockList) {
				// The match is exact string equality, so value order and spacing must agree:
				// "Red,XL" matches but "XL,Red" and "Red, XL" do not; a null selectedKeys throws
				// once any entry is checked.
				if (selectedKeys.equals(stock.getAttr())) {
					// The first matching entry wins, so a later duplicate with the same attributes
					// is never read.
					return stock.getCount();
				}
			}
		}
		return 0;
	}
}
