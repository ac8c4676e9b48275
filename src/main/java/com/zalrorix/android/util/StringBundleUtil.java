package com.zalrorix.android.util;

import android.content.Context;

/**
 * Fills a string resource template with arguments; the template marks them %1$s, %2$s, ... in order.
 */
public class StringBundleUtil {

	public static String resolveString(int resId, String arg, Context context) {
		return resolveString(resId, new String[] { arg }, context);
	}

	public static String resolveString(int resId, String[] args, Context context) {
		// The cast passes args as the varargs array, one per %n$s. Extra args are ignored, and too
		// few throw MissingFormatArgumentException.
		return String.format(context.getString(resId), (Object[]) args);
	}
}
