package com.zalrorix.android.service.impl.helper;

import android.content.Context;

/**
 * Names a file to upload and where to, and reads the JSON reply of the upload. Run by
 * DataUploadAsyncTask.
 */
public abstract class BaseUploadJsonHelper {

	protected Context context;

	public BaseUploadJsonHelper(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public abstract String createReqUrl();

	/**
	 * The local path of the file to send, given to doUploadRequest with createReqUrl().
	 */
	public abstract String getUploadPath();

	/**
	 * What the server gives back for the file (its id or name), or null when the upload failed.
	 */
	public abstract Object parseJson(String json);
}
