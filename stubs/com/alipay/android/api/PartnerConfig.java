package com.alipay.android.api;

/**
 * Stand-in for the Alipay secure-pay SDK class of this name (outside code that is not served here).
 *
 * The merchant's Alipay settings: partner id, seller account, notify address and RSA private key.
 * None is held in this build, so Alipay refuses to build an order.
 */
public class PartnerConfig {
	public static String PARTNER = "";
	public static String SELLER = "";
	public static String NOTIFY_URL = "";
	public static String RSA_PRIVATE = "";
}
