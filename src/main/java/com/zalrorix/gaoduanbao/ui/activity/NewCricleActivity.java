/*
 * Runs the circle main screen, a pull-to-refresh list that shows either the hot-topics list (mode
 * 1) or the followed-topics list (any other mode), chosen from a header view. Every request goes
 * through dataPool with a mode of 0 (first load, with loading dialog), 1 (pull-down refresh) or 2
 * (load more). Each result comes back through dataServiceHelper.postExecute into updateView, which
 * branches on that mode. pageNum and otherPageNum keep a separate page counter for each list. A
 * broadcast whose action ends in REFRESH_FILTER reloads the current list.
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
import com.zalrorix.gaoduanbao.service.model.CricleMainListModel;
import com.zalrorix.gaoduanbao.service.model.MainWeiboModel;
import com.zalrorix.gaoduanbao.service.net.json.CricleMainListJsonHelper;
import com.zalrorix.gaoduanbao.ui.adapter.ConcernedTopicsAdapter;
import com.zalrorix.gaoduanbao.ui.adapter.HotTopicsAdapter;
import com.zalrorix.gaoduanbao.ui.view.NewCricleListHeadView;
import com.zalrorix.gaoduanbao.ui.widget.dialog.LoadingDialog;

import java.util.List;

/**
 * 新的微博圈子主界面
 *
 */
public class NewCricleActivity extends BaseFragmentActivity implements BaseMenhuApiConstant {
	/** 刷新相关参数 */
	public static final String REFRESH_TYPE = "refreshType";
	/**
	 * Appended to the package name to form the broadcast action; SearchResultActivity builds the
	 * same action, so one broadcast reloads both screens.
	 */
	public static final String REFRESH_FILTER = "refreshFilter";
	
	/** 顶部头布局 */
	private NewCricleListHeadView listHeadView;

	/** 当前在列表哪个位置1：最热话题,其他：我关注的，默认为1*/
	private int currentListPostion = 1;
	
	/** 列表刷新view */
	protected PullToRefreshListView pullToRefreshListView;
	/**
	 * Button handed to the list as its back-to-top view.
	 */
	private ImageView mTopImageView;

	/** 数据存利器 */
	private DataAsyncTaskPool dataPool;
	/** 后台异步任务 */
	private DataJsonAsyncTask asyncTask;
	/** 请求数据service */
	private DataServiceHelper dataServiceHelper;
	/** json解析 */
	private CricleMainListJsonHelper jsonHelper;


	/** 页码 */
	private int pageNum = 0;
	/** 未显示的那个列表的页码 */
	private int otherPageNum = 0;

	/** 无数据提示框 */
	private RelativeLayout failBox;

	/** 无数据时文件提示图片 */
	private ImageView failImg;
	/** 无数据时文件提示文字 */
	private TextView failText;
	
	/** 最热话题Adapter */
	private HotTopicsAdapter hotTopicsAdapter;
	/** 我关注的话题Adapter */
	private ConcernedTopicsAdapter concernedTopicsAdapter;

	
	/** 返回按钮 */
	private View backBut;
	/**发表按钮*/
	private View writeBtn;
	
	/** 读取对话框 */
	private LoadingDialog loadingDialog;
	
