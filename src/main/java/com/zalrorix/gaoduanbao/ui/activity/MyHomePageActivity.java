/*
 * Shows the current user's home page as a pull-to-refresh list of posts, with two fixed header
 * rows above it: a profile head view and a publish bar. Every load takes the same path. An action
 * method sets the page window on the shared jsonHelper, builds a new DataJsonAsyncTask and runs it
 * in the pool with a type code: 0 for the initial load, 1 for a pull refresh, 2 for load more. The
 * helper's postExecute then passes the result and params[0] to updateView. updateView either shows
 * an error or replaces or appends rows, and it moves pageNum. A broadcast carrying refreshType 0
 * triggers a full reload from another screen.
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
import com.zalrorix.gaoduanbao.service.model.MyHomePageListModel;
import com.zalrorix.gaoduanbao.service.model.UserWeiboModel;
import com.zalrorix.gaoduanbao.service.net.json.MyHomePageListJsonHelper;
import com.zalrorix.gaoduanbao.ui.adapter.MyHomePageAdapter;
import com.zalrorix.gaoduanbao.ui.util.SharedPreferencesUtil;
import com.zalrorix.gaoduanbao.ui.view.MyHomePageListHeadView;
import com.zalrorix.gaoduanbao.ui.widget.dialog.LoadingDialog;

import java.util.List;

/**
 * 
 * 个人主页
 *
 */


public class MyHomePageActivity extends BaseFragmentActivity implements BaseMenhuApiConstant{

	private View backBut;
	private View settingBtn;//设置按钮
	
	
	private RelativeLayout failBox;
    private ImageView failImg;
    private TextView failText;
    protected PullToRefreshListView pullToRefreshListView;
    private ImageView mTopImageView;
    private MyHomePageAdapter adapter;
    
    private MyHomePageListHeadView listHeadView;
    
    /**
     * Page index for the next load-more request. It is set to 1 after a successful load or refresh
     * and incremented after each successful load-more.
     */
    private int pageNum = 0;
    
    /**
     * Holds only the most recently started task, so onDestroy can cancel just that one.
     */
    private DataJsonAsyncTask asyncTask;
    private DataAsyncTaskPool dataPool;
    private DataServiceHelper dataServiceHelper;
    
    private MyHomePageListJsonHelper jsonHelper;
    private LoadingDialog loadingDialog;
	
    /**
     * Registered in initData and unregistered in onDestroy; the two calls must stay paired.
     */
    private RefreshBroadcastReceiver refreshBroadcastReceiver = new RefreshBroadcastReceiver();
    
