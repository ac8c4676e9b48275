/*
 * Carries the user's name, id and password alongside BaseModel's reply fields. Being Serializable,
 * it writes all three out with the inherited fields.
 */
package com.zalrorix.android.model;

/**
 * The logged-in user as remembered on the phone.
 */
public class UserModel extends BaseModel {

	private static final long serialVersionUID = -1949447300652128730L;
	private String userName;
	private String userId;
	/**
	 * Can only be set; no getter reads it back.
	 */
	private String password;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
