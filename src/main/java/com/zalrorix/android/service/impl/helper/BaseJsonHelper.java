package com.zalrorix.android.service.impl.helper;

import android.content.Context;

import java.util.HashMap;

/**
 * Builds a JSON-service request (its address and its POST params) and turns the JSON reply into a
 * model. Run by DataJsonAsyncTask.
 */
public abstract class BaseJsonHelper {

	protected Context context;

	public BaseJsonHelper(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public abstract String createReqUrl();

	/**
	 * Each subclass builds the map that createJsonReq then passes on.
	 */
	public abstract HashMap<String, String> createReqParams();

	/**
	 * The model of the reply, an ErrorModel for an error the server reports, or null when the reply
	 * can't be read.
	 */
	public abstract Object parseJson(String json);

	/**
	 * The POST params of a request built from the given ones; they are sent as they are.
	 */
	protected HashMap<String, String> createJsonReq(HashMap<String, String> reqMap) {
		// The same map is returned, not a copy, so later changes to reqMap change what is sent.
		return reqMap;
	}
}
