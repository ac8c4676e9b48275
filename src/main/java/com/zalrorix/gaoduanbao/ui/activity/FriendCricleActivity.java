/*
 * Shows a paged friend list for either the followed-users tab or the followers tab, with
 * pull-to-refresh, bottom load-more and per-row follow and unfollow actions. Each request sets
 * parameters on a JSON helper, wraps it in a new DataJsonAsyncTask and runs it through the pool
 * with an integer mode: 0 first load, 1 manual pull, 2 load more, 3 follow, 4 unfollow. The shared
 * DataServiceHelper's postExecute passes the result and params[0] as that mode to updateView.
 * updateView branches on mode and result type to update the shared list, the adapter, the bottom
 * bar and the error box. A broadcast carrying refreshType 0 triggers a reload.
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
import android.widget.Toast;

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
import com.zalrorix.gaoduanbao.service.model.FriendCricleModel;
import com.zalrorix.gaoduanbao.service.model.FriendModel;
import com.zalrorix.gaoduanbao.service.model.ResultModel;
import com.zalrorix.gaoduanbao.service.net.json.AttentionJsonHelper;
import com.zalrorix.gaoduanbao.service.net.json.FriendCricleJsonHelper;
import com.zalrorix.gaoduanbao.ui.adapter.FindFriendAdapter;
import com.zalrorix.gaoduanbao.ui.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈
 */
public class FriendCricleActivity extends BaseFragmentActivity implements BaseMenhuApiConstant{
	
