/*
 * Sends one page request for the users a user follows, passing the parameters to the inherited
 * request call with the third flag false and no file. uid, count and cursor go as decimal text
 * without range checks, and trimStatus becomes "1" or "0".
 */
package com.zalrorix.share.sina.api;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.zalrorix.share.sina.net.RequestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Sina Weibo friendship calls: one page of the users a user follows, as JSON.
 */
public class FriendshipsAPI extends AbsOpenAPI {

	public FriendshipsAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	public void friends(long uid, int count, int cursor, boolean trimStatus, RequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", String.valueOf(uid));
		params.put("count", String.valueOf(count));
		params.put("cursor", String.valueOf(cursor));
		params.put("trim_status", trimStatus ? "1" : "0");
		request("/2/friendships/friends.json", params, false, null, listener);
	}
}
