/*
 * A profile bean built on BaseModel. Each of its six string fields has a getter and a setter that
 * store and return the value unchanged, with no checks, so any field is null until it is set.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

/**
 * The profile of the user.
 */
public class UserInfoModel extends BaseModel {

	/**
	 * Java serialization compares this value, so changing it makes instances serialized earlier
	 * fail to load.
	 */
	private static final long serialVersionUID = -766515332762847090L;

	private String name;
	private String email;
	private String location;
	private String tel;
	private String remark;
	private String icon;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
