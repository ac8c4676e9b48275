/*
 * Stand-in for the QQ SDK's Tencent: there is no QQ sign-in service here, so there is never a
 * session, login answers cancel, API requests answer "network unavailable" and shares answer an
 * error.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.utils.HttpUtils;

public class Tencent {
	private String appId;
	private Token token = new Token();

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/**
	 * Always false, and login cancels; the QQ SDK checks its token and opens sign-in.
	 */
	public boolean isSessionValid() {
		return false;
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		listener.onCancel();
	}

	public void logout(Context context) {
	}

	public Token getQQToken() {
		return token;
	}

	public String getAppId() {
		return appId;
	}

	public String getOpenId() {
		return null;
	}

	public void requestAsync(String url, Bundle params, String method, IRequestListener listener, Object state) {
		listener.onNetworkUnavailableException(new HttpUtils.NetworkUnavailableException("QQ不可用"));
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		listener.onError(new UiError());
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		listener.onError(new UiError());
	}

	/** The token of the signed-in user: empty, as nobody signs in here. */
	public static class Token {
		public String getAccessToken() {
			return "";
		}
	}
}
