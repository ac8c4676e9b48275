package com.alipay.android.api;

import android.app.Activity;

/**
 * Base of the app's ways to pay: holds the activity a payment is made from.
 */
public abstract class AbsPay {
	protected Activity activity;

	/**
	 * Kept for the subclasses, which start the payment from this activity.
	 */
	public AbsPay(Activity activity) {
		this.activity = activity;
	}
}
