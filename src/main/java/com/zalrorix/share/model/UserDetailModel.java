package com.zalrorix.share.model;

/**
 * The profile a third-party login (QQ or Sina) gives: the user id there, nickname, avatar, sex,
 * signature and the login type.
 */
public class UserDetailModel {

	/**
	 * All fields are strings, null until set. sex and userType are stored as given, without
	 * checking or converting.
	 */
	private String userId;
	private String nickName;
	private String avatar;
	private String sex;
	private String signature;
	private String userType;
	private String threeLoginId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setThreeLoginId(String threeLoginId) {
		this.threeLoginId = threeLoginId;
	}
}
