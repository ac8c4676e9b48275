package com.alipay.android.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

/**
 * Stand-in for the Alipay secure-pay SDK class of this name (outside code that is not served here).
 *
 * Dialogs of the payment flow: a message with an OK button, and a progress dialog.
 */
public class BaseHelper {

	public static void showDialog(Activity activity, String title, String message, int icon) {
		new AlertDialog.Builder(activity).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public static ProgressDialog showProgress(Activity activity, CharSequence title, String message,
			boolean indeterminate, boolean cancelable) {
		return ProgressDialog.show(activity, title, message, indeterminate, cancelable);
	}
}
