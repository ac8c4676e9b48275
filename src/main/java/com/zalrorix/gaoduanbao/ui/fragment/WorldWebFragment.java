/*
 * Lists WorldWebModel news items in a pull-to-refresh list, 20 per page, with WorldWebJsonHelper
 * building each request and a DataJsonAsyncTask on a DataAsyncTaskPool running it. onLoadEvent,
 * onRefreshEvent and onMoreEvent send modes 0, 1 and 2 with the request, and the DataServiceHelper
 * returns each result to updateView with that mode. updateView either shows an error, replaces the
 * rows for modes 0 and 1, or appends them for mode 2, and keeps pageNum in step. A tapped row
 * opens DetailShareActivity with the item's URL.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataJsonAsyncTask;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.WorldWebListModel;
import com.zalrorix.gaoduanbao.service.model.WorldWebModel;
import com.zalrorix.gaoduanbao.service.net.json.WorldWebJsonHelper;
import com.zalrorix.gaoduanbao.ui.activity.DetailShareActivity;
import com.zalrorix.gaoduanbao.ui.adapter.WorldWebItemAdapter;
import com.zalrorix.gaoduanbao.ui.constant.Raindrop3Consant;

import java.util.List;

/**
 * 网络快讯列表界面
 */
public class WorldWebFragment extends BaseRaindrop3Fragment implements Raindrop3Consant{
	
	private WorldWebJsonHelper jsonHelper;
	private DataServiceHelper dataServiceHelper;
	private DataAsyncTaskPool dataPool;
	/**
	 * Only the latest task is kept; onDestroyView cancels that one.
	 */
	private DataJsonAsyncTask asyncTask;
	/**
	 * Page last shown, 0 before the first list arrives; it changes only when a non-null list comes
	 * back, so a failed next page repeats the same page number.
	 */
	private int pageNum;
	private PullToRefreshListView pullToRefreshListView;
	private WorldWebItemAdapter adapter;
	
	public static WorldWebFragment newInstance() {
		WorldWebFragment f = new WorldWebFragment();
		return f;
	}
	
