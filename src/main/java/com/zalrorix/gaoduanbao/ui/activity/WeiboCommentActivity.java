/*
 * Shows one post, taken from a serialized UserWeiboModel extra, as a list header, with its
 * comments loaded in pages of 20 below it in a pull-to-refresh list. Three entry points share one
 * JSON helper and task pool and tag each request with a mode: 0 for a full load with a loading
 * dialog, 1 for a pull refresh, 2 for loading more at the bottom. postExecute passes each result
 * and its mode to updateView. updateView sorts the result into null, ErrorModel or
 * CommentListModel, replaces or appends the adapter data, advances pageNum, and switches between
 * the list and a failure or empty box. A broadcast with refreshType 0 triggers a full reload.
 */
package com.zalrorix.gaoduanbao.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.android.activity.BaseFragmentActivity;
import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataJsonAsyncTask;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.BaseMenhuApiConstant;
import com.zalrorix.gaoduanbao.service.model.CommentListModel;
import com.zalrorix.gaoduanbao.service.model.UserWeiboModel;
import com.zalrorix.gaoduanbao.service.model.WeiboCommentModel;
import com.zalrorix.gaoduanbao.service.net.json.CommentListJsonHelper;
import com.zalrorix.gaoduanbao.ui.adapter.CircleCommentListAdapter;
import com.zalrorix.gaoduanbao.ui.view.WeiboCommentHeadView;
import com.zalrorix.gaoduanbao.ui.widget.dialog.LoadingDialog;

import java.util.List;

/**
 * @Description: 话题详情activity
 */

