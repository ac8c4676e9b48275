package com.zalrorix.android.util;

import android.util.Log;

/**
 * Log calls of the library and the app, in one place.
 */
public class LogUtil {

	public static void e(String tag, String msg) {
		// String.valueOf turns a null msg into "null", since Log rejects a null message.
		Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
