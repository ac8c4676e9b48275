/*
 * Shows one user's personal page: a header with a follow/unfollow control and a pull-to-refresh
 * list of that user's posts, fetched 20 at a time. Every request goes through a DataJsonAsyncTask
 * on the pool with an integer tag: 0 initial load, 1 pull refresh, 2 next page, 3 follow, 4
 * unfollow. The tag comes back to postExecute and then to updateView, which uses the tag and the
 * result's type to pick how to update the screen. pageNum and isFollow are shared state that
 * updateView changes. A successful follow change sends a broadcast that the registered receiver
 * answers by reloading the page.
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
import com.zalrorix.gaoduanbao.service.model.MyHomePageListModel;
import com.zalrorix.gaoduanbao.service.model.ResultModel;
import com.zalrorix.gaoduanbao.service.model.UserWeiboModel;
import com.zalrorix.gaoduanbao.service.net.json.AttentionJsonHelper;
import com.zalrorix.gaoduanbao.service.net.json.MyHomePageListJsonHelper;
import com.zalrorix.gaoduanbao.ui.adapter.FriendPageAdapter;
import com.zalrorix.gaoduanbao.ui.view.FriendPageListHeadView;
import com.zalrorix.gaoduanbao.ui.widget.dialog.LoadingDialog;

import java.util.List;

/**
 * 个人主页
 */
