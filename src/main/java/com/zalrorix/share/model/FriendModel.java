package com.zalrorix.share.model;

/**
 * A friend (or fan) of the user on Sina or Tencent Weibo: id, name, picture and nickname.
 */
public class FriendModel {

	private String friendUid;
	private String friendName;
	private String friendPic;
	private String friendNick;

	public String getFriendUid() {
		return friendUid;
	}

	public void setFriendUid(String friendUid) {
		this.friendUid = friendUid;
	}

	public String getFriendName() {
		return friendName;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public String getFriendPic() {
		return friendPic;
	}

	public void setFriendPic(String friendPic) {
		this.friendPic = friendPic;
	}

	public String getFriendNick() {
		return friendNick;
	}

	public void setFriendNick(String friendNick) {
		this.friendNick = friendNick;
	}
}
