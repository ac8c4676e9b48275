package com.zalrorix.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalrorix.android.interceptor.LoginInterceptor;

/**
 * Hands a job to another app of the system: the dialer, the browser, messaging, e-mail, the home
 * screen.
 */
public class SystemIntentUtil {

	private static void start(Context context, Intent intent) {
		// Without FLAG_ACTIVITY_NEW_TASK, starting from a context that isn't an activity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// When no app handles the intent, ActivityNotFoundException reaches the caller.
		context.startActivity(intent);
	}

	/**
	 * Opens the dialer with the number filled in.
	 */
	public static void gotoTel(Context context, String number) {
		// ACTION_DIAL needs no call permission, because the user places the call.
		start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	public static void openBrowser(Context context, String url) {
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void goSMS(Context context, String number, String body) {
		LoginInterceptor.SendSMS(context, number, body);
	}

	public static void goHome(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		start(context, intent);
	}

	/**
	 * A new mail with no addressee yet.
	 */
	public static void goEmail(Context context, String subject, String body) {
		goEmail(context, "", subject, body, null, null);
	}

	/**
	 * A new mail to the address to; cc and bcc are not used.
	 */
	public static void goEmail(Context context, String to, String subject, String body, String[] cc, String[] bcc) {
		// The mailto: scheme limits the choice to mail apps; an empty to gives just "mailto:".
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		start(context, intent);
	}
}
