/*
 * Shows a paged list of WorldHappyModel rows in a pull-to-refresh list, fetched 20 per page by a
 * DataJsonAsyncTask run on a DataAsyncTaskPool with WorldHappyMoreJsonHelper. Each request carries
 * a mode: 0 for a load started by onLoadEvent, 1 for a hand pull and 2 for the next page. Every
 * result comes back through the DataServiceHelper into updateView, which routes it by that mode.
 * pageNum is the shared paging state: it is set to 1 after each top load that returns a list and
 * grows by one after each next page that returns one. Tapping a row opens CommonDetailActivity for
 * that row's model.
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
import com.zalrorix.gaoduanbao.service.model.WorldHappyModel;
import com.zalrorix.gaoduanbao.service.model.WorldHappyMoreListModel;
import com.zalrorix.gaoduanbao.service.net.json.WorldHappyMoreJsonHelper;
import com.zalrorix.gaoduanbao.ui.activity.CommonDetailActivity;
import com.zalrorix.gaoduanbao.ui.adapter.WorldHappyMoreItemAdapter;
import com.zalrorix.gaoduanbao.ui.constant.Raindrop3Consant;

import java.util.List;

/**
 * 快乐八方列表界面
 */
public class WorldHappyMoreFragment extends BaseRaindrop3Fragment implements Raindrop3Consant{
	
	private WorldHappyMoreJsonHelper jsonHelper;
	private DataServiceHelper dataServiceHelper;
	private DataAsyncTaskPool dataPool;
	/**
	 * Holds only the most recently started task, which is the one onDestroyView cancels.
	 */
	private DataJsonAsyncTask asyncTask;
	/**
	 * Last page shown, 0 until the first load returns a list; it moves only when a non-null list
	 * comes back, so a failed next page asks for the same page again.
	 */
	private int pageNum;
	private PullToRefreshListView pullToRefreshListView;
	private WorldHappyMoreItemAdapter adapter;
	
	@Override
	protected void initData() {
		dataPool = new DataAsyncTaskPool();
		jsonHelper = new WorldHappyMoreJsonHelper(context);
		// Only postExecute does work here; the request itself is run by the DataJsonAsyncTask with
		// jsonHelper.
		dataServiceHelper = new DataServiceHelper() {
			
			@Override
			public void postExecute(String TAG, Object result,Object...params) {
				// The cast needs params[0] to be the Integer mode (0, 1 or 2) that the event
				// methods pass to dataPool.execute.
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
		View view = inflater.inflate(R.layout.world_happy_more_fragment, container,false);
		initFailView(view);
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.happy_list_view);
		adapter = new WorldHappyMoreItemAdapter(context, TAG);
		pullToRefreshListView.setAdapter(adapter);
		return view;
	}

	@Override
	protected void initWidgetActions() {
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// isHand picks mode 1 (onRefreshEvent) over mode 0 (onLoadEvent); both ask for
				// page 1 with 20 rows and differ only in the mode sent with the request.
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
				// Views whose tag is not the adapter's ViewHolder are ignored, so tapping them
				// does nothing.
				if(view.getTag() != null && view.getTag() instanceof WorldHappyMoreItemAdapter.ViewHolder){
					WorldHappyModel model = ((WorldHappyMoreItemAdapter.ViewHolder)view.getTag()).model;
					Intent intent = new Intent(context, CommonDetailActivity.class);
					// The detail screen gets this type value, the row name as its title and the
					// row id.
					intent.putExtra("toDetailType", 102);
					intent.putExtra("toDetailTitle", model.getName());
					intent.putExtra("happy_detail_id_key", model.getId());
					context.startActivity(intent);
				}
			}
		});
		// Comes after the listeners are set, since the first fetch starts from here.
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
		// Example: after a refresh pageNum is 1, so this asks for page 2 with 20 rows.
		jsonHelper.updateData(pageNum+1, 20);
		asyncTask = new DataJsonAsyncTask(TAG,dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 2);
	}
	//更新结果数据到视图
	protected void updateView(Object object,int mode) {
		// Comes before any branch, so every outcome, success or failure, clears the load dialog.
		hideLoadDialog();
		// Only top loads close the pull header; a next-page result is finished through
		// onBottomRefreshComplete instead.
		if (mode == 1 ||mode == 0) {
			pullToRefreshListView.onRefreshComplete();
		}
		// A null result gets a generic message. An ErrorModel gets a message converted by
		// ErrorCodeUtil, from its msg when isError is true and from its error code otherwise. Both
		// reset the footer with 0, call errorView and leave pageNum as it was.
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
			// 快乐八方数据
			WorldHappyMoreListModel model = (WorldHappyMoreListModel) object;
			// Shows the list again in case an earlier error or empty result hid it.
			resetView();
			// A null list leaves the adapter and pageNum unchanged.
			if(model.getHappyMoreList()!=null){
				if (mode == 1 ||mode == 0) {
					onRefreshPostExecute(model.getHappyMoreList(), mode,model.isHasNext());
					// A top load replaces the rows with page 1, so paging restarts from here.
					pageNum = 1;
				}else{
					onMorePostExecute(model.getHappyMoreList(), mode, model.isHasNext());
					// Example: pageNum 2 becomes 3 once page 3 arrives, so the next onMoreEvent
					// asks for page 4.
					pageNum++;
				}
			}
		}
	}
	
	/**
	 *刷新列表
	 */
	protected void onRefreshPostExecute(List<WorldHappyModel> result, int mode,boolean hasNext) {
		// An empty first page still goes through adapter.refresh so the old rows are replaced, and
		// the empty view takes the list's place.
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
		// Scrolls back to the top after the rows are replaced.
		pullToRefreshListView.setSelection(0);
		
	}
	/**
	 * 加载更多
	 */
	protected void onMorePostExecute(List<WorldHappyModel> result, int mode,boolean hasNext) {
		if (result.isEmpty()) {
			// An empty next page gets the same footer value, 3, as a page with hasNext false.
			pullToRefreshListView.onBottomRefreshComplete(3);
		} else {
			adapter.addData(result);
			adapter.notifyDataSetChanged();
			// result is the same list object the model holds, so clearing it also empties the
			// model's list.
			result.clear();
			if (hasNext) {
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}
	
	private void errorView(int mode) {
		// A failed load-more keeps the rows already shown; its footer lets the user try again.
		if (mode == 2) {
			return;
		}
		// Here mode is 0 or 1, since mode 2 has already returned.
		hideView(pullToRefreshListView);
		errorView();
		if (mode == 0
				|| mode == 1) {
			// Tapping the fail box calls the list's onRefresh again, which goes back through the
			// refresh listener to repeat a page-1 fetch.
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
		// asyncTask is null until the first event method runs, hence the check.
		if(asyncTask != null){
			asyncTask.cancel(true);
		}
	}
}
