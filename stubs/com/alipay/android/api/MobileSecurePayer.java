package com.alipay.android.api;

import android.app.Activity;
import android.os.Handler;

/**
 * Billing stand-in for the Alipay secure-pay plugin, which takes an order and later sends its result
 * to the handler: there is no plugin here, so no payment starts, pay answers false and no result is
 * ever sent (always unpaid).
 */
public class MobileSecurePayer {

	public boolean pay(String orderInfo, Handler handler, int what, Activity activity) {
		return false;
	}
}
