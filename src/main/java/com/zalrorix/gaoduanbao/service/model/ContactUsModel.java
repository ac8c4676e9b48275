/*
 * Holds one office of the contact page as plain text fields on top of BaseModel. Each field is
 * read and written only through its own getter and setter, with no checks, so a field that is
 * never set stays null.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

/**
 * One office of the contact page, with its coordinates (lan is the latitude, lon the longitude).
 */
public class ContactUsModel extends BaseModel {

	private static final long serialVersionUID = 2897019354774810385L;

	private String name;
	private String address;
	private String tel;
	private String web;
	private String email;
	/**
	 * Both coordinates are kept as text and are never parsed here, so a blank or malformed value
	 * is passed on unchanged to whatever reads it.
	 */
	private String lan;
	private String lon;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getWeb() {
		return web;
	}

	public void setWeb(String web) {
		this.web = web;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLan() {
		return lan;
	}

	public void setLan(String lan) {
		this.lan = lan;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}
}
