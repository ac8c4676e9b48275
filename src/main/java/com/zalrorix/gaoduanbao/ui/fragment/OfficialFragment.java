/*
 * Fetches a page address from the server and shows that page in the web view inherited from
 * WebFragment. initData builds the XML helper, a task pool and one callback object: its preExecute
 * shows the loading dialog and its postExecute hands the result to updateView. loadView depends on
 * those fields, so initData must have run first. updateView either opens the returned URL or
 * switches to an error view whose retry starts a new request with the same helper. onDestroyView
 * cancels the newest task and closes the dialog.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Context;
import android.view.View;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.gaoduanbao.service.model.OfficalModel;
import com.zalrorix.gaoduanbao.service.net.xml.OfficalXmlHelper;
import com.zalrorix.gaoduanbao.ui.view.ErrorEmptyView;

public class OfficialFragment extends WebFragment {
	private OfficalXmlHelper xmlHelper;

	/**
	 * Passed to xmlHelper.updateData on every loadView, before the request is built.
	 */
	private static final int STYLE = 2;
	private Context context;
	/**
	 * Holds the most recently loaded page address and is overwritten on each successful load.
	 */
	private String url;

	private DataAsyncTaskPool dataPool;
	private DataServiceHelper dataServiceHelper;
	private DataXmlAsyncTask dataAsyncTask;

	@Override
	protected void initData() {
		super.initData();
		context = this.getActivity();
		xmlHelper = new OfficalXmlHelper(this.getActivity()
				.getApplicationContext());
		dataPool = new DataAsyncTaskPool();
		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
				// The dialog is shown only if it exists, is not already visible and the fragment
				// is still attached, so a repeat request never stacks a second show.
				if (myDialog != null && !myDialog.isShowing()
						&& !OfficialFragment.this.isDetached())
					myDialog.show();
			}

			@Override
			public void postExecute(String TAG, Object result, Object... params) {
				updateView(result);
			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}
		};
	}

	/**
	 * The dialog is closed on every path. Three cases count as failure: a null result, an
	 * ErrorModel, or an OfficalModel flagged as an error. Each failure shows a toast and calls
	 * errorData.
	 */
	private void updateView(Object object) {

		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}

		if (object == null) {
			ToastUtil.warnMessageById(context.getApplicationContext(),
					"load_data_fail");
			errorData();
		} else {
			// An ErrorModel toast is built from getErrorCode, while a failed OfficalModel toast
			// below is built from getMsg.
			if (object instanceof ErrorModel) {
				ErrorModel errorModel = ((ErrorModel) object);
				ToastUtil.warnMessageByStr(context.getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(
								context.getApplicationContext(),
								errorModel.getErrorCode()));
				errorData();
			} else {
				// Any non-null result that is not an ErrorModel must be an OfficalModel, because
				// it is cast without a check.
				OfficalModel model = (OfficalModel) object;
				if (model.isError()) {
					ToastUtil
							.warnMessageByStr(
									this.getActivity().getApplicationContext(),
									ErrorCodeUtil.convertErrorCode(this
											.getActivity()
											.getApplicationContext(),
											model.getMsg()));
					errorData();
				} else {
					url = model.getUrl();
					webView.setVisibility(View.VISIBLE);
					contentBox.setVisibility(View.VISIBLE);
					plug.webViewPlug(url, webView);
				}
			}
		}
	}

	@Override
	protected void loadView() {
		webView.setVisibility(View.GONE);
		xmlHelper.updateData(STYLE);
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
	}

	/**
	 * Retry does not call updateData again, so it relies on xmlHelper still holding the STYLE set
	 * by loadView. Each attempt builds a fresh task and stores it in dataAsyncTask, so
	 * onDestroyView cancels the most recent one.
	 */
	private void errorData() {
		errorView.updateView(ErrorEmptyView.MyType.Error);
		errorView.show();
		contentBox.setVisibility(View.GONE);
		errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {

			@Override
			public void onClick() {
				dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
						xmlHelper);
				dataPool.execute(dataAsyncTask);
			}
		});
	}

	@Override
	protected boolean isOffical() {
		return true;
	}
}
