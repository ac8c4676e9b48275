/*
 * Abstract base with the same request URL and parameter wrapping as BaseGdbJsonHelper, but without
 * BaseGdbApiConstant. Every helper here except AreaListJsonHelper extends it.
 */
package com.zalrorix.gaoduanbao.service.net.json;

import android.content.Context;

import com.zalrorix.android.service.impl.helper.BaseJsonHelper;
import com.zalrorix.gaoduanbao.R;

import java.util.HashMap;

public abstract class BaseMenHuJsonHelper extends BaseJsonHelper {

	public BaseMenHuJsonHelper(Context context) {
		super(context);
	}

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
