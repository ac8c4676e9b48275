/*
 * A serializable bean for one comment, with three strings and plain getters and setters. It
 * travels inside UserWeiboModel's comment list when a post is serialized. The time is kept as text
 * and is never parsed here.
 */
package com.zalrorix.gaoduanbao.service.model;

import java.io.Serializable;

/**
 * A comment on a friend-circle post.
 */
public class WeiboCommentModel implements Serializable {

	private static final long serialVersionUID = -4290883552867764663L;

	private String name;
	private String detail;
	private String time;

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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
