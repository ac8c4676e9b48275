package com.alipay.android.api;

import android.app.Activity;

/**
 * Billing stand-in for the Alipay secure-pay plugin check: this build carries no plugin and installs
 * none, so the plugin is never found and no payment starts (always unpaid).
 */
public class MobileSecurePayHelper {

	public MobileSecurePayHelper(Activity activity) {
	}

	public boolean detectMobile_sp() {
		return false;
	}
}
