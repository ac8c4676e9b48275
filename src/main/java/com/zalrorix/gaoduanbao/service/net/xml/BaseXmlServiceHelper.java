package com.zalrorix.gaoduanbao.service.net.xml;

import android.content.Context;

import com.zalrorix.android.api.util.BaseUrlControlUtil;
import com.zalrorix.android.service.impl.helper.BaseXmlHelper;

/**
 * Base of the app's XML-service helpers: their requests go to the main XML service URL.
 */
public abstract class BaseXmlServiceHelper extends BaseXmlHelper {

	public BaseXmlServiceHelper(Context context) {
		super(context);
	}

	@Override
	public String createReqUrl() {
		// Read on each call rather than cached, so a changed main URL takes effect at the next
		// call.
		return BaseUrlControlUtil.getInstance(context).getMainUrl();
	}
}
