/*
 * Abstract base for helpers that post to the mainurl_json_url string resource and wrap their
 * parameter maps through BaseJsonHelper.createJsonReq.
 */
package com.zalrorix.gaoduanbao.service.net.json;

import android.content.Context;

import com.zalrorix.android.service.impl.helper.BaseJsonHelper;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.BaseGdbApiConstant;

import java.util.HashMap;

public abstract class BaseGdbJsonHelper extends BaseJsonHelper implements
		BaseGdbApiConstant {

	public BaseGdbJsonHelper(Context context) {
		super(context);
	}

	/**
	 * Subclasses return this wrapped map from createReqParams.
	 */
	protected HashMap<String, String> createReqJson(
			HashMap<String, String> reqMap) {
		return super.createJsonReq(reqMap);
	}

	@Override
	public String createReqUrl() {
		String url = context.getString(R.string.mainurl_json_url);
		return url;
	}

}
