/*
 * Shows a pull-to-refresh news list with a swipeable header pager, loads pages of 20 items in the
 * background, and opens a detail screen for a tapped item. The adapter built in initData is
 * attached in initViews, so initData has to have run first; initWidgetActions ends by triggering
 * the first load. Each load goes through one of three event methods. Each sets the page on the
 * shared JSON helper and tags the task with a mode (0 initial, 1 refresh, 2 more). The shared
 * DataServiceHelper hands the result and that mode to updateView, which fills or appends to the
 * list and keeps pageNum in step.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataJsonAsyncTask;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.HighNewsListModel;
import com.zalrorix.gaoduanbao.service.model.NewsModel;
import com.zalrorix.gaoduanbao.service.net.json.HighNewsListJsonHelper;
import com.zalrorix.gaoduanbao.ui.activity.DetailShareActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.adapter.NewsHeadPagerAdapter;
import com.zalrorix.gaoduanbao.ui.adapter.NewsItemAdapter;
import com.zalrorix.gaoduanbao.ui.widget.MainViewPager;

import java.util.List;

public class HighNewsIndexFragment extends BaseRaindrop3Fragment {

	private HighNewsListJsonHelper jsonHelper;
	private DataServiceHelper dataServiceHelper;
	private DataAsyncTaskPool dataPool;
	private DataJsonAsyncTask asyncTask;
	
	private PullToRefreshListView pullToRefreshListView;
	private RelativeLayout headLayout;
	private MainViewPager viewPager;
	
	private NewsItemAdapter adapter;
	/**
	 * Last page shown. It is set to 1 after an initial or refresh result and raised by one after
	 * each successful "more" result, so a failed load leaves it unchanged and a retry asks for the
	 * same page.
	 */
	private int pageNum;
	
	@Override
	protected void initData() {
		dataPool = new DataAsyncTaskPool();
		
		jsonHelper = new HighNewsListJsonHelper(context);
		adapter = new NewsItemAdapter(context, TAG);
		
		// Only postExecute does work. The mode number passed as the second argument to
		// dataPool.execute comes back as params[0] and decides how updateView treats the result.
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
				updateView(result, (Integer)params[0]);
			}			
		};

		
	}
	
	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		
		View view = inflater.inflate(R.layout.high_news_index_fragment, container, false);
		View headView = inflater.inflate(R.layout.news_fragment_header_view, null);
		
		initFailView(view);
		
		headLayout = (RelativeLayout) headView.findViewById(R.id.head_layout);
		
		viewPager = (MainViewPager) headView.findViewById(R.id.view_pager);
		viewPager.packConflictViewId("index_view_pager");
		
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.list_view);
		// The header holding the pager is added before the adapter is set; updateView hides it
		// later when a result has no head items.
		pullToRefreshListView.addHeaderView(headView);
		
		pullToRefreshListView.setAdapter(adapter);
		
		return view;
	}

	@Override
	protected void initWidgetActions() {
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// When isHand is true the pull is a refresh (mode 1), otherwise an initial load
				// (mode 0); both ask for page 1.
				if(pullToRefreshListView.isHand()){
					onRefreshEvent();
				}else{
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
		
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only rows tagged with a NewsItemAdapter.Holder open a detail; a clicked view
				// with no tag or another tag is ignored.
				if(view.getTag() != null && view.getTag() instanceof NewsItemAdapter.Holder){
					NewsItemAdapter.Holder holder = (NewsItemAdapter.Holder)view.getTag();
					
					Intent intent = null;
					
					NewsModel news = holder.model;
					
					// Type 1 and every type other than 3 pass the whole NewsModel under intentKey;
					// type 3 passes only the URL.
					if (news.getType()==1) {
						intent = new Intent(getActivity(),DetailToolActivity.class);
						intent.putExtra("style_id", 100000011);
						intent.putExtra("title", resourceUtil.getString("special_title"));
					} else if (news.getType()==3) {
						intent = new Intent(getActivity(),DetailToolActivity.class);
						intent.putExtra("style_id", 100000003);
						intent.putExtra("title", resourceUtil.getString("link_title"));
						intent.putExtra("intentKey", news.getUrl());
						startActivity(intent);
						// Returning here keeps the shared putExtra below from replacing the URL
						// under intentKey with the NewsModel.
						return;
					}else{
						intent = new Intent(getActivity(), DetailShareActivity.class);
						intent.putExtra("style_id", 21001);
					}
					
					intent.putExtra("intentKey", news);
					startActivity(intent);
				}
			}
		});
		
		// Fires the refresh listener set above, so the first page loads as soon as the actions are
		// wired.
		pullToRefreshListView.onRefresh();
		
	}
	
	protected void onLoadEvent(){
		jsonHelper.updateData(1, 20);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 0);
	}
	
	protected  void onRefreshEvent(){
		jsonHelper.updateData(1, 20);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 1);
	}
	
	protected  void onMoreEvent(){
		// Asks for the page after the last one shown, for example page 3 when pageNum is 2.
		// pageNum itself only moves once the result arrives in updateView.
		jsonHelper.updateData(pageNum + 1, 20);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 2);
	}
	
	/**
	 * @param mode
	 *            0初始,1刷新，2加载
	 */
	protected void updateView(Object object, int mode){
		hideLoadDialog();
		// Only modes 0 and 1 come from the top pull header, so only they close it.
		if(mode == 1 || mode == 0){
			pullToRefreshListView.onRefreshComplete();	
		}
		
		if (object == null) {
			ToastUtil.warnMessageById(context, "load_data_fail");
			pullToRefreshListView.onBottomRefreshComplete(0);
			// errorView returns at once for mode 2, so a failed "more" load keeps the rows already
			// shown and only toasts.
			errorView(mode);
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			// An ErrorModel flagged as an error is reported by its message, otherwise by its error
			// code; both go through ErrorCodeUtil.
			if (errorModel.isError()) {
				ToastUtil.warnMessageByStr(context.getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), errorModel.getMsg()));
			}else{
				ToastUtil.warnMessageByStr(context.getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), errorModel.getErrorCode()));
			}
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorView(mode);
		} else {
			resetView();
			
			HighNewsListModel model = (HighNewsListModel) object;
			
			// Every successful result rebuilds the header pager from its head list, "more" pages
			// included; an empty or missing head list hides the header.
			if(model.getHeadList() != null && !model.getHeadList().isEmpty()){
				headLayout.setVisibility(View.VISIBLE);
				NewsHeadPagerAdapter pagerAdapter = new NewsHeadPagerAdapter(context, getChildFragmentManager(), model.getHeadList());
				viewPager.setAdapter(pagerAdapter);
			}else{
				headLayout.setVisibility(View.GONE);
			}
			
			// A null news list leaves both the rows and pageNum as they were.
			if(model.getNewsList() != null){
				if(mode == 1 || mode == 0){
					onRefreshPostExecute(model.getNewsList(), mode, model.isHasNext());
					pageNum = 1;
				}else{
					onMorePostExecute(model.getNewsList(), mode, model.isHasNext());
					pageNum += 1;
				}
			}
		}
	}
	
	protected void onRefreshPostExecute(List<NewsModel> result, int mode, boolean hasNext) {
		// An empty first page still resets the adapter through refush, so old rows do not linger
		// behind the empty view.
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(2);
			emptyView(mode);
			adapter.refush(result);
			adapter.notifyDataSetChanged();
		} else {
			adapter.refush(result);
			adapter.notifyDataSetChanged();
			if(hasNext){
				pullToRefreshListView.onBottomRefreshComplete(0);
			}else{
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
			
		}
		// Scrolls back to the top after every initial or refresh result.
		pullToRefreshListView.setSelection(0);
	}

	protected void onMorePostExecute(List<NewsModel> result, int mode, boolean hasNext) {
		if (result.isEmpty()) {
			// An empty "more" page adds nothing and passes 3 to the footer, the same code used
			// when hasNext is false.
			pullToRefreshListView.onBottomRefreshComplete(3);
		} else {
			adapter.addData(result);
			adapter.notifyDataSetChanged();
			result.clear();
			if(hasNext){
				pullToRefreshListView.onBottomRefreshComplete(0);
			}else{
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}
	
	private void errorView(final int mode){
		if (mode == 2)
			return;
		hideView(pullToRefreshListView);
		errorView();
		// Tapping the fail box reruns the top refresh, which loads page 1 again.
		failBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pullToRefreshListView.onRefresh();
			}
		});
	}
	
	private void emptyView(final int mode) {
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
		
		// asyncTask only holds the task started last, so that is the one cancelled here.
		if(asyncTask != null){
			asyncTask.cancel(true);
		}
		if(adapter != null){
			adapter.recycleBitmaps();
		}
	}
	


}
