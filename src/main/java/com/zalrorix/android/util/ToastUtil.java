package com.zalrorix.android.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user, from a string resource named in the app or from a text.
 */
public class ToastUtil {

	public static void warnMessageById(Context context, String stringName) {
		// An unknown name gives id 0, and makeText then throws. Like every Toast, this must run on
		// a thread with a Looper.
		Toast.makeText(context, ResourceUtil.getInstance(context).getStringId(stringName), Toast.LENGTH_SHORT).show();
	}

	public static void warnMessageByStr(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * duration is given to the Toast as it is (Toast.LENGTH_SHORT or Toast.LENGTH_LONG).
	 */
	public static void warnMessageByStr(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}
}
