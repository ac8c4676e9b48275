package com.zalrorix.android.service.helper;

import com.zalrorix.android.api.DataRestfulApiRequester;
import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.service.impl.helper.BaseUploadJsonHelper;

/**
 * Uploads the file of an upload helper to its address and gives what the server returns for it to the
 * screen.
 */
public class DataUploadAsyncTask extends BaseDataAsyncTask {

	private BaseUploadJsonHelper uploadHelper;

	public DataUploadAsyncTask(String tag, DataServiceHelper serviceHelper, BaseUploadJsonHelper uploadHelper) {
		super(tag, serviceHelper, uploadHelper.getContext());
		this.uploadHelper = uploadHelper;
	}

	@Override
	protected Object load() {
		String reply = DataRestfulApiRequester.doUploadRequest(uploadHelper.createReqUrl(),
				uploadHelper.getUploadPath(), context);
		// An error reply becomes the task's error result here, so parseJson never sees an error
		// code.
		if (ErrorCodeUtil.isError(reply)) {
			return error(reply);
		}
		// parseJson gives null for a failed upload, and that null is the result the screen gets.
		return uploadHelper.parseJson(reply);
	}
}
