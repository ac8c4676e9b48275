/*
 * Keys for intent extras and a bundle, an intent-filter string, and two distinct int tags, shared
 * by senders and receivers of the get-code broadcast.
 */
package com.zalrorix.gaoduanbao.ui.constant;

public class GetCodeBroadcastConstant {

	public static final String GET_CODE_INT_KEY = "getCodeIntKey";

	public static final String GET_CODE_BOOLEAN_KEY = "getCodeBooleanKey";
	
	public static final String GET_CODE_INTENT_FILTER =".getCode";
	
	public static final String IS_GET_CODE_BUNDLE_KEY ="isGetCodeBundle";
	
	public static final int GET_CODE_CAN_CLICK_TAG = 0x163;
	
	public static final int GET_CODE_WAIT_CLICK_TAG = 0x164;
}
