package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

/**
 * The reply of a write request: rs is "yes" on success; a login also gives the user id.
 */
public class ResultModel extends BaseModel {

	private static final long serialVersionUID = -3599562927633413722L;

	/**
	 * Null except in a login reply, so check it before using it as an id.
	 */
	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
