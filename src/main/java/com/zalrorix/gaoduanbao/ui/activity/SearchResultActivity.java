/*
 * Shows the friends that match the keyword passed under SearchFriendActivity.SEARCH and lets the
 * user follow or unfollow each one. One DataServiceHelper carries every request; the mode passed
 * to dataPool.execute returns to updateView. Mode 0 is the search, 3 is follow and 4 is unfollow.
 * A follow result flips the follow flag on the matching entry of the stored list, so list must
 * hold a search result before any attention reply. The same REFRESH_FILTER broadcast that
 * NewCricleActivity uses re-runs the search here.
 */
package com.zalrorix.gaoduanbao.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.BaseMenhuApiConstant;
import com.zalrorix.gaoduanbao.service.model.FriendModel;
import com.zalrorix.gaoduanbao.service.model.ResultModel;
import com.zalrorix.gaoduanbao.service.net.json.AttentionJsonHelper;
import com.zalrorix.gaoduanbao.service.net.json.SearchFriendJsonHelper;
import com.zalrorix.gaoduanbao.ui.adapter.FindFriendAdapter;
import com.zalrorix.gaoduanbao.ui.widget.dialog.LoadingDialog;

import java.util.List;

/**
 * 搜索结果页
 *
 */
public class SearchResultActivity extends BaseFragmentActivity implements
		BaseMenhuApiConstant{

	/** 返回按钮 */
	private View backBut;

	/** 搜索关键字 */
	private String search;

	/** 数据存利器 */
	private DataAsyncTaskPool dataPool;
	/** 后台异步任务 */
	private DataJsonAsyncTask asyncTask;
	/** 请求数据service */
	private DataServiceHelper dataServiceHelper;
	/** json解析 */
	private SearchFriendJsonHelper jsonHelper;
	/** 关注好友json解析*/
	private AttentionJsonHelper attentionJsonHelper;
	
	/** 无数据提示框 */
	private RelativeLayout failBox;

	/** 无数据时文件提示图片 */
	private ImageView failImg;
	/** 无数据时文件提示文字 */
	private TextView failText;
	
	/** 数据结果 */
	private List<FriendModel> list;
	/** 搜索结果列表 */
	private ListView listView;
	/** 列表适配器 */
	private FindFriendAdapter adapter;

	/**
	 * Id of the most recent follow or unfollow request; updateView compares each list entry
	 * against it when the reply arrives.
	 */
	private String id;
	/** 读取对话框 */
	private LoadingDialog loadingDialog;
	
	/**
	 * Created with the activity so that onDestroy unregisters the same instance that initData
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
		// Listens for the package name plus NewCricleActivity.REFRESH_FILTER, the same action the
		// circle screen listens for.
		IntentFilter filter = new IntentFilter(AppUtil
				.getPackageName(this) + NewCricleActivity.REFRESH_FILTER);
		registerReceiver(refreshBroadcastReceiver, filter);
		// Read before initViews runs, because initViews starts the search with this keyword.
		search = getIntent().getStringExtra(SearchFriendActivity.SEARCH);
		loadingDialog = new LoadingDialog(SearchResultActivity.this,
				R.style.my_dialog);
		dataPool = new DataAsyncTaskPool();
		jsonHelper = new SearchFriendJsonHelper(this);
		attentionJsonHelper = new AttentionJsonHelper(SearchResultActivity.this);
		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
				// Every request, whether search or attention, shows the loading dialog before it
				// runs, and updateView hides it again.
				showLoadDialog();
			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

			@Override
			public void postExecute(String TAG, Object result,
					Object... params) {
				// params[0] is the mode given to dataPool.execute: 0 for the search, 3 or 4 for
				// follow and unfollow.
				updateView(result, (Integer) params[0]);
			}
		};
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.search_result_activity);
		backBut = findViewById(R.id.menu_back_btn);
		failBox = (RelativeLayout) findViewById(R.id.no_data_box);
		failImg = (ImageView) findViewById(R.id.no_data_img);
		failText = (TextView) findViewById(R.id.no_data_text);
		listView = (ListView) findViewById(R.id.search_result_list);
		adapter = new FindFriendAdapter(SearchResultActivity.this, TAG);
		listView.setAdapter(adapter);
		// The first search starts here and not in initData, because updateView needs the adapter
		// and views created just above.
		jsonHelper.updateData(search);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 0);
	}

	@Override
	protected void initWidgetActions() {
		backBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter.setAttentionListener(new FindFriendAdapter.AttentionListener() {
			@Override
			public void attention(int mode,String id) {
				// Saved on the activity so that updateView can find which entry to update when
				// this request returns.
				SearchResultActivity.this.id = id;
				attentionFriend(mode,id);
			}
		});
	}

	/**
	 * 好友关注
	 */
	private void attentionFriend(int mode,String id) {
		// attentionJsonHelper gets 0 for follow (mode 3) and 1 for unfollow (mode 4); any other
		// mode sends no request.
		if(mode == 3){
			attentionJsonHelper.updateData(0, id);
			asyncTask = new DataJsonAsyncTask(TAG,dataServiceHelper, attentionJsonHelper);
			dataPool.execute(asyncTask, 3);
		}else if(mode == 4){
			attentionJsonHelper.updateData(1, id);
			asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, attentionJsonHelper);
			dataPool.execute(asyncTask, 4);
		}
	}

	@SuppressWarnings("unchecked")
	private void updateView(Object object, int mode) {
		hideLoadDialog();
		if (object == null) {
			ToastUtil.warnMessageById(SearchResultActivity.this, "load_data_fail");
			errorView(mode);
		} else if (object instanceof ErrorModel) {
			ErrorModel m = (ErrorModel) object;
			if (m.isError()) {
				ToastUtil.warnMessageByStr(SearchResultActivity.this,
						ErrorCodeUtil.convertErrorCode(this, m.getMsg()));
			} else {
				ToastUtil.warnMessageByStr(SearchResultActivity.this,
						ErrorCodeUtil.convertErrorCode(this, m.getErrorCode()));
			}
			errorView(mode);

		} else if(mode==3 || mode==4){
			ResultModel result = (ResultModel) object;
			resetView();
			if(result != null){
				// Only a result of "yes" changes the list; any other result shows the server's
				// message and leaves each follow flag as it was.
				if(result.getRs().equals("yes")){
					int len = list.size();
					for (int i = 0; i < len; i++) {
						// getId() is turned into a string before comparing it with the id from the
						// adapter, and every entry that matches is updated, since the loop does
						// not stop at the first match.
						if(id.equals(list.get(i).getId()+"")){
							if(mode==3){
								list.get(i).setFollow(true);
							}else if(mode==4){
								list.get(i).setFollow(false);
							}
						}
					}
					// Hands the same list back to the adapter so that the changed follow flags
					// show up.
					adapter.refresh(list);
					if(mode==3){
						Toast.makeText(SearchResultActivity.this, getString(R.string.cricle_attention_friend_success),  Toast.LENGTH_SHORT).show();
					}else if(mode==4){
						Toast.makeText(SearchResultActivity.this, getString(R.string.cricle_cancel_attention_friend_success), Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(SearchResultActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
				}
				
			}
			
		}else {
			// Any other mode is the search result, which replaces the stored list that later
			// follow replies update.
			list = (List<FriendModel>) object;
			resetView();
			if (list != null && !list.isEmpty()) {
				adapter.refresh(list);
			} else {
				emptyView(mode);
			}
		}
	}
	/**
	 * 错误时加载
	 * 
	 * @param mode
	 */
	private void errorView(int mode) {
		// Only a failed search shows the tappable error box, which re-runs the search with the
		// same keyword; failed follow or unfollow requests only show the toast.
		if (mode == 0) {
			failBox.setVisibility(View.VISIBLE);
			failImg.setBackgroundResource(R.drawable.data_error_img);
			failText.setText(getString(R.string.cache_load_more));
			failBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showLoadDialog();
					jsonHelper.updateData(search);
					asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
					dataPool.execute(asyncTask, 0);
				}
			});
		}
	}
	/**
	 * 刷新显示
	 */
	private void resetView() {
		failBox.setVisibility(View.GONE);
	}
	/**
	 * 空数据加载
	 * 
	 * @param mode
	 */
	private void emptyView(int mode) {
		// Search results use mode 0, so an empty search shows the no-data box; modes 3 and 4 never
		// reach this branch.
		if (mode == 0 || mode == 1) {
			emptyView();
		}
	}
	/**
	 * 显示无数据提示
	 */
	private void emptyView() {
		failBox.setVisibility(View.VISIBLE);
		failImg.setBackgroundResource(R.drawable.no_data_img);
		failText.setText(getString(R.string.cricle_just_no_data));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels only the last request, because asyncTask is replaced by each search or attention
		// request.
		if (asyncTask != null) {
			asyncTask.cancel(true);
		}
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

	/**
	 * 显示读取对话框
	 */
	protected void showLoadDialog() {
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

	private class RefreshBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// A refreshType of 0 re-runs the current search in mode 0; intents without the
				// extra default to -1 and are ignored.
				int refreshType = intent.getIntExtra(NewCricleActivity.REFRESH_TYPE, -1);
				if (refreshType == 0) {
					jsonHelper.updateData(search);
					asyncTask = new DataJsonAsyncTask(TAG,dataServiceHelper, jsonHelper);
					dataPool.execute(asyncTask, 0);
				}
			}
		}
	}
}
