package com.zalrorix.gaoduanbao.service.model;

/**
 * One comment of a comment list: who wrote it, when, and the text.
 */
public class CommentListItemModel {

	private String user;
	/**
	 * The date is kept as the text received; nothing here parses it.
	 */
	private String date;
	private String content;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
