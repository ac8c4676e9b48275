package com.zalrorix.android.service.helper;

import android.content.Context;

/**
 * Whether a download of a new version of the app is running; the app downloads updates through
 * the browser, so none ever runs here.
 */
public class UpdateServiceHelper {

	public static boolean getUpdateIng(Context context) {
		// Always false, whatever the context.
		return false;
	}
}
