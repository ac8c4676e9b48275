/* Stand-in for the Tencent Weibo SDK's WeiboToken: the token of a passed sign-in. */
package com.tencent.weibo.sdk.android.component.sso;

public class WeiboToken {
	public String accessToken;
	public long expiresIn;
	public String openID;
	public String omasKey;
}
