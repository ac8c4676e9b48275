package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

/**
 * The "about" page of the app: copyright line, web address and service phone.
 */
public class AboutAppModel extends BaseModel {

	/**
	 * The fixed serialVersionUID keeps older serialized instances readable; changing it makes them
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1615659596466767352L;

	private String copyRight;
	private String url;
	private String tel;

	public String getCopyRight() {
		return copyRight;
	}

	public void setCopyRight(String copyRight) {
		this.copyRight = copyRight;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
