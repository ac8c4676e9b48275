/*
 * Reads the running app's package name, label, version code and version name from its Context and
 * PackageManager; both version getters fetch a fresh PackageInfo through one private lookup.
 */
package com.zalrorix.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's own package name, label and version.
 */
public class AppUtil {

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// A missing own package is rethrown as an unchecked IllegalStateException, so the
			// public getters declare no checked exception.
			throw new IllegalStateException(e);
		}
	}

	public static int getVersionCode(Context context) {
		return getPackageInfo(context).versionCode;
	}

	public static String getVersionName(Context context) {
		return getPackageInfo(context).versionName;
	}
}
