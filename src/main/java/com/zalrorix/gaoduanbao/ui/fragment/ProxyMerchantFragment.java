/*
 * Shows a paged list of proxy merchants for the id and type read from the host activity's intent,
 * and opens a detail screen for a tapped row. Each request goes through one of three event
 * methods, which set the page on the JSON helper and run a task tagged with a mode: 0 for the
 * first load or a retry (with a dialog), 1 for a pull by hand, and 2 for the next page. The shared
 * DataServiceHelper passes each result and its mode to updateView. updateView then shows the error
 * or empty view, or fills the adapter and moves pageNum. pageNum counts the pages now shown, and
 * every successful refresh resets it to 1.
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
import com.zalrorix.gaoduanbao.service.model.ExhibitionListModel;
import com.zalrorix.gaoduanbao.service.model.ExhibitionModel;
import com.zalrorix.gaoduanbao.service.net.json.ProxyMerchantListJsonHelper;
import com.zalrorix.gaoduanbao.ui.activity.DetailShareActivity;
import com.zalrorix.gaoduanbao.ui.adapter.CityHighEndListAdapter;
import com.zalrorix.gaoduanbao.ui.view.CommonTopBar;
import com.zalrorix.gaoduanbao.ui.view.ErrorEmptyView;

import java.util.ArrayList;
import java.util.List;

public class ProxyMerchantFragment extends BaseRaindrop3Fragment{
	public static final String ID = "id";
	public static final String TYPE = "type";
	
	protected PullToRefreshListView pullToRefreshListView;
	protected CityHighEndListAdapter adapter;
	
	/**
	 * Read only when the adapter is first built in onRefreshPostExecute, so changing it later does
	 * not affect an adapter that already exists.
	 */
	protected boolean adapterItemWithIcon = true;

	private ProxyMerchantListJsonHelper jsonHelper;
	private DataAsyncTaskPool dataPool;
	private DataServiceHelper dataServiceHelper;
	/**
	 * Holds only the most recently started task, so onDestroyView cancels that one and no earlier
	 * ones.
	 */
	private DataJsonAsyncTask asyncTask;
	protected String id;
	protected String type;
	private ErrorEmptyView errorView;
	/**
	 * Pages already loaded; onMoreEvent asks for pageNum+1, e.g. after a refresh (1) and one
	 * more-load (2) the next request is for page 3.
	 */
	protected int pageNum;
	protected CommonTopBar topBar;

	@Override
	protected void initData() {
		id=getActivity().getIntent().getStringExtra(ID);
		type=getActivity().getIntent().getStringExtra(TYPE);
		dataPool = new DataAsyncTaskPool();
		jsonHelper = new ProxyMerchantListJsonHelper(context);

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
				hideLoadDialog();
				updateView(result, (Integer)params[0]);
			}
		};
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.proxy_merchant_list_fragment, container,false);
		pullToRefreshListView=(PullToRefreshListView)v.findViewById(R.id.refresh_list);
		topBar=(CommonTopBar)v.findViewById(R.id.topbar);
		topBar.setTitleText("代理商户");
		errorView=(ErrorEmptyView) v.findViewById(R.id.error_view);
		errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
			
			@Override
			public void onClick() {
				// The retry shows the dialog and fires the refresh listener, which runs
				// onLoadEvent (mode 0) when isHand() is false.
				showLoadDialog();
				pullToRefreshListView.onRefresh();
			}
		});
		return v;
	}

	@Override
	protected void initWidgetActions() {
		pullToRefreshListView
		.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// isHand() picks the mode: true runs a mode 1 refresh without a dialog, false a
				// mode 0 load with one.
				if (pullToRefreshListView.isHand())
					onRefreshEvent();
				else
					onLoadEvent();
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
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// List positions include header views, so the header count is subtracted to get
				// the adapter index; the model id must be a numeric string or Long.parseLong
				// throws NumberFormatException.
				ExhibitionModel model=adapter.getItem(position-pullToRefreshListView.getHeaderViewsCount());
				Intent intent=new Intent(context,DetailShareActivity.class);
				intent.putExtra("style_id", 100000057);
				intent.putExtra("type", type);
				intent.putExtra("id", Long.parseLong(model.getId()));
				startActivity(intent);
			}
		});
		// Fires the refresh listener set above to start the first load, which is why it comes
		// after the listeners.
		pullToRefreshListView.onRefresh();
	}


	protected void onLoadEvent() {
		showLoadDialog();
		// Always page 1 with 20 items; it differs from onRefreshEvent only in showing the dialog
		// and in mode 0.
		jsonHelper.updateData(type, id, 1, 20);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper,
				jsonHelper);
		dataPool.execute(asyncTask, 0);
	}

	protected void onRefreshEvent() {
		jsonHelper.updateData(type, id, 1, 20);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper,
				jsonHelper);
		dataPool.execute(asyncTask, 1);
	}

	protected void onMoreEvent() {
		// pageNum moves only in updateView after a list arrives, so a failed more-load asks for
		// the same page again next time.
		jsonHelper.updateData(type, id, pageNum+1, 20);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper,
				jsonHelper);
		dataPool.execute(asyncTask, 2);
	}

	protected void updateView(Object object, int mode) {
		// Only modes 0 and 1 use the top refresh indicator; mode 2 is closed through
		// onBottomRefreshComplete below.
		if (mode == 1 || mode == 0) {
			pullToRefreshListView.onRefreshComplete();
		}
		if (object == null) {
			ToastUtil.warnMessageById(context, "load_data_fail");
			// errorData swaps the list for the error view only in mode 0, so a failed refresh or
			// more-load keeps the rows already shown.
			errorData(mode);
			pullToRefreshListView.onBottomRefreshComplete(0);
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			// When isError() is true the server message is converted, otherwise the error code.
			if (errorModel.isError()) {
				ToastUtil.warnMessageByStr(context.getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), errorModel.getMsg()));
			}else{
				ToastUtil.warnMessageByStr(context.getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), errorModel.getErrorCode()));
			}
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorData(mode);
		} else {
			pullToRefreshListView.setVisibility(View.VISIBLE);
			errorView.hide();
			ExhibitionListModel listModel=(ExhibitionListModel) object;
			ArrayList<ExhibitionModel> models=listModel.getList();
			// A null list leaves the views, adapter and pageNum as they were, and sets no bottom
			// state.
			if (models != null) {
				if (mode == 1 || mode == 0) {
					onRefreshPostExecute(models, mode,listModel.isHasNext());
					// Reset after the rows are shown, so the next more-load after any refresh asks
					// for page 2.
					pageNum=1;
				} else {
					onMorePostExecute(models, mode,listModel.isHasNext());
					pageNum++;
				}
			}
		}
	}

	protected void onRefreshPostExecute(ArrayList<ExhibitionModel> result,
			int mode,boolean hasNext) {	
		// The adapter is built on the first successful refresh and reused afterwards;
		// onMorePostExecute calls addData on it without a null check.
		if (adapter == null) {
			adapter = new CityHighEndListAdapter(TAG, context, result,adapterItemWithIcon);
			pullToRefreshListView.setAdapter(adapter);
		}else{
			adapter.refresh(result);
			adapter.notifyDataSetChanged();
		}			
		// An empty first page sets bottom state 2 and shows the empty view; otherwise hasNext
		// chooses between state 0 and state 3, the same state used when a more-load returns
		// nothing.
		if (result.isEmpty()) {
			pullToRefreshListView
					.onBottomRefreshComplete(2);
			emptyData();
		} else {
			if(hasNext)
				pullToRefreshListView.onBottomRefreshComplete(0);
			else
				pullToRefreshListView.onBottomRefreshComplete(3);
		}
		// Scrolls back to the first row after every refresh.
		pullToRefreshListView.setSelection(0);
	}

	protected void onMorePostExecute(List<ExhibitionModel> result, int mode,boolean hasNext) {
		// An empty page adds nothing and sets the same bottom state 3 as a page whose hasNext is
		// false.
		if (result.isEmpty()) {
			pullToRefreshListView
					.onBottomRefreshComplete(3);
		} else {
			adapter.addData(result);
			adapter.notifyDataSetChanged();
			result.clear();
			if(hasNext)
				pullToRefreshListView.onBottomRefreshComplete(0);
			else
				pullToRefreshListView.onBottomRefreshComplete(3);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (asyncTask != null) {
			asyncTask.cancel(true);
		}
		if (adapter != null) {
			adapter.recycleBitmaps();
		}
	}

	/**
	 * Only mode 0 hides the list; in modes 1 and 2 the toast is the only sign of the error.
	 */
	private void errorData(int mode) {
		if (mode == 0) {
			errorView.updateView(ErrorEmptyView.MyType.Error);
			errorView.show();
			pullToRefreshListView.setVisibility(View.GONE);
		}
	}



	/**
	 * Unlike errorData, this runs for both refresh modes 0 and 1 when the first page comes back
	 * empty.
	 */
	private void emptyData() {
		errorView.updateView(ErrorEmptyView.MyType.Empty);
		errorView.show();
		pullToRefreshListView.setVisibility(View.GONE);
	}
}
