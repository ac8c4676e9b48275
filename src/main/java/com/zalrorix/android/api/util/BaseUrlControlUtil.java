/*
 * Keeps one process-wide instance, created by the first getInstance call. Its getters look up the
 * address strings again on each call. Later calls ignore their context.
 */
package com.zalrorix.android.api.util;

import android.content.Context;

import com.zalrorix.android.util.ResourceUtil;

/**
 * The server addresses, read from the app's string resources mainurl and memberurl.
 */
public class BaseUrlControlUtil {

	private static BaseUrlControlUtil urlControlUtil;
	protected Context context;

	protected BaseUrlControlUtil(Context context) {
		// Keeping the application context lets the shared instance outlive the screen that first
		// created it.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static BaseUrlControlUtil getInstance(Context context) {
		if (urlControlUtil == null) {
			urlControlUtil = new BaseUrlControlUtil(context);
		}
		return urlControlUtil;
	}

	public String getMainUrl() {
		return ResourceUtil.getInstance(context).getString("mainurl");
	}

	public String getMemberUrl() {
		return ResourceUtil.getInstance(context).getString("memberurl");
	}
}
