package com.zalrorix.android.service.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;

/**
 * The common run of a request task: preExecute, the request on a worker thread, then postExecute with
 * the result and the params the task was executed with. Cancelling the task skips postExecute.
 */
abstract class BaseDataAsyncTask extends AsyncTask<Object, Void, Object> {

	private String tag;
	private DataServiceHelper serviceHelper;
	protected Context context;
	private Object[] params;

	BaseDataAsyncTask(String tag, DataServiceHelper serviceHelper, Context context) {
		this.tag = tag;
		this.serviceHelper = serviceHelper;
		this.context = context;
	}

	/**
	 * Sends the request and returns the result for postExecute.
	 */
	protected abstract Object load();

	/**
	 * The result for a reply that is an error code of ErrorCodeUtil.
	 */
	protected ErrorModel error(String code) {
		ErrorModel model = new ErrorModel();
		// False marks a request that failed rather than one the server refused; see ErrorModel.
		model.setIsError(false);
		model.setErrorCode(code);
		model.setMsg(ErrorCodeUtil.convertErrorCode(context, code));
		return model;
	}

	@Override
	protected void onPreExecute() {
		serviceHelper.preExecute();
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Kept for onPostExecute, which AsyncTask hands only the result.
		this.params = params;
		serviceHelper.doInBackground(params);
		return load();
	}

	@Override
	protected void onPostExecute(Object result) {
		// Runs on the main thread, and not at all once the task is cancelled.
		serviceHelper.postExecute(tag, result, params);
	}
}