	//我的关注
	public static final int MY_ATTENTION_TYPE = 0;
	//我的粉丝
	public static final int MY_FANS_TYPE = 1;
	//我的关注按钮
	private View myAttentionBtn;
	//我的粉丝按钮
	private View myFansBtn;
	//数据请求帮助类
	private FriendCricleJsonHelper jsonHelper;
	/**
	 * Issues follow (code 0) and unfollow (code 1) requests for one user id.
	 */
	private AttentionJsonHelper attentionJsonHelper;
	private DataAsyncTaskPool dataPool;
	/**
	 * Holds only the most recently started task, so onDestroy can cancel only that one.
	 */
	private DataJsonAsyncTask asyncTask;
	private DataServiceHelper dataServiceHelper;
	//返回键
	private View backBut;
	//上拉加载
	protected PullToRefreshListView pullToRefreshListView;
	//数据失败页面
	private RelativeLayout failBox;
	private ImageView failImg;
	private TextView failText;
	//列表头部
	private View listHeadView;
	/**
	 * Next page index for load-more: set to 1 after each first load or pull refresh, then
	 * incremented after each load-more page.
	 */
	private int pageNum = 0;
	//list显示
	private List<FriendModel> list;
	private FindFriendAdapter adapter;
	//加载条
	private LoadingDialog loadingDialog;
	//0:为我的关注   1:为我的粉丝
	private int type = MY_ATTENTION_TYPE;
	//刷新广播接收器
	private RefreshBroadcastReceiver refreshBroadcastReceiver = new RefreshBroadcastReceiver();
	//关注用户Id
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initViews();
		initWidgetActions();
	}
	
	@Override
	protected void initData() {
		// The action is the package name followed by "refreshFilter"; a sender must build the same
		// string for the receiver to fire.
		IntentFilter intentFilter = new IntentFilter(AppUtil.getPackageName(this) + "refreshFilter");
		registerReceiver(refreshBroadcastReceiver, intentFilter);
		loadingDialog = new LoadingDialog(this, R.style.my_dialog);
		dataPool = new DataAsyncTaskPool();
		list = new ArrayList<FriendModel>();
		jsonHelper = new FriendCricleJsonHelper(this);
		attentionJsonHelper = new AttentionJsonHelper(this);
		// preExecute and doInBackground do nothing here; the only work is postExecute routing
		// every result to updateView.
		dataServiceHelper = new DataServiceHelper() {
			@Override
			public void preExecute() {
			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

			@Override
			public void postExecute(String TAG, Object result, Object... params) {
				// The cast requires every task to be started with an Integer mode, which all
				// request methods below supply.
				updateView(result, (Integer) params[0]);
			}
		};
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.friend_cricle_activity);
		backBut = findViewById(R.id.menu_back_btn);
		failBox = (RelativeLayout) findViewById(R.id.no_data_box);
		failImg = (ImageView) findViewById(R.id.no_data_img);
		failText = (TextView) findViewById(R.id.no_data_text);
		
		pullToRefreshListView = (PullToRefreshListView)findViewById(resourceUtil.getViewId("refresh_list"));
		listHeadView = getLayoutInflater().inflate(R.layout.friend_cricle_list_headview, null);
		myAttentionBtn = (View)listHeadView.findViewById(R.id.friend_cricle_attention_btn);
		myFansBtn = (View)listHeadView.findViewById(R.id.friend_cricle_fans_btn);
		// The tab buttons sit in a non-selectable list header, so they scroll with the rows; the
		// attention button starts selected to match the default type.
		pullToRefreshListView.addHeaderView(listHeadView, null, false);
		myAttentionBtn.setSelected(true);
		
		adapter = new FindFriendAdapter(this, TAG);
		pullToRefreshListView.setAdapter(adapter);
	}

	/**
	 * 更新按钮状态
	 * @param v
	 */
	private void updateBtn(View v){
		myAttentionBtn.setSelected(false);
		myFansBtn.setSelected(false);
		v.setSelected(true);
	}
	
	@Override
	protected void initWidgetActions() {
		backBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//我的关注
		myAttentionBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the active tab does nothing; otherwise the type switches, the list is
				// emptied and page 0 is reloaded as mode 0.
				if(type != MY_ATTENTION_TYPE){
					type = MY_ATTENTION_TYPE;
					list.clear();
					onLoadEvent();
					updateBtn(v);
				}
			}
		});
		//我的粉丝
		myFansBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(type != MY_FANS_TYPE){
					list.clear();
					type = MY_FANS_TYPE;
					onLoadEvent();
					updateBtn(v);
				}
			}
		});
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A manual pull reloads as mode 1 without the dialog; any other top refresh goes
				// through onLoadEvent as mode 0 with the dialog.
				if (pullToRefreshListView.isHand()) {
					onRefreshEvent();
				} else {
					onLoadEvent();
				}
			}
		});
		pullToRefreshListView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
			@Override
			public void onRefresh() {
				onMoreEvent();
			}
		});
		
		onLoadEvent();
		
		adapter.setAttentionListener(new FindFriendAdapter.AttentionListener() {
			@Override
			public void attention(int mode, String userId) {
				// The id is kept so updateView can find the matching row when the result arrives;
				// a second tap before then overwrites it.
				id = userId;
				attentionFriend(mode, userId);
			}
		});
	}

	/**
	 * Loads the first 20 entries for the current type as mode 0; onRefreshEvent sends the same
	 * request as mode 1 without showing the dialog.
	 */
	protected void onLoadEvent() {
		showLoadDialog();
		jsonHelper.updateData(type, 0, 20);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 0);
	}

	protected void onRefreshEvent() {
		jsonHelper.updateData(type, 0, 20);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 1);
	}

	protected void onMoreEvent() {
		// Example: after a first load pageNum is 1, so this asks for page 1 of size 20, and a
		// successful result moves pageNum to 2.
		jsonHelper.updateData(type, pageNum, 20);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 2);
	}
	
	/**
	 * 关注好友
	 * 3:add  4:remove
	 */
	private void attentionFriend(int type, String userId){
		// The adapter's mode 3 maps to helper code 0 and mode 4 to code 1; other modes send no
		// request.
		showLoadDialog();
		if(type == 3){
			attentionJsonHelper.updateData(0, userId);
			asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, attentionJsonHelper);
			dataPool.execute(asyncTask, 3);
		}else if(type == 4){
			attentionJsonHelper.updateData(1, userId);
			asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, attentionJsonHelper);
			dataPool.execute(asyncTask, 4);
		}
	}

	private void updateView(Object object, int mode) {
		// Hidden for every mode, including pull refresh and load-more, which never showed it.
		hideLoadDialog();

		// Only modes 0 and 1 started the top refresh indicator, so only they end it.
		if (mode == 1 || mode == 0) {
			pullToRefreshListView.onRefreshComplete();
		}

		// A null result shows a generic failure toast and resets the bottom bar; errorView swaps
		// in the fail box only for mode 0.
		if (object == null) {
			ToastUtil.warnMessageById(this, "load_data_fail");
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorView(mode);
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			// When isError is true the message text is converted for display; otherwise the error
			// code is.
			if (errorModel.isError()) {
				ToastUtil.warnMessageByStr(this, ErrorCodeUtil.convertErrorCode(this, errorModel.getMsg()));
			} else {
				ToastUtil.warnMessageByStr(this, ErrorCodeUtil.convertErrorCode(this, errorModel.getErrorCode()));
			}
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorView(mode);
		} else if(mode == 3 || mode == 4){
			// Follow and unfollow results are ResultModel; an rs of "yes" counts as success,
			// anything else shows the server message.
			ResultModel resultModel = (ResultModel) object;
			resetView();
			if (resultModel != null) {
				if(resultModel.getRs().equals("yes")){
					int len = list.size();
					// Every row whose id, as a string, equals the stored id gets its follow flag
					// set, then the whole list is pushed back to the adapter.
					for(int i=0 ; i < len ; i++){
						if(id.equals(list.get(i).getId() + "")){
							if(mode == 3){
								list.get(i).setFollow(true);
							}else if(mode == 4){
								list.get(i).setFollow(false);
							}
						}
					}
					adapter.refresh(list);
					if(mode == 3){
						Toast.makeText(FriendCricleActivity.this, getString(R.string.cricle_attention_friend_success), Toast.LENGTH_SHORT).show();
					}else if(mode == 4){
						Toast.makeText(FriendCricleActivity.this, getString(R.string.cricle_cancel_attention_friend_success), Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(FriendCricleActivity.this, resultModel.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}else {
			FriendCricleModel model = (FriendCricleModel) object;
			resetView();
			boolean hasNext = false;
			if (model != null) {
				hasNext = model.isHasMore();
			}
			// Modes 0 and 1 replace the list and restart paging at 1; mode 2 appends and advances
			// pageNum.
			if (mode == 1 || mode == 0) {
				list.clear();
				list.addAll(model.getFriendList());
				onRefreshPostExecute(model.getFriendList(), mode, hasNext);
				pageNum = 1;
			} else {
				list.addAll(model.getFriendList());
				onMorePostExecute(model.getFriendList(), mode, hasNext);
				pageNum++;
			}
		}
	}
	
	/**
	 * An empty first page sets bottom state 2; otherwise state 0 when more pages exist and 3 when
	 * not. The response list is cleared after the adapter receives it, while the field list keeps
	 * its own copies from addAll.
	 */
	protected void onRefreshPostExecute(List<FriendModel> result, int mode, boolean hasNext) {
		if (result.isEmpty()) {
			adapter.refresh(result);
			pullToRefreshListView.onBottomRefreshComplete(2);
		} else {
			adapter.refresh(result);
			result.clear();
			if (hasNext) {
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}

	/**
	 * An empty extra page sets the same state 3 as a last page, and the adapter is left unchanged.
	 */
	protected void onMorePostExecute(List<FriendModel> result, int mode, boolean hasNext) {
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(3);
		} else {
			adapter.addData(result);
			result.clear();
			if (hasNext) {
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}

	private void errorView(int mode) {
		// Only a failed first load hides the list; tapping the fail box repeats the mode 0 load.
		if (mode == 0) {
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

	private void resetView() {
		// Undoes errorView whenever any non-error result arrives.
		pullToRefreshListView.setVisibility(View.VISIBLE);
		failBox.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the last-started task is cancelled; the receiver registered in initData is always
		// released here.
		if (asyncTask != null) {
			asyncTask.cancel(true);
		}
		unregisterReceiver(refreshBroadcastReceiver);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(resourceUtil.getAnimId("press_on_in"), resourceUtil.getAnimId("push_down_out"));
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(resourceUtil.getAnimId("press_on_in"), resourceUtil.getAnimId("push_down_out"));
	}

	/**
	 * 显示加载框
	 */
	protected void showLoadDialog(){
		// Guarded because the dialog is created in initData.
		if(loadingDialog != null){
			loadingDialog.show();
		}
	}
	
	/**
	 * 隐藏加载框
	 */
	protected void hideLoadDialog(){
		if(loadingDialog != null){
			loadingDialog.cancel();
		}
	}
	
	/**
	 * 刷新广播接收器
	 */
	private class RefreshBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// A missing extra reads as -1; only 0 reloads, using whichever tab is current.
				int refreshType = intent.getIntExtra("refreshType", -1);
				if(refreshType == 0){
					onLoadEvent();
				}
			}
		}
	}

}
