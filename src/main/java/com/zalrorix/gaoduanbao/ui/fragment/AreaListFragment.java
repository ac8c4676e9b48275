/*
 * Lists areas in a pull-to-refresh list with a header carousel above the rows. Whether it loads
 * exhibition or user areas depends on the launching intent. Each of the three load methods sets
 * the page on the shared jsonHelper and runs a new DataJsonAsyncTask through dataPool, tagged with
 * a mode number. postExecute sends the result and that mode to updateView. updateView shows
 * errors, or fills the header pager and the list adapter, replacing rows on modes 0 and 1 and
 * appending on mode 2. It also keeps pageNum, so the next load-more asks for the page that
 * follows.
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
import com.zalrorix.gaoduanbao.service.model.AreaListModel;
import com.zalrorix.gaoduanbao.service.model.AreaModel;
import com.zalrorix.gaoduanbao.service.net.json.AreaListJsonHelper;
import com.zalrorix.gaoduanbao.ui.activity.DetailActivity;
import com.zalrorix.gaoduanbao.ui.adapter.AreaHeadPagerAdapter;
import com.zalrorix.gaoduanbao.ui.adapter.AreaListAdapter;
import com.zalrorix.gaoduanbao.ui.widget.MainViewPager;

import java.util.List;

public class AreaListFragment extends BaseRaindrop3Fragment{
	
	public static final String AREA_ID_KEY = "exhibition_area_id_key";
	public static final String FROM_TYPE_FLAG = "from_type_flag";
	public static final int FROM_EXHIBITION_TYPE = 1;
	public static final int FROM_USER_TYPE = 2;
	
	private DataServiceHelper dataServiceHelper;
	private DataJsonAsyncTask asyncTask;
	private DataAsyncTaskPool dataPool;
	
	private AreaListJsonHelper jsonHelper;
	private AreaListAdapter adapter;
	
	private PullToRefreshListView pullToRefreshListView;
	private RelativeLayout headLayout;
	private MainViewPager viewPager;
	
	private String id;
	private int fromType;
	
	/**
	 * Last page loaded successfully. It is 0 until the first list arrives, set to 1 by each
	 * initial load or refresh, and raised by one after each successful load-more.
	 */
	private int pageNum;

	public static AreaListFragment newInstance() {
		AreaListFragment f = new AreaListFragment ();
		return f;
	}
	
	@Override
	protected void initData() {
		// id and fromType come from the host activity's intent, not the fragment arguments;
		// fromType defaults to FROM_EXHIBITION_TYPE when the extra is missing.
		Intent intent = getActivity().getIntent();
		id = intent.getStringExtra(AREA_ID_KEY);
		fromType = intent.getIntExtra(FROM_TYPE_FLAG, FROM_EXHIBITION_TYPE);
		
		dataPool = new DataAsyncTaskPool();
		jsonHelper = new AreaListJsonHelper(context);
		// The adapter is created here because initViews attaches it to the list, so initData must
		// run before initViews.
		adapter = new AreaListAdapter(context,TAG);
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
				// The first extra value given to dataPool.execute is read back as the mode, so
				// every execute call in this class passes an Integer.
				updateView(result,(Integer) params[0]);
			}
		};
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view  = inflater.inflate(R.layout.exhibition_area_list_fragment, container,false);
		View headView = inflater.inflate(R.layout.area_fragment_header_view, null);
		initFailView(view);
		
		headLayout = (RelativeLayout) headView.findViewById(R.id.head_layout);
		viewPager = (MainViewPager) headView.findViewById(R.id.view_pager);
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.list_view);
		pullToRefreshListView.addHeaderView(headView);
		pullToRefreshListView.setAdapter(adapter);
		return view;
	}

	@Override
	protected void initWidgetActions() {
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// isHand() chooses between pull refresh (mode 1) and initial load (mode 0); both
				// ask for page 1 with 20 rows.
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
				// Rows without a ViewHolder tag, such as the carousel header, are ignored.
				if(view.getTag() == null || !(view.getTag() instanceof AreaListAdapter.ViewHolder))
					return;
				
				AreaListAdapter.ViewHolder holder = (AreaListAdapter.ViewHolder) view.getTag();
				AreaModel model = holder.model;
				if (fromType == FROM_EXHIBITION_TYPE) {
					Intent intent = new Intent(context, DetailActivity.class);
					intent.putExtra("style_id", 100000045);
					intent.putExtra("title", model.getName());
					intent.putExtra("id", model.getId());
					startActivity(intent);
				}else{
					Intent intent = new Intent(context, DetailActivity.class);
					intent.putExtra("style_id", 100000044);
					intent.putExtra("title", model.getName());
					intent.putExtra("id", model.getId());
					startActivity(intent);
				}
			}
		});
		
		// Starts the first load through the refresh listener registered above, so that listener
		// must be set before this call.
		pullToRefreshListView.onRefresh();
	}

	// mode: 0 initial load, 1 pull refresh, 2 load more
	protected void onLoadEvent() {
		jsonHelper.updateData(fromType,id,1, 20);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask,0); 
	}
	
	protected void onRefreshEvent() {
		jsonHelper.updateData(fromType,id,1, 20);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask,1); 
	}
	
	protected void onMoreEvent() {
		// Example: after a refresh pageNum is 1, so this asks for page 2. Only a successful
		// response raises pageNum to 2, so after a failure the next attempt asks for page 2 again.
		jsonHelper.updateData(fromType,id, pageNum + 1, 20);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask,2); 
		
	}
	
	protected void updateView(Object object, int mode) {
		hideLoadDialog();
		// Modes 0 and 1 come from the top refresh listener, so only they end the top indicator;
		// load-more ends the bottom one below.
		if(mode == 1 || 
				mode == 0){
			pullToRefreshListView.onRefreshComplete();
		}
		
		if (object == null) {
			ToastUtil.warnMessageById(context, "load_data_fail");
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorView(mode);
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			// An ErrorModel flagged as an error shows its message, otherwise its error code, both
			// mapped through ErrorCodeUtil.
			if(errorModel.isError()){
				ToastUtil.warnMessageByStr(context.getApplicationContext(), ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), errorModel.getMsg()));
			}else{
				ToastUtil.warnMessageByStr(context.getApplicationContext(), ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), errorModel.getErrorCode()));
			}
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorView(mode);
		} else {
			resetView();
			AreaListModel model = (AreaListModel) object;
			
			// A new pager adapter is built from every successful response, load-more pages
			// included; the header is hidden when the head list is null or empty.
			if (model.getHeadList()!=null && !model.getHeadList().isEmpty()) {
				headLayout.setVisibility(View.VISIBLE);
				AreaHeadPagerAdapter pagerAdapter = new AreaHeadPagerAdapter(context, getChildFragmentManager(), model.getHeadList(),fromType);
				viewPager.setAdapter(pagerAdapter);
			}else {
				headLayout.setVisibility(View.GONE);
			}
			
			// A null list leaves the rows and pageNum as they were.
			if (model.getList()!=null) {
				if (mode == 1 || 
						mode == 0) {
					onRefreshPostExecute(model.getList(), mode, model.isHasNext());
					pageNum = 1;
				} else {
					onMorePostExecute(model.getList(), mode, model.isHasNext());
					pageNum++;
				}
			}
		}
	}
	
	protected void onRefreshPostExecute(List<AreaModel> result, int mode,boolean hasNext) {
		
		// An empty page still goes to the adapter, so old rows are cleared, and the list is
		// swapped for the empty view.
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(2);
			emptyView(mode);
			adapter.refresh(result);
			adapter.notifyDataSetChanged();
		} else {
			adapter.refresh(result);
			adapter.notifyDataSetChanged();
			
			if(hasNext){
				pullToRefreshListView.onBottomRefreshComplete(0);
			}else{
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
		// Jumps back to the top so the new rows start at the first position.
		pullToRefreshListView.setSelection(0);
	}

	protected void onMorePostExecute(List<AreaModel> result, int mode,boolean hasNext) {
		// An empty load-more page keeps the current rows and sets the same bottom state used when
		// hasNext is false.
		if (result.isEmpty()) {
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
	
	private void errorView(int mode) {
		// A failed load-more keeps the rows already shown. For modes 0 and 1 the list is hidden
		// and the fail box is shown, and a click on it retries through onRefresh.
		if (mode == 2)
			return;
		hideView(pullToRefreshListView);
		errorView();
		failBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pullToRefreshListView.onRefresh();
			}
		});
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
		// Cancels the pending request so its result does not reach views that are gone, then
		// releases the adapter's bitmaps.
		if (asyncTask != null) {
			asyncTask.cancel(true);
		}
		
		if(adapter != null)
			adapter.recycleBitmaps();
	}

}
