package com.zalrorix.android.service.helper;

import android.os.AsyncTask;

/**
 * Starts request tasks side by side on the shared thread pool, with the params they are to give back
 * to postExecute.
 */
public class DataAsyncTaskPool {

	public void execute(AsyncTask<Object, ?, ?> task, Object... params) {
		// The pool runs tasks in parallel, unlike plain execute, which runs them one at a time.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
