/*
 * A serializable bean for one post: its text fields, a list of picture strings and a list of
 * WeiboCommentModel comments. The comments serialize along with the post because that class is
 * Serializable too. Both lists are stored and returned as given, without copies, and stay null
 * until they are set.
 */
package com.zalrorix.gaoduanbao.service.model;

import java.io.Serializable;
import java.util.List;

/**
 * A post of the friend circle, with its pictures and comments.
 */
public class UserWeiboModel implements Serializable {

	private static final long serialVersionUID = -4411110354591131516L;

	private String id;
	private String name;
	private String detail;
	private String post;
	private String date;
	/**
	 * Serializing the post also serializes this list, so whatever List implementation is set here
	 * must itself be serializable.
	 */
	private List<String> images;
	private List<WeiboCommentModel> commentList;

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

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public List<WeiboCommentModel> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<WeiboCommentModel> commentList) {
		this.commentList = commentList;
	}
}
