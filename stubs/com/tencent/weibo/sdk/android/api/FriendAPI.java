/*
 * Stand-in for the Tencent Weibo SDK's FriendAPI: there is no Tencent Weibo service
 * here, so every call answers failure through its callback.
 */
package com.tencent.weibo.sdk.android.api;

import android.content.Context;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

public class FriendAPI {

	public FriendAPI(AccountModel account) {
	}

	public void friendFansList(Context context, String format, int reqNum, int startIndex, int mode,
			int install, int sex, HttpCallback callback, Class<?> cls, int resultType) {
		// Fails here; the SDK calls Tencent Weibo.
		callback.onResult(new ModelResult(false, null));
	}
}
