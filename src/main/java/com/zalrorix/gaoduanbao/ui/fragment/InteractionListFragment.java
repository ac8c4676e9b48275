/*
 * Shows a paged list of comments fetched as XML, 20 per page, with pull-to-refresh at the top and
 * loading of further pages at the bottom. Every request builds a fresh helper, pool and task and
 * tags it with a mode (0 initial, 1 refresh, 2 more). The dataServiceHelper field receives the
 * result and that mode and closes the loading dialog. It then sends the result either to the error
 * path or to updateListView, which refreshes the adapter and keeps pageNum in step. onDestroyView
 * nulls the list view, and postExecute checks that field first, so a result arriving afterwards is
 * dropped.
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
import com.zalrorix.gaoduanbao.service.model.CommentListResultModel;
import com.zalrorix.gaoduanbao.service.net.xml.BaseXmlServiceHelper;
import com.zalrorix.gaoduanbao.service.net.xml.InteracitonListXmlHelper;
import com.zalrorix.gaoduanbao.ui.adapter.CommentListAdapter;
import com.zalrorix.gaoduanbao.ui.constant.Raindrop3Consant;
import com.zalrorix.gaoduanbao.ui.view.ErrorEmptyView;
import com.zalrorix.gaoduanbao.ui.widget.dialog.LoadingDialog;

/**
 * 我的评论列表Fragment
 * 
 */
public class InteractionListFragment extends BaseDetailFragment implements
		Raindrop3Consant {

	private DataAsyncTaskPool dataPool = null;
	private BaseXmlServiceHelper xmlHelper = null;
	private DataXmlAsyncTask dataAsyncTask = null;

	private CommentListAdapter adapter = null;

	private PullToRefreshListView listView = null;// 评论列表
	private ErrorEmptyView errorView = null;
	/**
	 * Last page shown. It resets to 1 when a result's request page is 1 and otherwise rises by
	 * one; the bottom listener asks for pageNum + 1.
	 */
	private int pageNum = 1;
	private LoadingDialog myDialog = null;

	@Override
	protected void initData() {
		super.initData();
	}

	/**
	 * 请求"评论"列表数据
	 * 
	 * @param mode
	 *            0初始,1刷新，2加载
	 */
	private void requestCommentList(int pageNum, int mode) {
		xmlHelper = new InteracitonListXmlHelper(pageNum, 20, getActivity());
		dataPool = new DataAsyncTaskPool();
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, mode);
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_commentlist_fragment, container, false);
		super.initViews(view);
		
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
		
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Both branches ask for page 1. isHand only chooses mode 1 over mode 0, and of the
				// two modes only mode 0 makes errorData show the error screen.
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
				requestCommentList(pageNum + 1, 2);
			}
		});
		
		if (adapter == null) {
			adapter = new CommentListAdapter(getActivity());
		}
		// The dialog is not cancelable in general, yet the key listener cancels it on back. It
		// returns true, so it consumes every key event.
		myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
		myDialog.setCancelable(false);
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					myDialog.cancel();
				}
				return true;
			}
		});

		listView.setAdapter(adapter);
		// Fires the refresh listener, starting the first request for page 1.
		listView.onRefresh();
		
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
		if (null != myDialog && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		// Nulling listView lets postExecute detect a destroyed view and stop before touching any
		// other field.
		dataAsyncTask = null;
		dataPool = null;
		xmlHelper = null;
		errorView = null;
		if (adapter != null) {
			adapter.clear();
		}
		adapter = null;
		listView = null;
	}

	private DataServiceHelper dataServiceHelper = new DataServiceHelper() {
		@Override
		public void preExecute() {
		}

		@Override
		public Object doInBackground(Object... params) {
			return null;
		}

		@Override
		public void postExecute(String TAG, Object result, Object... params) {
			if (null != myDialog && myDialog.isShowing()) { 
				 myDialog.dismiss(); 
			}
			if (null == listView) {
				return;
			}
			// The mode given to dataPool.execute arrives here as params[0].
			int mode = (Integer) params[0];
			if (mode == 1 || mode == 0) {
				listView.onRefreshComplete();
			}
			// A result of any other type is ignored beyond the header completion above.
			if (result == null) { 
				listView.onBottomRefreshComplete(0);
				errorData(mode);
			} else if (result instanceof CommentListResultModel) {
				CommentListResultModel list = (CommentListResultModel) result;
				updateListView(TAG, list, mode);
			} else if (result instanceof ErrorModel) {
				ErrorModel errorModel = (ErrorModel) result;
				ToastUtil.warnMessageByStr(getActivity().getApplicationContext(), ErrorCodeUtil.convertErrorCode(getActivity().getApplicationContext(), errorModel.getErrorCode()));
				listView.onBottomRefreshComplete(0);
				errorData(mode);
			}
		}

		/**
		 * 错误的时候提示
		 */
		private void errorData(int mode) {
			// Modes 1 and 2 keep the current list visible; only the initial load replaces it with
			// the error screen and a retry handler.
			if (mode == 0) {
				errorView.updateView(ErrorEmptyView.MyType.Error,
						getActivity()
								.getString(R.string.net_result_error));
				errorView.show();
				errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
					@Override
					public void onClick() {  
						// The retry shows the loading dialog only if it is not already showing and
						// the fragment is still attached, then refreshes.
						if (null != myDialog && !myDialog.isShowing() && !isDetached() ) { 
						 myDialog.show();
						 } 
						listView.onRefresh();
					}
				});
				listView.setVisibility(View.GONE);
			}
		}

		/**
		 * 查看是否有数据
		 */
		private boolean noData(CommentListResultModel list, int mode) {
			// isData becomes true exactly when the empty screen is shown here, and the caller then
			// keeps the list hidden.
			boolean isData = false;
			if (mode == 1 || mode == 0) {
				// A null comment list counts as empty on any page; an empty list counts only when
				// the returned page is 1.
				if (list.getCommentList() == null || (list.getCommentList().isEmpty() && list.getPage() == 1)) {
					isData = true;
					errorView
							.updateView(ErrorEmptyView.MyType.Empty,
									getActivity()
											.getString(R.string.style_commentlist_nodata));
					errorView.show();
					listView.setVisibility(View.GONE);
				}

			}
			return isData;
		}

		/**
		 * 请求成功后跟新列表
		 * 
		 */
		private void updateListView(String TAG, CommentListResultModel list, int mode) {
			if (list.isError()) { 
				ToastUtil.warnMessageByStr(getActivity().getApplicationContext(), ErrorCodeUtil.convertErrorCode(getActivity().getApplicationContext(), list.getMsg()));
				listView.onBottomRefreshComplete(0);
				errorData(mode);
			} else {				
				boolean isData = noData(list, mode);
				
				if (list.hasNext()) {
					listView.onBottomRefreshComplete(0);
				} else {
					listView.onBottomRefreshComplete(3);
				}
				// pageNum follows the page the request asked for, not the mode. Page 1 clears the
				// adapter and resets pageNum to 1; any other page adds one, for example 1 becomes
				// 2 after the bottom load asks for page 2.
				if (list.getRequestPage() == 1) {
					adapter.clear();
					pageNum = 1;
				} else {
					pageNum = pageNum + 1;
				}
				adapter.setBaseModel(list);
				adapter.notifyDataSetChanged();
				if (!isData) {
					listView.setVisibility(View.VISIBLE);
					errorView.hide();
				}
			}
		}
	};

}
