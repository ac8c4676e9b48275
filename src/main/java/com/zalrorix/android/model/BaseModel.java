package com.zalrorix.android.model;

import java.io.Serializable;

/**
 * The common fields of a server reply: whether it is a business error, its message, its result code,
 * and the page it carries with whether another page follows.
 */
public class BaseModel implements Serializable {

	private static final long serialVersionUID = -2036539416937523452L;
	/**
	 * True when the server refused the request; a failed request is an ErrorModel with this false.
	 */
	private boolean isError;
	private String msg;
	private String rs;
	private int page;
	/**
	 * Whether a page after this one follows, for paged lists.
	 */
	private boolean hasNext;

	public boolean isError() {
		return isError;
	}

	public void setIsError(boolean isError) {
		this.isError = isError;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getRs() {
		return rs;
	}

	public void setRs(String rs) {
		this.rs = rs;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public boolean hasNext() {
		return hasNext;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}
}
