package com.zalrorix.android.service.helper;

import com.zalrorix.android.api.DataRestfulApiRequester;
import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.service.impl.helper.BaseJsonHelper;

import java.io.File;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * Posts the params of a JSON helper to its address and gives the parsed reply to the screen. In
 * DataMode.SERVER_LOCAL a reply kept on the phone serves when the server can't be reached.
 */
public class DataJsonAsyncTask extends BaseDataAsyncTask {

	private BaseJsonHelper jsonHelper;
	private DataMode mode;

	public DataJsonAsyncTask(String tag, DataServiceHelper serviceHelper, BaseJsonHelper jsonHelper) {
		this(tag, serviceHelper, jsonHelper, DataMode.SERVER, false);
	}

	/**
	 * @param saveLocal not read: in DataMode.SERVER_LOCAL a good reply is always kept on the phone
	 */
	public DataJsonAsyncTask(String tag, DataServiceHelper serviceHelper, BaseJsonHelper jsonHelper,
			DataMode mode, boolean saveLocal) {
		super(tag, serviceHelper, jsonHelper.getContext());
		this.jsonHelper = jsonHelper;
		this.mode = mode;
	}

	@Override
	protected Object load() {
		String url = jsonHelper.createReqUrl();
		HashMap<String, String> params = jsonHelper.createReqParams();
		String reply = DataRestfulApiRequester.doPostRequest(url, params, context);
		File local = null;
		if (mode == DataMode.SERVER_LOCAL) {
			local = CacheHelper.getDataFile(context, url + new TreeMap<String, String>(params));
			// The kept reply is read only when the request failed.
			String kept = ErrorCodeUtil.isError(reply) ? CacheHelper.readFile(local) : null;
			if (kept != null) {
				reply = kept;
			}
		}
		// Still an error when no reply was kept.
		if (ErrorCodeUtil.isError(reply)) {
			return error(reply);
		}
		Object result = jsonHelper.parseJson(reply);
		// Only a parsed reply the server didn't refuse is kept; a kept reply used above is written
		// back unchanged.
		if (local != null && result != null
				&& !(result instanceof BaseModel && ((BaseModel) result).isError())) {
			CacheHelper.writeFile(local, reply);
		}
		return result;
	}
}
