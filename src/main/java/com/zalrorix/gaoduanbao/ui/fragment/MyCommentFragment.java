/*
 * Shows the logged-in user's comments in a pull-to-refresh list, loading ten per page from an XML
 * service through an async task pool. Every request carries a mode that comes back in
 * postExecute's params: 0 is an initial or automatic load, 1 is a manual pull refresh and 2 is the
 * next page. The mode decides whether the top refresh is closed and whether a failure replaces the
 * list with the error view. pageNum holds the last page shown, and onDestroyView cancels the task
 * and clears the views.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.service.model.CommentListResultModel;
import com.zalrorix.gaoduanbao.service.net.xml.BaseXmlServiceHelper;
import com.zalrorix.gaoduanbao.service.net.xml.MyCommentXmlHelper;
import com.zalrorix.gaoduanbao.ui.adapter.CommentListAdapter;
import com.zalrorix.gaoduanbao.ui.constant.Raindrop3Consant;
import com.zalrorix.gaoduanbao.ui.view.ErrorEmptyView;
import com.zalrorix.gaoduanbao.ui.widget.dialog.LoadingDialog;

/**
 * 功能：我的评论
 * 
 */
public class MyCommentFragment extends BaseDetailFragment implements
		Raindrop3Consant {
	private DataAsyncTaskPool dataPool = null;// 异步请求池
	private BaseXmlServiceHelper xmlHelper = null;
	private DataXmlAsyncTask dataAsyncTask = null;// 异步请求
	private CommentListAdapter adapter = null;// 数据适配器
	private PullToRefreshListView listView = null;// 评论列表
	private ErrorEmptyView errorView = null;// 错误提示
	private int pageNum = 1;// 当前页数
	private LoadingDialog myDialog = null;// 自定义dialog

	/*
	 * 根据类型进行UI处理 handler处理 @param mode 区别是哪个类型 0 表示是正常请求数据 1 表示是手动刷新 2 表示是继续请求下一页
	 */
	private DataServiceHelper dataServiceHelper = new DataServiceHelper() {

		public void preExecute() {
		}

		@Override
		public Object doInBackground(Object... params) {

			return null;
		}

		@Override
		public void postExecute(String TAG, Object result, Object... params) {
			// A response that arrives after onDestroyView has cleared listView is dropped here.
			if (null == listView) {
				return;
			}
			if (null != myDialog && myDialog.isShowing()) {
				myDialog.dismiss();
			}
			// This is the mode that requestCommentList passed to dataPool.execute, unboxed from
			// Integer.
			int mode = (Integer) params[0];
			// Only modes 0 and 1 started a top refresh, while a mode 2 bottom load is closed
			// through onBottomRefreshComplete below.
			if (mode == 1 || mode == 0) {
				listView.onRefreshComplete();
			}
			// A null result is handled like a service error: the bottom indicator is reset with
			// state 0 and errorData decides what to show.
			if (null == result) {
				listView.onBottomRefreshComplete(0);
				errorData(mode);
			} else {
				if (result instanceof CommentListResultModel) {
					CommentListResultModel list = (CommentListResultModel) result;
					updateListView(TAG, list, mode);
				} else if (result instanceof ErrorModel) {
					ErrorModel errorModel = (ErrorModel) result;
					ToastUtil.warnMessageByStr(
							getActivity().getApplicationContext(),
							ErrorCodeUtil.convertErrorCode(getActivity()
									.getApplicationContext(), errorModel
									.getErrorCode()));
					listView.onBottomRefreshComplete(0);
					errorData(mode);
				}
			}

		}

		/*
		 * 处理网络错误结果
		 */
		private void errorData(int mode) {
			// Only a failed initial load (mode 0) swaps the list for the error view with a retry
			// button, so a failed refresh or next-page load keeps the rows already shown. The
			// retry shows the loading dialog unless the fragment is detached and then runs the
			// refresh listener again.
			if (mode == 0) {
				errorView.updateView(ErrorEmptyView.MyType.Error,
						getActivity().getString(R.string.net_result_error));
				errorView.show();
				errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {

					@Override
					public void onClick() {
						if (null != myDialog && !myDialog.isShowing()
								&& !isDetached()) {
							myDialog.show();
						}
						listView.onRefresh();
					}
				});
				listView.setVisibility(View.GONE);
			}
		}

		/*
		 * 处理无数据情况返回true 无数据，false有数据
		 */
		private boolean noData(CommentListResultModel list, int mode) {
			// The empty view is shown only for modes 0 and 1, and only when the list is null or
			// page 1 came back empty. An empty later page is not treated as no data.
			if ((mode == 1 || mode == 0)
					&& (null == list.getCommentList() || (list.getCommentList()
							.isEmpty() && list.getPage() == 1))) {

				errorView.updateView(ErrorEmptyView.MyType.Empty,
						getActivity().getString(
								R.string.style_commentlist_nodata));
				errorView.show();
				listView.setVisibility(View.GONE);
				return true;
			}
			return false;
		}

		private void updateListView(String TAG, CommentListResultModel list,
				int mode) {

			if (list.isError()) {
				ToastUtil.warnMessageByStr(
						getActivity().getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(getActivity()
								.getApplicationContext(), list.getMsg()));
				listView.onBottomRefreshComplete(0);
				errorData(mode);
				return;
			}
			boolean isData = noData(list, mode);
			// State 3 is passed when the server reports no further page, and 0 otherwise.
			if (!list.hasNext()) {
				listView.onBottomRefreshComplete(3);
			} else {
				listView.onBottomRefreshComplete(0);
			}
			// A reply for page 1 clears the adapter and resets pageNum. For example, with pages 1
			// and 2 shown pageNum is 2, a bottom load asks for page 3, and its reply raises
			// pageNum to 3.
			if (list.getRequestPage() == 1) {
				adapter.clear();
				pageNum = 1;
			} else {
				pageNum += 1;
			}
			adapter.setBaseModel(list);
			adapter.notifyDataSetChanged();
			// When noData has already shown the empty view, the list stays hidden.
			if (!isData) {
				listView.setVisibility(View.VISIBLE);
				errorView.hide();
			}
		}
	};

	@Override
	protected void initData() {
		super.initData();
	}

	/*
	 * 请求数据
	 */
	private void requestCommentList(int pageNum, int mode) {
		// Each request builds a new helper, pool and task for ten items of the given page. Only
		// the latest task is kept in dataAsyncTask, and that is the one onDestroyView cancels.
		xmlHelper = new MyCommentXmlHelper(LoginUtil.getUserName(getActivity()),
				pageNum, 10, getActivity());
		dataPool = new DataAsyncTaskPool();
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, mode);
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_commentlist_fragment,
				container, false);
		super.initViews(view);
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Both branches ask for page 1, and isHand only picks mode 1 for a manual pull or
				// mode 0 otherwise.
				if (listView.isHand()) {
					requestCommentList(1, 1);
				} else {
					requestCommentList(1, 0);
				}
			}
		});
		listView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
			@Override
			public void onRefresh() {
				// The next page is always one past the last page shown, in mode 2.
				requestCommentList(pageNum + 1, 2);
			}
		});
		if (null == adapter) {
			adapter = new CommentListAdapter(getActivity());
		}
		myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
		myDialog.setCancelable(false);
		// The dialog cannot be cancelled by touch. The back key cancels it, and returning true
		// consumes every key event while it is showing.
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					myDialog.cancel();
				}
				return true;
			}
		});
		listView.setAdapter(adapter);
		// Starts the first load through the refresh listener set above.
		listView.onRefresh();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancelling with true allows a running task to be interrupted, and the fields are cleared
		// afterwards so a late response finds listView null.
		if (null != dataAsyncTask) {
			dataAsyncTask.cancel(true);
		}
		if (null != myDialog && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		dataAsyncTask = null;
		dataPool = null;
		xmlHelper = null;
		errorView = null;
		if (null != adapter) {
			adapter.clear();
		}
		adapter = null;
		listView = null;
	}
}
