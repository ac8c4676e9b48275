/*
 * Base for paged list screens: it reads a title and an id from the launching Intent, fetches pages
 * of 20 items through HighEndListJsonHelper and DataAsyncTaskPool, and shows them in a
 * PullToRefreshListView with CityHighEndListAdapter. Each request is started with a mode: 0 for
 * the first load, 1 for a pull-down refresh, 2 for load-more. postExecute hands that mode back to
 * updateView, which picks the outcome. pageNum tracks the last page loaded, and subclasses supply
 * the top bar, the request mode string and item clicks.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.zalrorix.gaoduanbao.service.net.json.HighEndListJsonHelper;
import com.zalrorix.gaoduanbao.ui.adapter.CityHighEndListAdapter;
import com.zalrorix.gaoduanbao.ui.view.CommonTopBar;
import com.zalrorix.gaoduanbao.ui.view.ErrorEmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName：BaseSingleListFragment 类描述：高端信息基类
 */
public abstract class BaseSingleListFragment extends BaseRaindrop3Fragment {

	/**
	 * Keys of the launching Intent's extras that initData reads.
	 */
	public static final String TITLE = "title";
	public static final String ID = "id";

	protected DataServiceHelper dataServiceHelper;
	protected DataJsonAsyncTask asyncTask;
	protected DataAsyncTaskPool dataPool;
	private HighEndListJsonHelper jsonHelper;

	/**
	 * id may be empty at first; updateView then takes it from the first successful response.
	 */
	protected String title, id;
	/**
	 * 页码
	 */
	protected int pageNum;
	protected CommonTopBar topBar;
	protected PullToRefreshListView pullToRefreshListView;
	protected CityHighEndListAdapter adapter;
	/**
	 * Adapter文本是否自动添加图标
	 */
	protected boolean adapterItemWithIcon;
	
	private ErrorEmptyView errorView;