	/**
	 * Created with the activity so that onDestroy can unregister the same instance that initData
	 * registered.
	 */
	private RefreshBroadcastReceiver refreshBroadcastReceiver = new RefreshBroadcastReceiver();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initViews();
		initWidgetActions();
	}
	
	@Override
	protected void initData() {
		// The action is the package name plus REFRESH_FILTER, so only broadcasts naming this app's
		// package match.
		IntentFilter filter = new IntentFilter(AppUtil
				.getPackageName(NewCricleActivity.this) + REFRESH_FILTER);
		registerReceiver(refreshBroadcastReceiver, filter);
		IntentFilter refreshLyFilter = new IntentFilter(AppUtil
				.getPackageName(NewCricleActivity.this) + REFRESH_FILTER);
		registerReceiver(refreshBroadcastReceiver, refreshLyFilter);
		loadingDialog = new LoadingDialog(NewCricleActivity.this,
				R.style.my_dialog);
		dataPool = new DataAsyncTaskPool();
		jsonHelper = new CricleMainListJsonHelper(this);
		// All three request types share this helper; postExecute reads the request mode from
		// params[0], which is the 0, 1 or 2 that onLoadEvent, onRefreshEvent and onMoreEvent pass
		// to dataPool.execute.
		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {

			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

			@Override
			public void postExecute(String TAG, Object result,
					Object... params) {
				updateView(result, (Integer) params[0]);
			}
		};
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.new_cricle_activity);
		backBut = findViewById(R.id.menu_back_btn);
		
		writeBtn = findViewById(R.id.menu_publish_btn);
		failBox = (RelativeLayout) findViewById(R.id.no_data_box);
		failImg = (ImageView) findViewById(R.id.no_data_img);
		failText = (TextView) findViewById(R.id.no_data_text);
		pullToRefreshListView = (PullToRefreshListView) findViewById(resourceUtil
				.getViewId("refresh_list"));
		
		mTopImageView = (ImageView) findViewById(resourceUtil.getViewId("gotop_img"));
		// Needs pullToRefreshListView to be looked up first, which is why this follows the
		// findViewById calls.
		pullToRefreshListView.setBackToTopView(mTopImageView);
		
		//初始化头headView
		listHeadView = new NewCricleListHeadView(this);
		// The false argument keeps the header from being selectable as a list item; the header is
		// filled from each successful result in updateView.
		pullToRefreshListView.addHeaderView(listHeadView, null, false);
		
		// Both adapters are built once and swapped in setAdapterView, so each list keeps its
		// loaded items while the other tab is shown.
		hotTopicsAdapter = new HotTopicsAdapter(NewCricleActivity.this, TAG);
		concernedTopicsAdapter = new ConcernedTopicsAdapter(NewCricleActivity.this,TAG);
	}

	@Override
	protected void initWidgetActions() {
		backBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		writeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(NewCricleActivity.this, CriclePublishActivity.class);
				startActivity(intent);
			}
		});
		listHeadView.setChangeButListener(new NewCricleListHeadView.ChangeButListener() {
			
			@Override
			public void choiceBut(int mode) {
				// Swaps the page counters only when the choice crosses between hot (1) and
				// followed (not 1). For example, with the hot list at pageNum 3 and otherPageNum
				// 0, choosing mode 2 gives pageNum 0 and otherPageNum 3, and choosing 1 again
				// restores 3.
				if ((mode == 1) != (currentListPostion == 1)) {
					int shownPageNum = pageNum;
					pageNum = otherPageNum;
					otherPageNum = shownPageNum;
				}
				currentListPostion = mode;
				setAdapterView();
			}
		});
		
		// currentListPostion is still 1 here, so this only attaches the hot adapter; the refresh
		// branch in setAdapterView cannot run before the refresh listener below is set.
		setAdapterView();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh the user pulled by hand runs without the dialog (mode 1); any other
				// refresh, such as the one setAdapterView starts, runs as a full load (mode 0).
				if (pullToRefreshListView.isHand()) {
					// 下拉刷新
					onRefreshEvent();
				} else {
					// 自动刷新
					onLoadEvent();
				}
			}
		});
		pullToRefreshListView
				.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
					@Override
					public void onRefresh() {
						// 加载更多
						onMoreEvent();
					}
				});
		// First load of the hot list at page 0; it runs after all listeners are set so that
		// updateView can drive the list's refresh state.
		onLoadEvent();
	}

	/**
	 * Shows the dialog, then requests page 0 with 20 items for the current list; mode 0 makes
	 * updateView reset pageNum to 1 on success.
	 */
	protected void onLoadEvent() {
		showLoadDialog();
		jsonHelper.updateData(0, 20,currentListPostion);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 0);
	}

	/**
	 * Same request as onLoadEvent but without the dialog, because the pull-to-refresh header
	 * already shows progress.
	 */
	protected void onRefreshEvent() {
		jsonHelper.updateData(0, 20, currentListPostion);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 1);
	}

	protected void onMoreEvent() {
		// Requests the page pageNum currently points at. After a load sets it to 1, the first
		// load-more asks for page 1, the next for page 2, and so on.
		jsonHelper.updateData(pageNum, 20, currentListPostion);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 2);
	}
	
	private void updateView(Object object, int mode) {
		hideLoadDialog();
		// Only modes 0 and 1 started the top refresh indicator, so only they close it here.
		if (mode == 1 || mode == 0) {
			pullToRefreshListView.onRefreshComplete();
		}
		if (object == null) {
			ToastUtil.warnMessageById(NewCricleActivity.this, "load_data_fail");
			// Closes the bottom indicator on a failure so that load-more can be tried again.
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorView(mode);
		} else if (object instanceof ErrorModel) {
			ErrorModel m = (ErrorModel) object;
			if (m.isError()) {
				ToastUtil.warnMessageByStr(NewCricleActivity.this,
						ErrorCodeUtil.convertErrorCode(this, m.getMsg()));
			} else {
				ToastUtil.warnMessageByStr(NewCricleActivity.this,
						ErrorCodeUtil.convertErrorCode(this, m.getErrorCode()));
			}
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorView(mode);

		} else {
			CricleMainListModel result = (CricleMainListModel) object;
			// A success hides the error box that errorView may have shown earlier.
			resetView();
			listHeadView.initData(result, TAG);
			boolean hasNext = false;
			if (result != null) {
				hasNext = result.isHasMore();
			}
			if (mode == 1 || mode == 0) {
				onRefreshPostExecute(result.getWeiboList(), mode, hasNext);
				// After a load or refresh the next load-more page is 1, because the page just
				// shown was 0.
				pageNum = 1;
			} else {
				onMorePostExecute(result.getWeiboList(), mode, hasNext);
				// Advances only after a successful load-more, so a failed one asks for the same
				// page next time.
				pageNum++;
			}
		}
	}
	
	/**
	 * 错误时加载
	 * 
	 * @param mode
	 */
	private void errorView(int mode) {
		// Replaces the list with the error box only when the top of the list failed; a failed
		// load-more leaves the loaded items in view. Tapping the box runs a full load again.
		if (mode == 0 || mode == 1) {
			pullToRefreshListView.setVisibility(View.GONE);
			failBox.setVisibility(View.VISIBLE);
			failImg.setBackgroundResource(R.drawable.data_error_img);
			failText.setText(getString(R.string.cache_load_more));
			failBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showLoadDialog();
					onLoadEvent();
				}
			});
		}
	}
	
	/**
	 * 刷新显示
	 */
	private void resetView() {
		pullToRefreshListView.setVisibility(View.VISIBLE);
		failBox.setVisibility(View.GONE);
	}
	
	protected void onRefreshPostExecute(List<MainWeiboModel> list, int mode,
			boolean hasNext) {
		// An empty first page still refreshes the adapter, which clears items from the earlier
		// page, and sets the bottom indicator to state 2.
		if (list.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(2);
			if (currentListPostion == 1) {
				hotTopicsAdapter.refresh(list);
			} else {
				concernedTopicsAdapter.refresh(list);
			}
		} else {
			if (currentListPostion == 1) {
				hotTopicsAdapter.refresh(list);
			} else {
				concernedTopicsAdapter.refresh(list);
			}
			list.clear();
			if (hasNext) {
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}

	protected void onMorePostExecute(List<MainWeiboModel> list, int mode,
			boolean hasNext) {
		// An empty load-more page leaves the adapter untouched and sets the bottom indicator to
		// the same state 3 used when hasNext is false.
		if (list.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(3);
		} else {
			if (currentListPostion == 1) {
				hotTopicsAdapter.addData(list);
			} else {
				concernedTopicsAdapter.addData(list);
			}
			list.clear();
			if (hasNext) {
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}
	
	private void setAdapterView(){
		if(currentListPostion == 1){
			pullToRefreshListView.setAdapter(hotTopicsAdapter);
		}else{
			pullToRefreshListView.setAdapter(concernedTopicsAdapter);
			// Opening the followed tab with an empty adapter starts the list's refresh, which the
			// listener turns into a mode 0 load for that tab.
			if (concernedTopicsAdapter.getCount() < 1) {
				pullToRefreshListView.onRefresh();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each request overwrites asyncTask, so only the latest task is cancelled here.
		if (asyncTask != null) {
			asyncTask.cancel(true);
		}
		listHeadView.recycleBitmaps();
		unregisterReceiver(refreshBroadcastReceiver);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(resourceUtil.getAnimId("press_on_in"),
				resourceUtil.getAnimId("push_down_out"));
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(resourceUtil.getAnimId("press_on_in"),
				resourceUtil.getAnimId("push_down_out"));
	}
	
	private class RefreshBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				int refreshType = intent.getIntExtra(REFRESH_TYPE, -1);
				if (refreshType == 0) {
					onLoadEvent();
					// pageNum is read before the new load completes and resets it, so the list
					// scrolls to the top only if at least one load-more had succeeded since the
					// last load.
					if (pageNum > 1) {
						pullToRefreshListView.smoothScrollToPosition(0);
					}
				}
			}
		}
	}
	
	/**
	 * 显示读取对话框
	 */
	protected void showLoadDialog() {
		// The null check covers calls that could come before initData has created the dialog.
		if (loadingDialog != null) {
			loadingDialog.show();
		}
	}

	/**
	 * 隐藏加载对话框
	 */
	protected void hideLoadDialog() {
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
	}

}
