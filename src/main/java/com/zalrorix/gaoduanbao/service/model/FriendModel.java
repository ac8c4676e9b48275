package com.zalrorix.gaoduanbao.service.model;

/**
 * A user of the friend circle, with whether they are a member (vip) and whether the user follows
 * them.
 */
public class FriendModel {

	private String id;
	private String name;
	private String icon;
	/**
	 * Both flags read false until set, so a missing value means neither a member nor followed.
	 */
	private boolean vip;
	private boolean follow;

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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public boolean isVip() {
		return vip;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}

	public boolean isFollow() {
		return follow;
	}

	public void setFollow(boolean follow) {
		this.follow = follow;
	}
}
