/*
 * Pairs the contact page's offices with one header picture address; the list is stored as given,
 * with no copy, and stays null until setList is called.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

/**
 * The contact page: its offices and the picture shown above them.
 */
public class ContactUsModelList extends BaseModel {

	private static final long serialVersionUID = -3058788307337272479L;

	private List<ContactUsModel> list;
	private String imgUrl;

	public List<ContactUsModel> getList() {
		return list;
	}

	public void setList(List<ContactUsModel> list) {
		this.list = list;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
