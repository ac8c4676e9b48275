/*
 * Holds the full details of one shop: id, name, images, coordinates, address text, contact
 * numbers, web addresses, card and code images, extra info entries and display flags. Besides
 * plain accessors, it offers two conversions that copy a subset of these fields into other models.
 * convert builds a map model from id, name and coordinates. convertModel builds a favourite entry
 * from id and name with a caller-chosen type. Neither conversion changes this object, and both
 * read whatever the fields hold at call time, including null.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailModel extends BaseModel {

	private static final long serialVersionUID = -6197862317594219144L;

	private long id;

	private String name;

	private List<ShopImageModel> imgList;

	/**
	 * Longitude and latitude are kept as strings and passed on unparsed; convert copies lon into
	 * the map model's lng slot.
	 */
	private String lon;

	private String lat;

	private String location;

	private String qq;

	private String tel;

	private String tel2;

	private String officialWebsite;

	private String webSite;

	private String nameCard;

	private String qrCode;

	private String info;

	private String shopUrl;

	/**
	 * Declared as ArrayList rather than List, so setInfos accepts only an ArrayList.
	 */
	private ArrayList<MoreInfoModel> infos;

	private boolean isShowApply;

	private boolean isMember;

	private String detailUrl;
	
	/**
	 * Defaults to 0 when never set.
	 */
	private int productShow = 0;

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public boolean isMember() {
		return isMember;
	}

	public void setMember(boolean isMember) {
		this.isMember = isMember;
	}

	public boolean isShowApply() {
		return isShowApply;
	}

	public void setShowApply(boolean isShowApply) {
		this.isShowApply = isShowApply;
	}

	public String getOfficialWebsite() {
		return officialWebsite;
	}

	public void setOfficialWebsite(String officialWebsite) {
		this.officialWebsite = officialWebsite;
	}

	public String getTel2() {
		return tel2;
	}

	public void setTel2(String tel2) {
		this.tel2 = tel2;
	}

	public ArrayList<MoreInfoModel> getInfos() {
		return infos;
	}

	public void setInfos(ArrayList<MoreInfoModel> infos) {
		this.infos = infos;
	}

	public String getShopUrl() {
		return shopUrl;
	}

	public void setShopUrl(String shopUrl) {
		this.shopUrl = shopUrl;
	}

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

	public List<ShopImageModel> getImgList() {
		return imgList;
	}

	public void setImgList(List<ShopImageModel> imgList) {
		this.imgList = imgList;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getWebSite() {
		return webSite;
	}

	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}

	public String getNameCard() {
		return nameCard;
	}

	public void setNameCard(String nameCard) {
		this.nameCard = nameCard;
	}

	public String getQrCode() {
		return qrCode;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	/**
	 * Makes a new map model on each call; lat goes to setLat and lon to setLng, so the coordinate
	 * pair keeps its order.
	 */
	public MyMapModel convert() {
		MyMapModel mapModel = new MyMapModel();

		mapModel.setId(id);
		mapModel.setName(name);
		mapModel.setLat(lat);
		mapModel.setLng(lon);

		return mapModel;
	}

	/**
	 * The long id becomes a decimal string by concatenation, e.g. id 42 gives "42"; type is passed
	 * through unchanged.
	 */
	public FavorModel convertModel(int type) {
		FavorModel favorModel = new FavorModel();

		favorModel.setType(type);
		favorModel.setId(id + "");
		favorModel.setText(name);

		return favorModel;
	}

	public int getProductShow() {
		return productShow;
	}

	public void setProductShow(int productShow) {
		this.productShow = productShow;
	}
	
	
}
