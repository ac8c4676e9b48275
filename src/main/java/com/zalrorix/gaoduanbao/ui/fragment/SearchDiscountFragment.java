/*
 * Shows paged discount search results in a pull-to-refresh list, with an error view that offers a
 * retry. initData reads the search text from the host intent or the fragment arguments. initViews
 * wires the list so a pull requests page 1 and a bottom refresh requests pageNum + 1, then
 * triggers the first refresh. Every request runs a DataXmlAsyncTask whose callbacks go to the
 * single shared dataServiceHelper, and postExecute sends each result either to the error view or
 * to the adapter. onDestroyView cancels the latest task and nulls listView, which postExecute
 * checks before it touches the list.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.SearchDiscountListModel;
import com.zalrorix.gaoduanbao.service.model.WorldDiscountModel;
import com.zalrorix.gaoduanbao.service.net.xml.SearchContentXmlHelper;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.adapter.WorldDiscountAdapter;
import com.zalrorix.gaoduanbao.ui.constant.Raindrop3Consant;
import com.zalrorix.gaoduanbao.ui.util.SearchUtil;
import com.zalrorix.gaoduanbao.ui.view.ErrorEmptyView;
import com.zalrorix.gaoduanbao.ui.widget.dialog.LoadingDialog;

import java.io.Serializable;
import java.util.List;

public class SearchDiscountFragment extends BaseDetailFragment implements
		Raindrop3Consant {

	/**
	 * Page number of the last successful response, taken from the model rather than from the
	 * request, so bottom refreshes continue from the page the server reported.
	 */
	private int pageNum = 1;
	private String searchText = null;

	private PullToRefreshListView listView = null;
	private LoadingDialog myDialog = null;
	private WorldDiscountAdapter listAdapter = null;
	private ErrorEmptyView errorView = null;

	private DataAsyncTaskPool dataPool = null;
	private DataXmlAsyncTask dataAsyncTask = null;
	/**
	 * One helper instance serves every request, so the loading dialog and the error view's retry
	 * handler are shared across all pages.
	 */
	private DataServiceHelper dataServiceHelper = new DataServiceHelper() {

		@Override
		public void preExecute() {
			showProgress();
		}

		// Only creates the dialog; it is shown when the user retries after an error
		private void showProgress() {
			if (myDialog == null) {
				myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
				myDialog.setCancelable(false);
				myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Back cancels the dialog even though it is not cancelable; returning true
						// consumes every key while the dialog is focused.
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							myDialog.cancel();
						}
						return true;
					}
				});
			}
		}

		@Override
		public Object doInBackground(Object... params) {
			return null;
		}

		@Override
		public void postExecute(String TAG, Object result, Object... params) {
			// Runs before the listView check, so a dialog shown by a retry is closed even after
			// the view has been destroyed.
			closeProgress();
			if (null == listView) {
				return;
			}
			// A null result and an ErrorModel both end the bottom refresh and replace the list
			// with the error view; any other result type is ignored.
			if (result == null) {
				listView.onBottomRefreshComplete(0);
				errorData();
			} else if (result instanceof ErrorModel) {
				ErrorModel errorModel = (ErrorModel) result;
				ToastUtil.warnMessageByStr(
						getActivity().getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(getActivity()
								.getApplicationContext(), errorModel
								.getErrorCode()));
				listView.onBottomRefreshComplete(0);
				errorData();
			} else if (result instanceof SearchDiscountListModel) {
				SearchDiscountListModel model = (SearchDiscountListModel) result;
				updateList(model);
			}
		}

		private void errorData() {
			errorView.updateView(ErrorEmptyView.MyType.Error,
					getActivity().getString(R.string.net_result_error));
			errorView.show();
			errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {

				@Override
				public void onClick() {
					// isDetached stops the dialog from being shown once the fragment has left its
					// activity; the refresh that follows asks for page 1 again.
					if (myDialog != null && !myDialog.isShowing()
							&& !isDetached()) {
						myDialog.show();
					}
					listView.onRefresh();
				}
			});

			listView.setVisibility(View.GONE);
		}

		private void updateList(SearchDiscountListModel model) {
			listView.onRefreshComplete();
			if (model.isError()) {
				ToastUtil.warnMessageByStr(
						getActivity().getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(getActivity()
								.getApplicationContext(), model.getMsg()));
				listView.onBottomRefreshComplete(0);
				errorData();
			} else {
				if (!model.hasNext()) {
					listView.onBottomRefreshComplete(3);
				} else {
					listView.onBottomRefreshComplete(0);
				}

				// An empty or null first page hands control to SearchUtil.backHandler and leaves
				// pageNum and visibility unchanged. A null list on a later page also leaves
				// pageNum alone, so the next bottom refresh asks for that same page again.
				if (model.getList() == null) {
					if (model.getPage() == 1) {
						new SearchUtil().backHandler(getActivity());
					}
				} else {
					List<WorldDiscountModel> list = model.getList();
					if (model.getPage() == 1) {
						if (list == null || list.isEmpty()) {
							new SearchUtil().backHandler(getActivity());
							return;
						}
						// Page 1 replaces the adapter's rows and later pages are appended. For
						// example, with pageNum 2 a page-3 response is appended and sets pageNum
						// to 3, so the next bottom refresh requests page 4.
						listAdapter.refresh(list);
					} else {
						listAdapter.addData(list);
					}

					pageNum = model.getPage();
					listView.setVisibility(View.VISIBLE);
					errorView.hide();
				}
			}
		}

		// Cancels and drops the dialog only when it is showing; a dialog that was created but
		// never shown is kept and reused by the next preExecute.
		private void closeProgress() {
			if (myDialog != null && myDialog.isShowing()) {
				myDialog.cancel();
				myDialog = null;
			}
		}
	};

	@Override
	protected void initData() {
		super.initData();
		searchText = getSearchText();
		pageNum = 1;
	}

	/**
	 * Builds a new pool and task on each call and overwrites dataAsyncTask, so onDestroyView can
	 * cancel only the most recent request.
	 */
	private void request(int pageNum) {
		SearchContentXmlHelper xmlHelper = new SearchContentXmlHelper(
				"7", searchText, pageNum, 20, getActivity());
		dataPool = new DataAsyncTaskPool();
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, 0);
	}

	private String getSearchText() {
		Serializable object = getActivity().getIntent().getSerializableExtra(
				"intentKey");
		// The intent extra takes priority, and the arguments are read only when the intent lacks
		// the key; the result is null when neither has it.
		if (object == null && getArguments() != null) {
			object = getArguments().getSerializable("intentKey");
		}
		// A value under the key that is not a String throws ClassCastException here.
		String str = (String) object;
		return str;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.raindrop3_style_search_discount,
				null);
		super.initViews(view);

		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);

		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				request(1);
			}
		});
		listView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {

			@Override
			public void onRefresh() {
				request(pageNum + 1);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// The row's ViewHolder tag carries its model, so the detail id comes from the
				// clicked row and not from the list position.
				Object object = view.getTag();
				WorldDiscountModel model = ((WorldDiscountAdapter.ViewHolder) object).model;
				Intent intent = new Intent(getActivity(),
						DetailToolActivity.class);
				intent.putExtra("style_id", 100000052);
				intent.putExtra("title",
						getActivity().getString(R.string.discount_detail_title));
				intent.putExtra("discount_detail_id_key", model.getId());
				getActivity().startActivity(intent);
			}
		});

		// onDestroyView nulls the adapter, so each new view builds a fresh adapter and attaches it
		// here.
		if (listAdapter == null) {
			listAdapter = new WorldDiscountAdapter(getActivity(), TAG);
			listView.setAdapter(listAdapter);
		}
		listView.onRefresh();

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancelling the task and nulling listView together stop a late postExecute from touching
		// the destroyed list; errorView and myDialog keep their references.
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}

		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		listAdapter.recycleBitmaps();
		dataAsyncTask = null;
		listAdapter = null;
		listView = null;
		dataPool = null;
	}
}
