/*
 * Shows a paged pull-to-refresh list of entries for one item whose id is read from the hosting
 * activity's intent. Each event method passes that id, a page number and a page size of 20 to the
 * JSON helper, starts a new DataJsonAsyncTask and passes a mode number; the anonymous
 * DataServiceHelper returns the mode through postExecute to updateView. updateView handles a null
 * result, an ErrorModel or a list model, replacing rows on modes 0 and 1 and appending them on
 * mode 2 while pageNum tracks the last loaded page. Tapping a row opens DetailShareActivity with
 * the row's id as a long.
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
import com.zalrorix.gaoduanbao.service.model.WorldHappyDetailListModel;
import com.zalrorix.gaoduanbao.service.model.WorldHappyDetailModel;
import com.zalrorix.gaoduanbao.service.net.json.WorldHappyDetailJsonHelper;
import com.zalrorix.gaoduanbao.ui.activity.DetailShareActivity;
import com.zalrorix.gaoduanbao.ui.adapter.WorldHappyDetailAdapter;
import com.zalrorix.gaoduanbao.ui.constant.Raindrop3Consant;

import java.util.List;

public class WorldHappyDetailFragment extends BaseRaindrop3Fragment implements Raindrop3Consant {
	
	/**
	 * Intent extra key under which the hosting activity must supply the id; initData reads it.
	 */
	public static final String HAPPY_DETAIL_ID_KEY = "happy_detail_id_key";
	
	/**
	 * Most recent task; overwritten by each event so onDestroyView cancels only that one.
	 */
	private DataJsonAsyncTask asyncTask;
	private DataAsyncTaskPool dataPool;
	private DataServiceHelper dataServiceHelper;
	
	
	private PullToRefreshListView pullToRefreshListView;
	private WorldHappyDetailJsonHelper jsonHelper;
	private WorldHappyDetailAdapter adapter;
	
	/**
	 * Last page loaded: reset to 1 on a successful refresh and raised by one per successful next
	 * page, e.g. 1 then page 2 requested, then 2.
	 */
	private int pageNum;
	
	/**
	 * Id from the intent, passed unchanged to every updateData call; null if the extra was absent.
	 */
	private String id;

	public static WorldHappyDetailFragment newInstance() {
		WorldHappyDetailFragment f = new WorldHappyDetailFragment();
		return f;
	}
	
	@Override
	protected void initData() {
		// Reads the extra from the activity's intent, so this fragment depends on being hosted by
		// an activity launched with HAPPY_DETAIL_ID_KEY.
		id = getActivity().getIntent().getStringExtra(HAPPY_DETAIL_ID_KEY);
		dataPool = new DataAsyncTaskPool();
		jsonHelper = new WorldHappyDetailJsonHelper(context);
		// Only postExecute acts; params[0] is the mode given to dataPool.execute, cast back to
		// Integer.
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
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.world_happy_detail_fragment, container, false);
		initFailView(view);
		pullToRefreshListView = (PullToRefreshListView) view. findViewById(R.id.happy_detail_list_view);
		adapter = new WorldHappyDetailAdapter(context, TAG);
		pullToRefreshListView.setAdapter(adapter);
		return view;
	}

	@Override
	protected void initWidgetActions() {
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// A pull by hand gives mode 1; an onRefresh started from code gives mode
						// 0.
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

		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// Only views tagged with the adapter's ViewHolder carry a model; other clicks are
				// ignored.
				if(view.getTag() != null && view.getTag() instanceof WorldHappyDetailAdapter.ViewHolder ){
					WorldHappyDetailModel model = ((WorldHappyDetailAdapter.ViewHolder) view.getTag()).model;
					Intent intent = new Intent(context,DetailShareActivity.class);
					intent.putExtra("style_id", 41001);
					intent.putExtra("type", "2");
					// Long.parseLong throws NumberFormatException if the model id is null or not a
					// decimal number.
					intent.putExtra("id", Long.parseLong(model.getId()));
					startActivity(intent);
				}
					
			}
		});

		// Starts the first load through the refresh listener.
		pullToRefreshListView.onRefresh();
	}
	
	// mode 0: initial load, 1: pull-to-refresh, 2: load next page
	protected void onLoadEvent() {

		jsonHelper.updateData(this.id, 1, 20);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 0);

	}

	protected void onRefreshEvent() {
		jsonHelper.updateData(this.id, 1, 20);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 1);

	}

	protected void onMoreEvent() {
		// Requests the page after the last one loaded, 20 items per page.
		jsonHelper.updateData(this.id, pageNum + 1, 20);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 2);

	}

	protected void updateView(Object object, int mode) {
		hideLoadDialog();
		// Only modes 0 and 1 end the top refresh; mode 2 ends through onBottomRefreshComplete.
		if (mode == 1 || mode == 0) {
			pullToRefreshListView.onRefreshComplete();
		}
		if (object == null) {
			ToastUtil.warnMessageById(context, "load_data_fail");
			pullToRefreshListView
					.onBottomRefreshComplete(0);
			errorView(mode);

		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			// isError chooses whether the message text or the error code is converted into the
			// toast text.
			if (errorModel.isError()) {
				ToastUtil.warnMessageByStr(context.getApplicationContext(),
                        ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), errorModel.getMsg()));

			} else {

				ToastUtil.warnMessageByStr(context.getApplicationContext(),
                        ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), errorModel.getErrorCode()));
			}

			pullToRefreshListView
					.onBottomRefreshComplete(0);
			errorView(mode);
		} else {
			WorldHappyDetailListModel model = (WorldHappyDetailListModel) object;
			// Shows the list again before applying rows; a null list in the model leaves rows and
			// pageNum as they were.
			resetView();
			if (model.getHappyDetailList() != null) {

				if (mode == 1 || mode == 0) {
					onRefreshPostExecute(model.getHappyDetailList(), mode, model.isHasNext());
					pageNum = 1;
				} else {
					onMorePostExecute(model.getHappyDetailList(), mode, model.isHasNext());
					pageNum++;
				}
			}
		}
	}
	
	protected void onRefreshPostExecute(List<WorldHappyDetailModel> result,
			int mode, boolean hasNext) {
		
		// An empty first page shows the empty view and still refreshes the adapter with the empty
		// list, dropping old rows.
		if (result.isEmpty()) {
			pullToRefreshListView
					.onBottomRefreshComplete(2);
			emptyView(mode);
			adapter.refresh(result);
			adapter.notifyDataSetChanged();
		} else {
			adapter.refresh(result);
			adapter.notifyDataSetChanged();
			if (hasNext) {
				pullToRefreshListView
						.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView
						.onBottomRefreshComplete(3);
			}
		}

		// Every refresh, empty or not, scrolls back to the top.
		pullToRefreshListView.setSelection(0);

	}

	protected void onMorePostExecute(List<WorldHappyDetailModel> result,
			int mode, boolean hasNext) {
		// An empty next page keeps the current rows and sets bottom state 3, as a page with
		// hasNext false does.
		if (result.isEmpty()) {
			pullToRefreshListView
					.onBottomRefreshComplete(3);
		} else {
			adapter.addData(result);
			adapter.notifyDataSetChanged();
			result.clear();
			if (hasNext) {
				pullToRefreshListView
						.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView
						.onBottomRefreshComplete(3);
			}
		}
	}
	
	/**
	 * A failed next page returns early, so the rows already shown stay visible; modes 0 and 1 show
	 * the fail view, and a click on failBox reruns onRefresh.
	 */
	private void errorView(int mode) {
		if (mode == 2) {
			return;
		}
		hideView(pullToRefreshListView);
		errorView();
		if (mode == 0 || mode == 1) {
			failBox.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pullToRefreshListView.onRefresh();
				}
			});
		}

	}
	
	/**
	 * Hides the list behind the base empty view until resetView runs after a later successful
	 * load.
	 */
	private void emptyView(int mode){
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
		// Cancels only the last started task and recycles the adapter's bitmaps; the null checks
		// cover a view destroyed before these were created.
		super.onDestroyView();
		if(asyncTask != null){
			asyncTask.cancel(true);
		}
		if (adapter != null) {
			adapter.recycleBitmaps();
		}
	}

}
