/*
 * Saves and restores the token's uid, token and expiry in one private preferences file. clear()
 * empties that whole file.
 */
package com.zalrorix.share.sina.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Sina Weibo access token (uid, token, expiry) in SharedPreferences. Reading never
 * returns null: with nothing stored the token is empty, which means "not bound".
 */
public class AccessTokenKeeper {
	private static final String PREFERENCES_NAME = "sina_weibo_token";
	private static final String KEY_UID = "uid";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_EXPIRES_TIME = "expires_time";

	/**
	 * commit() writes synchronously, so a readAccessToken call made straight afterwards sees the
	 * new values. A null token throws NullPointerException here.
	 */
	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString(KEY_UID, token.getUid())
				.putString(KEY_ACCESS_TOKEN, token.getToken())
				.putLong(KEY_EXPIRES_TIME, token.getExpiresTime())
				.commit();
	}

	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// Each call builds a new token object, so callers never share one. Keys that are absent
		// fall back to the defaults given below, with expiry 0.
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUid(pref.getString(KEY_UID, ""));
		token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
		token.setExpiresTime(pref.getLong(KEY_EXPIRES_TIME, 0));
		return token;
	}

	public static void clear(Context context) {
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
