/*
 * Holds a batch of FriendModel entries with a hasMore flag; the list stays null until
 * setFriendList runs.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class FriendCricleModel extends BaseModel {

	private static final long serialVersionUID = 8701503433430855918L;
	private boolean hasMore;
	private List<FriendModel> friendList;

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public List<FriendModel> getFriendList() {
		return friendList;
	}

	public void setFriendList(List<FriendModel> friendList) {
		this.friendList = friendList;
	}

	/**
	 * Builds its text from both fields and uses the list's own toString for the list part.
	 */
	@Override
	public String toString() {
		return "FriendCricleModel [hasMore=" + hasMore + ", friendList="
				+ friendList + "]";
	}

}
