package com.zalrorix.share.sina.api;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.zalrorix.share.sina.net.RequestListener;

import java.util.HashMap;

/**
 * Sina Weibo sign-out: revokes the token; the reply is {"result":"true"} when it was revoked.
 */
public class LogoutAPI extends AbsOpenAPI {

	public LogoutAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	/**
	 * Sends an empty parameter map rather than null. The token given to the constructor is what
	 * the call acts on.
	 */
	public void logout(RequestListener listener) {
		request("/oauth2/revokeoauth2", new HashMap<String, String>(), true, null, listener);
	}
}
