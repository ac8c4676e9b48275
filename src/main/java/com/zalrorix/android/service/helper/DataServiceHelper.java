package com.zalrorix.android.service.helper;

/**
 * What a screen does around one request: preExecute and postExecute run on the UI thread before and
 * after it, doInBackground on the worker thread before it is sent.
 */
public interface DataServiceHelper {

	void preExecute();

	/**
	 * Runs on the worker thread, so it must not touch views.
	 */
	Object doInBackground(Object... params);

	/**
	 * @param TAG the tag given to the task
	 * @param result the model of the reply, an ErrorModel, or null
	 * @param params the params the task was executed with
	 */
	void postExecute(String TAG, Object result, Object... params);
}