public class WeiboCommentActivity extends BaseFragmentActivity implements
		BaseMenhuApiConstant {

	public static final String WEIBO_MODEL = "weibo_model";

	/**
	 * Page to request on the next load-more: set to 1 after a successful mode 0 or 1 load, then
	 * raised by one after each load-more result that is not an error.
	 */
	private int pageNum = 0; // 页码 从0开始记数


	private ImageView failImg;
	private TextView failText;

	// 刷新评论列表的Broadcast接收器

	private RefreshBroadcastReceiver refreshBroadcastReceiver = new RefreshBroadcastReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: initData creates the helpers and reads the post model that initViews
		// and the first load need, and initWidgetActions starts that load once the listeners are
		// attached.
		initData();
		initViews();
		initWidgetActions();
	}

	// 广播接收器
	private class RefreshBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// Only refreshType 0 reloads; a missing extra reads as -1 and is ignored.
				int loginType = intent.getIntExtra("refreshType", -1);
				if (loginType == 0) {
					onLoadEvent();
				}
			}
		}
	}

	@Override
	protected void initData() {

		// 注册广播接收器
		IntentFilter intentFilter = new IntentFilter(AppUtil.getPackageName(
				this) + "refreshFilter");
		registerReceiver(refreshBroadcastReceiver, intentFilter);

		// 获取数据
		userWeiboModel = (UserWeiboModel) (getIntent()
				.getSerializableExtra(WEIBO_MODEL));
		loadingDialog = new LoadingDialog(this, R.style.my_dialog);

		dataPool = new DataAsyncTaskPool();
		jsonHelper = new CommentListJsonHelper(this);

		// Only postExecute has logic: it casts the first extra param to the Integer mode and
		// forwards it with the result. The calls below pass 0, 1 or 2 as the second argument to
		// dataPool.execute.
		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void postExecute(String TAG, Object result, Object... params) {
				updateView(result, (Integer) params[0]);
			}

			@Override
			public void preExecute() {

			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}
		};

	}

	@Override
	protected void initViews() {
		setContentView(R.layout.weibo_comment_activity);
		// 初始化view
		backBtn = findViewById(R.id.menu_back_btn);
		failBox = (RelativeLayout) findViewById(R.id.no_data_box);
		failImg = (ImageView) findViewById(R.id.no_data_img);
		failText = (TextView) findViewById(R.id.no_data_text);
		pullToRefreshListView = (PullToRefreshListView) findViewById(resourceUtil
				.getViewId("refresh_list"));
		listHeadView = new WeiboCommentHeadView(WeiboCommentActivity.this);
		// The header holds the post itself; false keeps it from being selectable as a list row.
		pullToRefreshListView.addHeaderView(listHeadView, null, false);
		adapter = new CircleCommentListAdapter(this);
		pullToRefreshListView.setAdapter(adapter);

	}

	@Override
	protected void initWidgetActions() {
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// When isHand() is true the pull runs as a refresh (mode 1) without a dialog;
				// otherwise it runs the full load (mode 0) with the dialog.
				if (pullToRefreshListView.isHand()) {
					onRefreshEvent();
				} else {
					onLoadEvent(); // 刷新跳转到加载过程
				}
			}
		});

		// 最后一行监听器
		pullToRefreshListView
				.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {

					@Override
					public void onRefresh() {
						onMoreEvent();
					}
				});

		onLoadEvent();

	}

	protected void onLoadEvent() {
		showLoadDialog();
		// Always asks for page 0 with 20 items, passing the post id as a string.
		jsonHelper.updateData(0, 20,
				userWeiboModel.getId() + "");
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 0);

	}

	protected void onRefreshEvent() {

		jsonHelper.updateData(0, 20,
				userWeiboModel.getId() + "");
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 1);

	}

	protected void onMoreEvent() {

		// Uses pageNum, so the first load-more after a full load asks for page 1.
		jsonHelper.updateData(pageNum, 20,
				userWeiboModel.getId() + "");
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 2);

	}

	private void updateView(Object object, int mode) {
		hideLoadDialog();
		// Only modes 0 and 1 end the top pull indicator; mode 2 uses only the bottom indicator.
		if (mode == 1 || mode == 0) {
			pullToRefreshListView.onRefreshComplete();
		}

		// A null result shows a toast, resets the bottom indicator to state 0 and, for mode 0
		// only, swaps in the failure box.
		if (object == null) {
			ToastUtil.warnMessageById(this, "load_data_fail");
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorView(mode);
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			// The message comes from getMsg when isError is true and from getErrorCode otherwise;
			// both pass through ErrorCodeUtil.convertErrorCode.
			if (errorModel.isError()) {
				ToastUtil
						.warnMessageByStr(
								this,
								ErrorCodeUtil.convertErrorCode(this,
										errorModel.getMsg()));
			} else {
				ToastUtil.warnMessageByStr(
						this,
						ErrorCodeUtil.convertErrorCode(this,
								errorModel.getErrorCode()));
			}
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorView(mode);
		} else {
			CommentListModel tempListModel = (CommentListModel) object;

			resetView();
			// 刷新头部微博信息
			listHeadView.initData(userWeiboModel, TAG);

			boolean hasMore = false;
			if (tempListModel != null) {
				hasMore = tempListModel.isHasMore();
			}
			// Example: a full load sets pageNum to 1; two load-mores then request pages 1 and 2
			// and leave pageNum at 3.
			if (mode == 1 || mode == 0) {
				onRefreshPostExecute(tempListModel.getCommentList(), mode,
						hasMore);
				pageNum = 1;
			} else {
				onMorePostExecute(tempListModel.getCommentList(), mode, hasMore);
				pageNum++;
			}

		}
	}

	protected void onRefreshPostExecute(List<WeiboCommentModel> result,
			int mode, boolean hasMore) {
		// An empty first page sets bottom state 2 and shows the empty box. Otherwise the adapter
		// data is replaced and the bottom state is 0 if there are more pages, or 3 if not.
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(2);
			emptyView(mode);
		} else {
			adapter.refresh(result);
			result.clear();
			if (hasMore) {
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}

	protected void onMorePostExecute(List<WeiboCommentModel> result, int mode,
			boolean hasMore) {
		if (result.isEmpty()) {
			// An empty load-more only sets bottom state 3; the list is untouched, though
			// updateView still raises pageNum.
			pullToRefreshListView.onBottomRefreshComplete(3);
		} else {
			adapter.addData(result);
			result.clear();
			if (hasMore) {
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}

	// 首次加载失败view
	private void errorView(int mode) {
		// Only a failed mode 0 load replaces the list with the failure box; refresh or load-more
		// failures keep the current list and show just the toast.
		if (mode == 0) {
			pullToRefreshListView.setVisibility(View.GONE);
			failBox.setVisibility(View.VISIBLE);
			failImg.setBackgroundResource(R.drawable.data_error_img);
			failText.setText(getString(R.string.cache_load_more));
			// Tapping the failure box retries the full mode 0 load.
			failBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showLoadDialog();
					onLoadEvent();

				}
			});
		}
	}

	private void resetView() {
		pullToRefreshListView.setVisibility(View.VISIBLE);
		failBox.setVisibility(View.GONE);
	}

	private void emptyView(int mode) {
		// Mode 2 never blanks the list; only modes 0 and 1 switch to the empty box.
		if (mode == 0 || mode == 1) {
			emptyView();
		}
	}

	private void emptyView() {
		pullToRefreshListView.setVisibility(View.GONE);
		failText.setText(getString(R.string.cricle_just_no_data));
		failImg.setBackgroundResource(R.drawable.no_data_img);
		failBox.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the most recent task is referenced, so only that one is cancelled.
		if (asyncTask != null) {
			asyncTask.cancel(true);
		}
		// 关闭广播接收器
		unregisterReceiver(refreshBroadcastReceiver);
	}

	@Override
	public void onBackPressed() {
		// 关闭时的切换动画
		super.onBackPressed();
		overridePendingTransition(
				resourceUtil.getAnimId("press_on_in"),
				resourceUtil.getAnimId("push_down_out"));
	}

	@Override
	public void finish() {
		// The exit animation is set right after super.finish() so that it applies to this closing
		// transition.
		super.finish();

		// 关闭时的切换动画
		overridePendingTransition(
				resourceUtil.getAnimId("press_on_in"),
				resourceUtil.getAnimId("push_down_out"));
	}

	protected void showLoadDialog() {
		if (loadingDialog != null) {
			loadingDialog.show();
		}

	}

	protected void hideLoadDialog() {
		if (loadingDialog != null) {
			// The null checks let these be called safely before initData has created the dialog.
			loadingDialog.cancel();
		}
	}

	/**
	 * Assigned in initData and initViews, which must run before any load or click handling uses
	 * these fields.
	 */
	protected PullToRefreshListView pullToRefreshListView;
	private CircleCommentListAdapter adapter;
	private CommentListJsonHelper jsonHelper;
	private DataServiceHelper dataServiceHelper;
	private RelativeLayout failBox;
	private LoadingDialog loadingDialog;
	private DataAsyncTaskPool dataPool;
	private DataJsonAsyncTask asyncTask;
	private WeiboCommentHeadView listHeadView;
	private View backBtn;
	private UserWeiboModel userWeiboModel;
}