    private View publishBtn;//发布条
    private View publishView;
    
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// initData must come first, because initWidgetActions ends with onLoadEvent, which needs
    	// jsonHelper, dataServiceHelper and the views to exist.
    	initData();
		initViews();
		initWidgetActions();
    }
    
    @Override
    protected void initData() {
    	// The action is the package name plus "refreshFilter", the same string
    	// MyHomePageSettingActivity builds when it sends its refresh broadcast.
    	IntentFilter intentFilter = new IntentFilter(AppUtil.getPackageName(this) + "refreshFilter");
		registerReceiver(refreshBroadcastReceiver, intentFilter);
    	// 获取更多网络对话框
		loadingDialog = new LoadingDialog(this, R.style.my_dialog);
		dataPool = new DataAsyncTaskPool();
		
		jsonHelper = new MyHomePageListJsonHelper(this);
		
		// Only postExecute does work here; it reads params[0] as the type code that updateView
		// branches on.
		dataServiceHelper = new DataServiceHelper() {

			public void preExecute() {

			}

			public Object doInBackground(Object... params) {
				return null;
			}

			public void postExecute(String TAG, Object result,
					Object... params) {
				updateView(result, (Integer) params[0]);
			}
		};
    }
    
    @Override
    protected void initViews() {
    	setContentView(R.layout.my_home_page_activity);
    	
    	backBut = (View)findViewById(R.id.menu_back_btn);
    	settingBtn = (View)findViewById(R.id.home_page_setting_btn);
    	
    	failBox = (RelativeLayout) findViewById(R.id.no_data_box);
		failImg = (ImageView) findViewById(R.id.no_data_img);
		failText = (TextView) findViewById(R.id.no_data_text);
		pullToRefreshListView = (PullToRefreshListView) findViewById(resourceUtil
				.getViewId("refresh_list"));
		mTopImageView = (ImageView) findViewById(resourceUtil
				.getViewId("gotop_img"));
		pullToRefreshListView.setBackToTopView(mTopImageView);
		//设置头信息
		listHeadView  = new MyHomePageListHeadView(this);
		// Both headers are added as non-selectable, and the profile head is added first so it sits
		// above the publish bar.
		pullToRefreshListView.addHeaderView(listHeadView, null, false);
		
		//设置发布信息条
		publishView = getLayoutInflater().inflate(R.layout.publish_button_view, null);
		publishBtn = publishView.findViewById(R.id.publish_btn);
		pullToRefreshListView.addHeaderView(publishView, null, false);
		//列表
		adapter = new MyHomePageAdapter(this, TAG);
		pullToRefreshListView.setAdapter(adapter);
    }

    @Override
	protected void initWidgetActions() {
		backBut.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});

		settingBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(MyHomePageActivity.this, MyHomePageSettingActivity.class);
				startActivity(intent);
			}
		});
		
		publishBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MyHomePageActivity.this, CriclePublishActivity.class);
				startActivity(intent);
			}
		});
		
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			public void onRefresh() {
				// A hand pull gives a quiet refresh (type 1); any other trigger falls back to a
				// full load, which also shows the loading dialog.
				if (pullToRefreshListView.isHand())
					onRefreshEvent();
				else
					onLoadEvent();
			}
		});

		pullToRefreshListView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {

			public void onRefresh() {
				onMoreEvent();
			}
		});
		
		// The first load starts only after all listeners are attached.
		onLoadEvent();
	}
    
	
	/**
	 * 进行网络加载
	 */
	protected void onLoadEvent() {
		showLoadDialog();
		// Always asks for page 0 with 20 rows; 0 is the first value given to the pool, so
		// updateView treats the result as an initial load.
		jsonHelper.updateData(0, 20, SharedPreferencesUtil.getUserId(this));
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper,
				jsonHelper);
		dataPool.execute(asyncTask, 0, 1, 2);
	}

	/**
	 * 刷新
	 */
	protected void onRefreshEvent() {
		// Same request as onLoadEvent but with type 1 and no dialog, so a failure keeps the
		// current list instead of showing the error box.
		jsonHelper.updateData(0, 20, SharedPreferencesUtil.getUserId(this));
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper,
				jsonHelper);
		dataPool.execute(asyncTask, 1);
	}

	/**
	 * 加载更多
	 */
	protected void onMoreEvent() {
		// Uses pageNum as the page, so the first load-more after a load or refresh asks for page
		// 1.
		jsonHelper.updateData(pageNum, 20, SharedPreferencesUtil.getUserId(this));
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper,
				jsonHelper);
		dataPool.execute(asyncTask, 2);
	}

	/**
	 * 处理异步结果
	 * 
	 * @param object
	 * @param type
	 */
	private void updateView(Object object, int type) {
		// The dialog is hidden on every result, even for types that never showed it.
		hideLoadDialog();
		// 停止刷新
		if (type == 1 || type == 0) {
			pullToRefreshListView.onRefreshComplete();
		}
		// A null result counts as a failed request: the bottom state is reset to 0 and the error
		// box is shown only for type 0.
		if (object == null) {
			// 没有网络
			ToastUtil.warnMessageById(this, "load_data_fail");
			pullToRefreshListView.onBottomRefreshComplete(0);

			errorView(type);

			return;
		}

		// When isError() is true the message comes from getMsg, otherwise from getErrorCode; both
		// go through ErrorCodeUtil before the toast.
		if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel)object;
			if (errorModel.isError()) {
				ToastUtil.warnMessageByStr(this, ErrorCodeUtil.convertErrorCode(this, errorModel.getMsg()));
			} else {
				ToastUtil.warnMessageByStr(this, ErrorCodeUtil.convertErrorCode(this, errorModel.getErrorCode()));
			}
			pullToRefreshListView.onBottomRefreshComplete(0);

			errorView(type);

			return;
		}
		// Any result that is neither null nor an ErrorModel is cast here, so the helper must
		// return a MyHomePageListModel.
		MyHomePageListModel homePageListModel = (MyHomePageListModel)object;
		
		resetView();
		
		// The profile head is rebuilt from every successful result, including load-more pages.
		listHeadView.initData(homePageListModel, TAG);
		
		boolean hasNext = false;
		if(homePageListModel != null){
			hasNext = homePageListModel.isHasMore();
		}
		// Example: an initial load sets pageNum to 1, a load-more then requests page 1 and sets it
		// to 2, and a later pull refresh resets it to 1.
		if (type == 1 || type == 0) {
			onRefreshPostExecute(homePageListModel.getWeiboList(), type, hasNext);
			pageNum = 1;
		} else {
			this.onMorePostExecute(homePageListModel.getWeiboList(), type, hasNext);
			pageNum++;
		}
	}

	/**
	 * 刷新后处理，子类可重写加载结果
	 * @param models
	 * @param type
	 */
	protected void onRefreshPostExecute(List<UserWeiboModel> models, int type, boolean hasNext) {
		// 加载列表
		if (models.isEmpty()) {
			// An empty first page sets bottom state 2 but still refreshes the adapter, so old rows
			// are replaced by the empty list.
			pullToRefreshListView.onBottomRefreshComplete(2);
			adapter.refresh(models);
		} else {
			adapter.refresh(models);
			models.clear();
			// With rows present, the bottom state is 0 when the server reports more and 3 when it
			// does not.
			if(hasNext){
				pullToRefreshListView.onBottomRefreshComplete(0);
			}
			else {
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}
	/**
	 * 加载更多后处理
	 * @param models
	 * @param type
	 */
	protected void onMorePostExecute(List<UserWeiboModel> models, int type, boolean hasNext) {
		// 加载更多
		if (models.isEmpty()) {
			// An empty load-more sets state 3 and leaves the adapter alone, though updateView
			// still increments pageNum.
			pullToRefreshListView.onBottomRefreshComplete(3);
		} else {
			adapter.addData(models);
			models.clear();
			if(hasNext){
				pullToRefreshListView.onBottomRefreshComplete(0);
			}
			else {
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}
	/**
	 * 出现错误的提示界面
	 */
	private void errorView(int type) {
		// Only a failed initial load replaces the list with the error box; refresh and load-more
		// failures keep the rows already shown.
		if (type == 0) {
			// 加载全部失败
			pullToRefreshListView.setVisibility(View.GONE);
			failBox.setVisibility(View.VISIBLE);
			failImg
					.setBackgroundResource(R.drawable.data_error_img);
			failText.setText(getString(R.string.cache_load_more));
			// The error box becomes a tap-to-retry that runs the full initial load again.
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
	 * 重置布局界面
	 */
	private void resetView() {
		// Undoes errorView after any successful result.
		pullToRefreshListView.setVisibility(View.VISIBLE);
		failBox.setVisibility(View.GONE);
	}
    
    
    protected void onDestroy() {
    	super.onDestroy();
    	// 停止加载任务
		if (asyncTask != null) {
			// Stops a pending result from reaching updateView after the views are gone; older
			// tasks are not tracked.
			asyncTask.cancel(true);
		}
		// Frees the header's bitmaps together with the screen.
		listHeadView.recycleBitmaps();
		unregisterReceiver(refreshBroadcastReceiver);
    }
    
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(resourceUtil.getAnimId("press_on_in"),
				resourceUtil.getAnimId("push_down_out"));
	}

	public void finish() {
		super.finish();
		// Uses the same exit animation as onBackPressed, so closing through the back button in the
		// layout matches the system back key.
		overridePendingTransition(resourceUtil.getAnimId("press_on_in"),
				resourceUtil.getAnimId("push_down_out"));
	}
	
	/**
	 * 显示对话框
	 */
	protected void showLoadDialog() {
		// Null-guarded so a call before initData does nothing.
		if (loadingDialog != null)
			loadingDialog.show();
	}

	/**
	 * 隐藏对话框
	 */
	protected void hideLoadDialog() {
		if (loadingDialog != null)
			loadingDialog.cancel();
	}
	/**
	 * 更新数据广播
	 *
	 */
	private class RefreshBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null){
				int refreshType = intent.getIntExtra("refreshType", -1);
				// Only refreshType 0 is handled; a missing extra gives -1 and is ignored.
				if(refreshType == 0){
					onLoadEvent();
					// pageNum is read before the async reload finishes, so it scrolls to the top
					// only if at least one load-more had succeeded.
					if(pageNum > 1){
						pullToRefreshListView.smoothScrollToPosition(0);
					}
				}
			}
		}
		
	}
}
