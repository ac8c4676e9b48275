/*
 * Fetches one user's profile. show() sends the numeric uid as its only parameter through the
 * inherited request call, with the third flag false and no file, and the listener receives the
 * reply.
 */
package com.zalrorix.share.sina.api;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.zalrorix.share.sina.net.RequestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Sina Weibo user calls: a user's profile as JSON.
 */
public class UsersAPI extends AbsOpenAPI {

	public UsersAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	public void show(long uid, RequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", String.valueOf(uid));
		request("/2/users/show.json", params, false, null, listener);
	}
}
