/* Stand-in for the Sina Weibo SDK's WeiboAuth: takes the app key, redirect address and scope of a sign-in and keeps none of them. */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}
}
