package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

/**
 * The reply to a membership request; result is "yes" on success. Filled by Gson.
 */
public class RequestVipModel extends BaseModel {

	private static final long serialVersionUID = 3295382278269955448L;

	/**
	 * No setter; test with "yes".equals(result), since result may be null.
	 */
	private String result;

	public String getResult() {
		return result;
	}
}
