/*
 * Stand-in for the Tencent Weibo SDK's WeiboAPI: there is no Tencent Weibo service
 * here, so every call answers failure through its callback.
 */
package com.tencent.weibo.sdk.android.api;

import android.content.Context;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

public class WeiboAPI {

	public WeiboAPI(AccountModel account) {
	}

	public void addWeibo(Context context, String content, String format, double longitude, double latitude,
			int syncFlag, int compatibleFlag, HttpCallback callback, Class<?> cls, int resultType) {
		// Fails here; the SDK posts to Tencent Weibo.
		callback.onResult(new ModelResult(false, null));
	}
}
