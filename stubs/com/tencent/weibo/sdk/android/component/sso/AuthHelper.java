/*
 * Stand-in for the Tencent Weibo SDK's AuthHelper: there is no Tencent Weibo sign-in service here,
 * so auth answers the registered listener with onAuthFail (not authorised).
 */
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

public class AuthHelper {
	private static final int NOT_AUTHORISED = -1;
	private static OnAuthListener listener;

	public static void register(Context context, long appId, String appSecret, OnAuthListener authListener) {
		listener = authListener;
	}

	public static void unregister(Context context) {
		listener = null;
	}

	public static void auth(Context context, String name) {
		if (listener != null) {
			// Always fails; the SDK starts a sign-in.
			listener.onAuthFail(NOT_AUTHORISED, "未授权");
		}
	}
}
