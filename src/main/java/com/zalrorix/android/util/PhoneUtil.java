package com.zalrorix.android.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The phone's screen metrics, identity and system version.
 */
public class PhoneUtil {

	public static int dip2px(Context context, float dip) {
		// Adding 0.5 rounds to the nearest pixel for positive values: 10 dip at density 1.5 gives
		// 15, and 3 dip at 2.75 gives 8.
		return (int) (dip * getDisplayDensity(context) + 0.5f);
	}

	public static int px2dip(Context context, float px) {
		return (int) (px / getDisplayDensity(context) + 0.5f);
	}

	public static float getDisplayDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int getDisplayDensityDpi(Context context) {
		return context.getResources().getDisplayMetrics().densityDpi;
	}

	public static int getDisplayWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getDisplayHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * The IMEI; where the system withholds it, the device's ANDROID_ID.
	 */
	public static String getIMEI(Context context) {
		try {
			// getDeviceId throws SecurityException when the app isn't allowed to read it.
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			if (imei != null) {
				return imei;
			}
		} catch (SecurityException e) {
			// not readable by this app: fall through to the ANDROID_ID
		}
		// A different kind of id than an IMEI, so the value's format depends on which branch ran.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * The phone's model name.
	 */
	public static String getPhoneType() {
		return Build.MODEL;
	}

	public static String getSDKVersionName() {
		return Build.VERSION.RELEASE;
	}
}
