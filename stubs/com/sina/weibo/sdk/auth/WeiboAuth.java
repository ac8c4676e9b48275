/* Stand-in for the Sina Weibo SDK's WeiboAuth: the app key, redirect address and scope of a sign-in. */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}
}
