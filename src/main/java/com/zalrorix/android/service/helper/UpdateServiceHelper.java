package com.zalrorix.android.service.helper;

import android.content.Context;

/**
 * Whether a download of a new version of the app is running, as stored in the app's preferences.
 */
public class UpdateServiceHelper {

	private static final String PREFERENCES_NAME = "update";
	private static final String UPDATE_ING = "updateIng";

	public static boolean getUpdateIng(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(UPDATE_ING, false);
	}
}
