/* Stand-in for the Tencent Weibo SDK's AccountModel: takes the access token API calls are made with and does not keep it. */
package com.tencent.weibo.sdk.android.model;

public class AccountModel {

	public AccountModel(String accessToken) {
	}
}