public class FriendPageActivity extends BaseFragmentActivity implements
		BaseMenhuApiConstant {
	/**
	 * Intent extra keys read in initData; when IS_FOLLOW is absent the page starts in the
	 * not-followed state.
	 */
	public static final String USERID = "userId";
	public static final String USER_NAME = "userName";
	public static final String IS_FOLLOW = "isFollow";
	protected PullToRefreshListView pullToRefreshListView;
	private TextView name;
	private FriendPageAdapter adapter;
	private String userId;
	private String userName;
	private boolean isFollow;
	private RelativeLayout failBox;
	private ImageView failImg;
	private TextView failText;
	private MyHomePageListJsonHelper jsonHelper;
	private AttentionJsonHelper attentionJsonHelper;
	private LoadingDialog loadingDialog;
	private DataJsonAsyncTask asyncTask;
	private DataAsyncTaskPool dataPool;
	private DataServiceHelper dataServiceHelper;
	/**
	 * Next page index that onMoreEvent requests. It is set to 1 after a first-page load and goes
	 * up by one after each appended page, so after the initial load and two more-loads it is 3.
	 */
	private int pageNum = 0;

	private FriendPageListHeadView listHeadView;
	private View backBut;
	private RefreshBroadcastReceiver refreshBroadcastReceiver = new RefreshBroadcastReceiver();
	/**
	 * Sender and receiver both build the full action as the package name with this suffix
	 * appended, so they match.
	 */
	public static final String ATTENTION_REFRESH_FILTER = "refreshFilter";// 广播识别ID
	public static final String ATTENTION_REFRESH_TYPE = "refreshType";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run before initViews, because the title uses userName. initWidgetActions
		// needs both the views and the helpers, and it ends by starting the first load.
		initData();
		initViews();
		initWidgetActions();
	}
	
	@Override
	protected void initData() {
		// This registration is paired with unregisterReceiver in onDestroy.
		IntentFilter intentFilter = new IntentFilter(AppUtil
				.getPackageName(this)
				+ ATTENTION_REFRESH_FILTER);
		registerReceiver(refreshBroadcastReceiver, intentFilter);
		Intent intent=getIntent();
		userId=intent.getStringExtra(USERID);
		userName=intent.getStringExtra(USER_NAME);
		isFollow=intent.getBooleanExtra(IS_FOLLOW, false);
		loadingDialog = new LoadingDialog(this, R.style.my_dialog);
		dataPool = new DataAsyncTaskPool();
		jsonHelper = new MyHomePageListJsonHelper(this);
		attentionJsonHelper=new AttentionJsonHelper(this);
		dataServiceHelper = new DataServiceHelper() {
			@Override
			public void preExecute() {
			}

			@Override
			public Object doInBackground(Object... parameters) {
				return null;
			}

			@Override
			public void postExecute(String TAG, Object result,
					Object... parameters) {
				// parameters[0] is the tag given to dataPool.execute, which tells updateView which
				// request this result answers.
				updateView(result, (Integer) parameters[0]);
			}

		};

		
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.friend_page_activity);
		backBut=findViewById(R.id.menu_back_btn);
		failBox = (RelativeLayout) findViewById(R.id.no_data_box);
		failImg = (ImageView) findViewById(R.id.no_data_img);
		failText = (TextView) findViewById(R.id.no_data_text);
		name=(TextView) findViewById(R.id.user_name_text);
		name.setText(userName+"的主页");
		pullToRefreshListView = (PullToRefreshListView) findViewById(resourceUtil
				.getViewId("refresh_list"));
		listHeadView=new FriendPageListHeadView(this);
		// The header is added as not selectable, and before setAdapter is called.
		pullToRefreshListView.addHeaderView(listHeadView,null,false);
		adapter = new FriendPageAdapter(this,TAG);
		pullToRefreshListView.setAdapter(adapter);
	}

	@Override
	protected void initWidgetActions() {
		backBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A hand pull refreshes quietly with tag 1; any other refresh goes through
						// onLoadEvent, which shows the dialog and uses tag 0.
						if (pullToRefreshListView.isHand()) {
							onRefreshEvent();
						} else {
							onLoadEvent();
						}
					}
				});
		pullToRefreshListView
				.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
					@Override
					public void onRefresh() {
						onMoreEvent();
					}

				});
		listHeadView.setRelationListener(new FriendPageListHeadView.RelationListener() {
			
			@Override
			public void doRelation() {
				int mode;
				// Already following means the click unfollows (mode 4); otherwise it follows (mode
				// 3).
				if(isFollow){
					mode=4;
				}else{
					mode=3;
				}
				attentionFriend(mode, userId);
			}
		});
		onLoadEvent();
	}

	protected void onLoadEvent() {
		showLoadDialog();
		// The first page is index 0, with a page size of 20.
		jsonHelper.updateData(0, 20, userId);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 0);
	}

	protected void onRefreshEvent() {
		jsonHelper.updateData(0, 20, userId);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 1);
	}

	protected void onMoreEvent() {
		jsonHelper.updateData(pageNum, 20, userId);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 2);
	}
	
	private void attentionFriend(int type, String followUserId){
		showLoadDialog();
		// The helper's first argument is 0 to follow and 1 to unfollow. The pool tag equals the
		// mode, so updateView reads the result as a ResultModel.
		if(type == 3){
			attentionJsonHelper.updateData(0,followUserId);
			asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper,
					attentionJsonHelper);
			dataPool.execute(asyncTask, 3);
		}else if(type == 4){
			attentionJsonHelper.updateData(1,followUserId);
			asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper,
					attentionJsonHelper);
			dataPool.execute(asyncTask, 4);
		}
	}

	/**
	 * Checks in order: a null result, an ErrorModel, a follow-change tag, and otherwise a post
	 * list.
	 */
	private void updateView(Object obj, int type) {
		hideLoadDialog();
		// Only tags 0 and 1 start from the top refresh, so only they end its refreshing state.
		if (type == 1 || type == 0) {
			pullToRefreshListView.onRefreshComplete();
		}
		if (obj == null) {
			ToastUtil.warnMessageById(this, "load_data_fail");
			pullToRefreshListView
					.onBottomRefreshComplete(0);
			errorView(type);
		} else if (obj instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) obj;
			// When isError is set, the toast text comes from getMsg; otherwise it comes from the
			// error code.
			if (errorModel.isError()) {
				ToastUtil.warnMessageByStr(this,
						ErrorCodeUtil.convertErrorCode(this,
								errorModel.getMsg()));
			} else {
				ToastUtil.warnMessageByStr(this,
						ErrorCodeUtil.convertErrorCode(this,
								errorModel.getErrorCode()));
			}
			pullToRefreshListView
					.onBottomRefreshComplete(0);
			errorView(type);
		} else if(type == 3 || type == 4){
			ResultModel resultModel=(ResultModel) obj;
			resetView();
			if(resultModel != null){
				// On "yes" the follow state flips, the header and a toast show the new state, and
				// a broadcast goes out. The broadcast also reaches this activity's own receiver,
				// which reloads the page.
				if(resultModel.getRs().equals("yes")){
					if(isFollow){
						isFollow=false;
					}else{
						isFollow=true;
					}
					listHeadView.updateAttentionViews(isFollow);
					if(isFollow){
						Toast.makeText(FriendPageActivity.this, getString(R.string.cricle_attention_friend_success), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(FriendPageActivity.this, getString(R.string.cricle_cancel_attention_friend_success), Toast.LENGTH_SHORT).show();
					}
					sendRefreshBroadCast(FriendPageActivity.this);
				}else{
					// On any other rs value, the server's message is shown and isFollow stays
					// unchanged.
					Toast.makeText(FriendPageActivity.this, resultModel.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			MyHomePageListModel myHomePageListModel=(MyHomePageListModel) obj;
			resetView();
			// Each list load redraws the header's follow control from the current isFollow.
			listHeadView.updateAttentionViews(isFollow);
			listHeadView.initData(myHomePageListModel,TAG,userId,userName);
			boolean hasMore = false;
			if (myHomePageListModel != null) {
				hasMore = myHomePageListModel.isHasMore();
			}
			if (type == 1 || type == 0) {
				onRefreshPostExecute(myHomePageListModel.getWeiboList(), type, hasMore);
				// After the first page pageNum is 1, so the next more-load asks for page 1.
				pageNum = 1;
			} else {
				onMorePostExecute(myHomePageListModel.getWeiboList(), type, hasMore);
				pageNum++;
			}
		}

	}
	private static void sendRefreshBroadCast(Context context) {
		Intent broadcast = new Intent(AppUtil.getPackageName(context)
				+ ATTENTION_REFRESH_FILTER);
		// Type 0 is the only value the receiver acts on.
		broadcast.putExtra(ATTENTION_REFRESH_TYPE, 0);
		context.sendBroadcast(broadcast);
	}
	
	/**
	 * 刷新回调
	 * 
	 * @param result
	 * @param type
	 */
	protected void onRefreshPostExecute(final List<UserWeiboModel> result, final int type, final boolean hasMore) {
		// Bottom state codes used here: 2 for an empty first page, 0 when hasMore is true, 3 when
		// it is false.
		if (result.isEmpty()) {
			pullToRefreshListView
					.onBottomRefreshComplete(2);
			adapter.refresh(result);
		} else {
			adapter.refresh(result);
			result.clear();
			if (hasMore) {
				pullToRefreshListView
						.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView
						.onBottomRefreshComplete(3);
			}
		}
	}

	/**
	 * 更多回调
	 * 
	 * @param result
	 * @param type
	 */
	protected void onMorePostExecute(final List<UserWeiboModel> result,final int type, final boolean hasMore) {
		// An empty page appends nothing and sets the same code 3 as the no-more case.
		if (result.isEmpty()) {
			pullToRefreshListView
					.onBottomRefreshComplete(3);
		} else {
			// New posts go after the existing rows, unlike refresh, which replaces them.
			adapter.addData(result);
			result.clear();
			if (hasMore) {
				pullToRefreshListView
						.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView
						.onBottomRefreshComplete(3);
			}
		}
	}
	private class RefreshBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// A missing extra reads as -1 and is ignored.
				int refreshType = intent.getIntExtra(ATTENTION_REFRESH_TYPE,
						-1);
				if (refreshType == 0) {
					onLoadEvent();
					// pageNum has not been reset yet at this point, so a value above 1 means more
					// than the first page was shown and the list scrolls back to the top.
					if (pageNum > 1) {
						pullToRefreshListView.smoothScrollToPosition(0);
					}
				}
			}
		}

	}
	private void errorView(int type) {
		// Only a failed initial load swaps the list for the failure box; a failed pull, page or
		// follow request leaves the list visible. Tapping the box retries the load.
		if (type == 0) {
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
		pullToRefreshListView.setVisibility(View.VISIBLE);
		failBox.setVisibility(View.GONE);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// asyncTask holds only the most recent task, so only that one is cancelled.
		if (asyncTask != null) {
			asyncTask.cancel(true);
		}
		// The header's bitmaps are released when the activity is destroyed.
		listHeadView.recycleBitmaps();
		unregisterReceiver(refreshBroadcastReceiver);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back and finish both use the same exit animation pair.
		this.overridePendingTransition(resourceUtil.getAnimId("press_on_in"), resourceUtil.getAnimId("push_down_out"));
	}
	
	@Override
	public void finish() {
		super.finish();
		this.overridePendingTransition(resourceUtil.getAnimId("press_on_in"), resourceUtil.getAnimId("push_down_out"));
	}
	/**
	 * 显示加载框
	 */
	protected void showLoadDialog() {
		// The null check guards against calls made before initData creates the dialog.
		if (loadingDialog != null) {
			loadingDialog.show();
		}
	}

	/**
	 * 隐藏加载框
	 */
	protected void hideLoadDialog() {
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
	}
}
