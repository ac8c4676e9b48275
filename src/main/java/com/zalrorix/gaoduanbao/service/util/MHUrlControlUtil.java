/*
 * Shared BaseUrlControlUtil subclass that builds the business upload URL from two string
 * resources. getInstance and getInstance_2 return the same object, which is built with the Context
 * from the first call.
 */
package com.zalrorix.gaoduanbao.service.util;

import android.content.Context;

import com.zalrorix.android.api.util.BaseUrlControlUtil;
import com.zalrorix.gaoduanbao.R;

public class MHUrlControlUtil extends BaseUrlControlUtil {

	private static MHUrlControlUtil urlControlUtil;
	
	public static BaseUrlControlUtil getInstance(Context context) {
		return getInstance_2(context);
	}
	
	protected MHUrlControlUtil(Context context) {
		super(context);
	}
	
	public static MHUrlControlUtil getInstance_2(Context context) {
		if (urlControlUtil == null) {
			urlControlUtil = new MHUrlControlUtil(context);
		}
		return urlControlUtil;
	}
	
	public String getBusinessUploadUrl() {
		String mainUrl = context.getString(R.string.mainurl_replace);
		// Plain concatenation with no separator added, so "base/" and "upload" give "base/upload";
		// the resources must carry any slash themselves.
		String url = mainUrl + context.getString(R.string.business_upload_url);
		return url;
	}

}
