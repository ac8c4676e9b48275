package com.zalrorix.share.model;

/**
 * A friend (or fan) of the user on Sina or Tencent Weibo: id, name, picture and nickname.
 */
public class FriendModel {

	private String friendUid;
	private String friendName;
	private String friendPic;
	private String friendNick;

	/**
	 * Setters only here; each field stays null until its setter runs.
	 */
	public void setFriendUid(String friendUid) {
		this.friendUid = friendUid;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public void setFriendPic(String friendPic) {
		this.friendPic = friendPic;
	}

	public void setFriendNick(String friendNick) {
		this.friendNick = friendNick;
	}
}