	@Override
	protected void initData() {
		dataPool = new DataAsyncTaskPool();
		jsonHelper = new WorldWebJsonHelper(context);
		// The request runs in DataJsonAsyncTask with jsonHelper; only postExecute is used here, to
		// pass the result on.
		dataServiceHelper = new DataServiceHelper() {
			
			@Override
			public void postExecute(String TAG, Object result,Object...params) {
				// params[0] must be the Integer mode given to dataPool.execute, or the cast fails.
				updateView(result, (Integer) params[0]);
			}
			
			@Override
			public void preExecute() {
				
			}
			
			@Override
			public Object doInBackground(Object...params) {
				return null;
			}
		};
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.world_web_fragment, container,false);
		initFailView(view);
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.web_list_view);
		adapter = new WorldWebItemAdapter(context, TAG);
		pullToRefreshListView.setAdapter(adapter);
		return view;
	}

	@Override
	protected void initWidgetActions() {
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// A hand pull sends mode 1 and any other refresh sends mode 0; both ask for page 1
				// with 20 rows.
				if(pullToRefreshListView.isHand()){
					onRefreshEvent();
				}else{
					onLoadEvent();
				}
			}
		});
		//设置监听加载更多
		pullToRefreshListView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
			@Override
			public void onRefresh() {
				onMoreEvent();
			}
		});
		//设置监听每个item 事件
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Only rows tagged with the adapter's ViewHolder open a detail screen.
				if(view.getTag() != null && view.getTag() instanceof WorldWebItemAdapter.ViewHolder){
					WorldWebModel model = ((WorldWebItemAdapter.ViewHolder)view.getTag()).model;
					Intent intent = new Intent(getActivity(), DetailShareActivity.class);
					// The detail screen receives the item's URL under intentKey together with this
					// style id.
					intent.putExtra("intentKey", model.getUrl());
					intent.putExtra("style_id", 100000061);
					getActivity().startActivity(intent);
				}
			}
		});
		// Runs after the listeners are attached, since the first fetch starts here.
		pullToRefreshListView.onRefresh();
	}
	//请求加载事件
	protected void onLoadEvent() {
		jsonHelper.updateData(1, 20);
		asyncTask = new DataJsonAsyncTask(TAG,dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 0);
	}
	//请求刷新事件
	protected void onRefreshEvent() {
		jsonHelper.updateData(1, 20);
		asyncTask = new DataJsonAsyncTask(TAG,dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 1);
	}
	//请求更多事件
	protected void onMoreEvent() {
		// Example: with pageNum 1 this asks for page 2, 20 rows.
		jsonHelper.updateData(pageNum+1, 20);
		asyncTask = new DataJsonAsyncTask(TAG,dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 2);
	}
	//更新结果数据到视图
	protected void updateView(Object object,int mode) {
		// Comes before any branch, so each outcome clears the load dialog.
		hideLoadDialog();
		// The pull header is closed only for top loads; mode 2 is finished through the bottom
		// footer.
		if (mode == 1 ||mode == 0) {
			pullToRefreshListView.onRefreshComplete();
		}
		// Null and ErrorModel results both show a message, reset the footer with 0 and go to
		// errorView; the ErrorModel message comes from getMsg when isError is true, else from
		// getErrorCode, converted by ErrorCodeUtil.
		if (object == null) {
			ToastUtil.warnMessageById(context, "load_data_fail");
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorView(mode);
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			if(errorModel.isError()){
				ToastUtil.warnMessageByStr(context.getApplicationContext(),ErrorCodeUtil.convertErrorCode(context.getApplicationContext(),errorModel.getMsg()));
			}else{
				ToastUtil.warnMessageByStr(context.getApplicationContext(),ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), errorModel.getErrorCode()));
			}
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorView(mode);
		} else {
			// 网络快讯数据
			WorldWebListModel model = (WorldWebListModel) object;
			// Brings the list back if an earlier error or empty result had hidden it.
			resetView();
			// With a null list nothing in the adapter or pageNum changes.
			if(model.getWebList()!=null){
				if (mode == 1 ||mode == 0) {
					onRefreshPostExecute(model.getWebList(), mode,model.isHasNext());
					// Any top load restarts paging at page 1.
					pageNum = 1;
				}else{
					onMorePostExecute(model.getWebList(), mode, model.isHasNext());
					// Example: after page 3 is appended pageNum goes from 2 to 3, so the next
					// request asks for page 4.
					pageNum++;
				}
			}
		}
	}
	
	/**
	 *刷新列表
	 */
	protected void onRefreshPostExecute(List<WorldWebModel> result, int mode,boolean hasNext) {
		// An empty first page still refreshes the adapter so earlier rows are replaced, and the
		// empty view is shown instead of the list.
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(2);
			emptyView(mode);
			adapter.refresh(result);
			adapter.notifyDataSetChanged();
		} else {
			adapter.refresh(result);
			adapter.notifyDataSetChanged();
			if (hasNext) {
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
		// Returns to the top of the freshly replaced list.
		pullToRefreshListView.setSelection(0);
		
	}
	/**
	 * 加载更多
	 */
	protected void onMorePostExecute(List<WorldWebModel> result, int mode,boolean hasNext) {
		// An empty next page is given 3, the same footer value as hasNext false.
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(3);
		} else {
			adapter.addData(result);
			adapter.notifyDataSetChanged();
			// result is the list object the model holds, so clearing it empties the model's list
			// too.
			result.clear();
			if (hasNext) {
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}
	
	private void errorView(int mode) {
		if (mode == 2) {
			return;
		}
		// The list is hidden and the fail view shown only for modes 0 and 1.
		hideView(pullToRefreshListView);
		errorView();
		// The fail box retries only for top-load failures; a failed next page keeps the loaded
		// rows and does not show the fail view.
		if (mode == 0
				|| mode == 1) {
			// A tap calls onRefresh on the list again, repeating the page-1 fetch through the
			// refresh listener.
			failBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pullToRefreshListView.onRefresh();
				}
			});
		}
	}

	private void emptyView(int mode) {
		hideView(pullToRefreshListView);
		emptyView();
	}
	
	@Override
	protected void resetView() {
		super.resetView();
		showView(pullToRefreshListView);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Null until an event method has started a task, hence the check.
		if(asyncTask != null){
			asyncTask.cancel(true);
		}
	}
}
