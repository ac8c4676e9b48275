/*
 * Holds one batch of WeiboCommentModel entries plus a hasMore flag.
 */
package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class CommentListModel extends BaseModel {

	private static final long serialVersionUID = -7647753139383249911L;
	private boolean hasMore;
	private List<WeiboCommentModel> commentList;

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public List<WeiboCommentModel> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<WeiboCommentModel> commentList) {
		this.commentList = commentList;
	}

	/**
	 * Builds its text with the list's own toString, so each element's toString shapes the output,
	 * and a null list prints as null.
	 */
	@Override
	public String toString() {
		return "CommentListModel [hasMore=" + hasMore + ", commentList="
				+ commentList + "]";
	}

}