	@Override
	protected void initData() {
		title = getActivity().getIntent().getStringExtra(TITLE);
		id = getActivity().getIntent().getStringExtra(ID);

		dataPool = new DataAsyncTaskPool();
		jsonHelper = new HighEndListJsonHelper(context);
		// postExecute hides the dialog and forwards the result with the mode that was passed to
		// dataPool.execute as the first extra parameter.
		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
				showLoadDialog();
			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

			@Override
			public void postExecute(String TAG, Object result,
					Object... params) {
				hideLoadDialog();
				// params[0] is the Integer mode given to dataPool.execute by the three request
				// methods.
				updateView(result, (Integer) params[0]);
			}
		};
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.city_high_end_list_fragment, null);
		pullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.refresh_list);
		//自定义ListView
		customListView();
		topBar = (CommonTopBar) v.findViewById(R.id.topbar);
		setUpTopBar();
		errorView = (ErrorEmptyView) v.findViewById(R.id.error_view);
		// Retry shows the dialog and triggers the list's refresh listener again.
		errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
			
			@Override
			public void onClick() {
				showLoadDialog();
				pullToRefreshListView.onRefresh();
			}
		});
		return v;
	}
	
	/**
	 * 自定义PullToRefreshListView
	 */
	protected void customListView(){
		
	}
	
	/**
	 * 初始化TopBar
	 */
	protected abstract void setUpTopBar();
	/**
	 * 列表请求的模式
	 * @return
	 */
	protected abstract String getNetMode();
	/**
	 * 监听事件
	 * @param position
	 */
	protected abstract void listItemClicked(int position);

	/**
	 * 功能：初始化监听事件
	 */
	@Override
	protected void initWidgetActions() {
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// isHand separates a user's pull (refresh, mode 1) from a refresh started in code
				// (load, mode 0).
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				listItemClicked(position);
			}
		});
		// Starts the first request as soon as the listeners are in place.
		pullToRefreshListView.onRefresh();
	}

	/**
	 * onLoadEvent and onRefreshEvent request the same first page of 20; only the mode differs, and
	 * it decides whether a failure replaces the list with the error view.
	 */
	protected void onLoadEvent() {
		jsonHelper.updateData(getNetMode(), id, 1, 20);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 0);
	}

	protected void onRefreshEvent() {
		jsonHelper.updateData(getNetMode(), id, 1, 20);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 1);
	}

	protected void onMoreEvent() {
		// Example: with pageNum 3 this asks for page 4. pageNum only goes up after a non-null page
		// arrives, so a failed load-more asks for the same page next time.
		jsonHelper.updateData(getNetMode(), id, pageNum + 1, 20);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 2);
	}

	protected void updateView(Object object, int mode) {
		// Only the two refresh modes close the pull-down header; load-more leaves it alone.
		if (mode == 1 || mode == 0) {
			pullToRefreshListView.onRefreshComplete();
		}
		if (null == object) {
			ToastUtil.warnMessageById(context, "load_data_fail");
			errorData(mode);
			pullToRefreshListView.onBottomRefreshComplete(0);
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			// An ErrorModel whose isError is true shows its message; otherwise its error code is
			// converted to text.
			if (errorModel.isError()) {
				ToastUtil.warnMessageByStr(context.getApplicationContext(), ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), errorModel.getMsg()));
			}else {
				ToastUtil.warnMessageByStr(context.getApplicationContext(), ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), errorModel.getErrorCode()));
			}
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorData(mode);
		} else {
			pullToRefreshListView.setVisibility(View.VISIBLE);
			errorView.hide();
			ExhibitionListModel listModel = (ExhibitionListModel) object;
			// The id from the response is used only when the Intent gave none.
			if(TextUtils.isEmpty(id)){
				id = listModel.id;
			}
			ArrayList<ExhibitionModel> models = listModel.getList();
			// A null item list leaves the adapter and pageNum unchanged.
			if(null != models){
				if (mode == 1 || mode == 0) {
					onRefreshPostExecute(models, mode, listModel.isHasNext());
					// A first load or refresh always restarts paging at page 1.
					pageNum = 1;
				} else {
					onMorePostExecute(models, mode, listModel.isHasNext());
					pageNum++;
				}
			}
		}
	}

	/**
	 * 刷新
	 */
	protected void onRefreshPostExecute(ArrayList<ExhibitionModel> result,
			int mode, boolean hasNext) {
		// The adapter is created by the first successful refresh; onMorePostExecute uses it
		// without a check, so load-more relies on a refresh having succeeded first.
		if (adapter == null) {
			adapter = new CityHighEndListAdapter(TAG, context, result, adapterItemWithIcon);
			pullToRefreshListView.setAdapter(adapter);
		} else {
			adapter.refresh(result);
			adapter.notifyDataSetChanged();
		}
		// An empty first page hides the list and shows the empty view.
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(2);
			emptyData();
		} else {
			if (hasNext) {
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
		// Scrolls back to the top after every refresh.
		pullToRefreshListView.setSelection(0);
	}

	/**
	 * 加载
	 */
	protected void onMorePostExecute(List<ExhibitionModel> result, int mode,
			boolean hasNext) {
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(3);
		} else {
			adapter.addData(result);
			adapter.notifyDataSetChanged();
			result.clear();
			if (hasNext) {
				pullToRefreshListView.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView.onBottomRefreshComplete(3);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Only the most recent task is kept, so only that one is cancelled here.
		if (null != asyncTask) {
			asyncTask.cancel(true);
		}
		if (null != adapter) {
			adapter.recycleBitmaps();
		}
	}
	
	private void errorData(int mode) {
		// Only a failed first load (mode 0) swaps the list for the error view; failed refreshes
		// and load-mores keep the current list and show only a toast.
		if (mode == 0) {
			errorView.updateView(ErrorEmptyView.MyType.Error);
			errorView.show();
			pullToRefreshListView.setVisibility(View.GONE);
		}
	}

	private void emptyData() {
		errorView.updateView(ErrorEmptyView.MyType.Empty);
		errorView.show();
		pullToRefreshListView.setVisibility(View.GONE);
	}
}
