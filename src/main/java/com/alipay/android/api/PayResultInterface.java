package com.alipay.android.api;

/**
 * The outcome of a payment: success, and its code (11 signature check failed, 12 paid, 13 failed
 * or unreadable).
 */
public interface PayResultInterface {
	/**
	 * Receives the outcome once a payment ends; code tells the listed cases apart.
	 */
	public void result(boolean success, int code);
}
