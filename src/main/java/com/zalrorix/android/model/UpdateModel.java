package com.zalrorix.android.model;

/**
 * The reply of the version check: whether a newer version exists, what it brings and where to get it.
 */
public class UpdateModel extends BaseModel {

	private static final long serialVersionUID = 3395520468226385162L;
	/**
	 * Whether a newer version exists; describe and url are about that version.
	 */
	private boolean update;
	private String describe;
	private String url;

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
