/*
 * Shows a paged list of discount items in a pull-to-refresh list, fetched through a JSON helper
 * run on an async task pool. Each event method sets the helper's page and a page size of 20,
 * starts a new DataJsonAsyncTask and passes a mode number; the anonymous DataServiceHelper reads
 * that mode back in postExecute and hands the result to updateView. updateView branches on a null
 * result, an ErrorModel or a list model, then replaces or extends the adapter's rows and advances
 * pageNum so the next "more" request asks for the following page. initWidgetActions uses the list
 * view created in initViews and ends by starting the first load.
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
import com.zalrorix.gaoduanbao.service.model.WorldDiscountListModel;
import com.zalrorix.gaoduanbao.service.model.WorldDiscountModel;
import com.zalrorix.gaoduanbao.service.net.json.WorldDiscountJsonHelper;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.adapter.WorldDiscountAdapter;
import com.zalrorix.gaoduanbao.ui.constant.Raindrop3Consant;

import java.util.List;

public class WorldDiscountFragment extends BaseRaindrop3Fragment implements
		Raindrop3Consant {

	/**
	 * Latest task started; each event overwrites it, so onDestroyView can cancel only the most
	 * recent request.
	 */
	private DataJsonAsyncTask asyncTask;
	private DataAsyncTaskPool dataPool;
	private DataServiceHelper dataServiceHelper;

	private PullToRefreshListView pullToRefreshListView;
	private WorldDiscountJsonHelper jsonHelper;
	private WorldDiscountAdapter adapter;
	/**
	 * Last page loaded successfully: set to 1 after a refresh or initial load and incremented
	 * after each next page. Example: after a refresh pageNum is 1, onMoreEvent asks for page 2,
	 * and on success pageNum becomes 2.
	 */
	private int pageNum;

	public static WorldDiscountFragment newInstance() {
		WorldDiscountFragment f = new WorldDiscountFragment();
		return f;
	}

	@Override
	protected void initData() {
		dataPool = new DataAsyncTaskPool();
		jsonHelper = new WorldDiscountJsonHelper(context);
		// Only postExecute does work here; the mode given to dataPool.execute arrives as params[0]
		// and is cast to Integer.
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
				updateView(result, (Integer) params[0]);
			}

		};

	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.world_discount_fragment,
				container, false);
		initFailView(view);
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.discount_list_view);
		adapter = new WorldDiscountAdapter(context, TAG);
		pullToRefreshListView.setAdapter(adapter);
		return view;
	}

	@Override
	protected void initWidgetActions() {
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// isHand separates a user pull (mode 1) from a call to onRefresh from code
						// (mode 0), such as the one at the end of this method.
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
				// Only views tagged with the adapter's ViewHolder carry a model; a click on any
				// other view does nothing.
				if (view.getTag() != null
						&& view.getTag() instanceof WorldDiscountAdapter.ViewHolder) {
					WorldDiscountModel model = ((WorldDiscountAdapter.ViewHolder) view.getTag()).model;
					Intent intent = new Intent(getActivity(),
							DetailToolActivity.class);
					intent.putExtra("style_id", 100000052);
					intent.putExtra("title",
							context.getString(R.string.discount_detail_title));
					intent.putExtra("discount_detail_id_key", model.getId());
					context.startActivity(intent);
				}
			}
		});

		// Triggers the first load through the refresh listener above.
		pullToRefreshListView.onRefresh();
	}

	// mode 0: initial load, 1: pull-to-refresh, 2: load next page
	protected void onLoadEvent() {

		jsonHelper.updateData(1, 20);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 0);

	}

	protected void onRefreshEvent() {
		jsonHelper.updateData(1, 20);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 1);

	}

	protected void onMoreEvent() {
		// Asks for the page after the last one loaded, still 20 items per page.
		jsonHelper.updateData(pageNum + 1, 20);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 2);

	}

	protected void updateView(Object object, int mode) {
		hideLoadDialog();
		// onRefreshComplete runs only for modes 0 and 1; a next-page request is ended through
		// onBottomRefreshComplete alone.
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
			// When isError is true the message text is converted for the toast, otherwise the
			// error code is.
			if (errorModel.isError()) {
				ToastUtil.warnMessageByStr(context.getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(
								context.getApplicationContext(),
								errorModel.getMsg()));

			} else {

				ToastUtil.warnMessageByStr(
						context.getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(
								context.getApplicationContext(),
								errorModel.getErrorCode()));
			}

			pullToRefreshListView
					.onBottomRefreshComplete(0);
			errorView(mode);
		} else {
			WorldDiscountListModel model = (WorldDiscountListModel) object;
			// resetView runs first so a list hidden by an earlier error or empty view shows again.
			// If the list in the model is null, nothing else changes, pageNum included.
			resetView();
			if (model.getDiscountList() != null) {

				if (mode == 1 || mode == 0) {
					onRefreshPostExecute(model.getDiscountList(), mode,
							model.isHasNext());
					pageNum = 1;
				} else {
					onMorePostExecute(model.getDiscountList(), mode,
							model.isHasNext());
					pageNum++;
				}
			}
		}
	}

	protected void onRefreshPostExecute(List<WorldDiscountModel> result,
			int mode, boolean hasNext) {

		// An empty first page hides the list and shows the empty view, yet the adapter is still
		// refreshed with the empty list so rows from an earlier load are dropped.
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

		// Scrolls back to the top after every refresh, empty or not.
		pullToRefreshListView.setSelection(0);

	}

	protected void onMorePostExecute(List<WorldDiscountModel> result,
			int mode, boolean hasNext) {
		// An empty next page keeps the current rows and sets bottom state 3, the same state as a
		// last page whose hasNext is false.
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
	 * For modes 0 and 1 this hides the list, shows the base fail view and makes the fail box call
	 * onRefresh, which goes back through the refresh listener.
	 */
	private void errorView(int mode) {
		if (mode == 2) {
			return;
		}
		hideView(pullToRefreshListView);
		errorView();
		// The fail box reloads only for modes 0 and 1; a failed next page keeps the loaded rows
		// and does not show the fail view.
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
	 * Swaps the list for the base empty view; the next successful load calls resetView and brings
	 * the list back.
	 */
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
		// Only the last started task is cancelled; the null checks cover a view destroyed before
		// any load or adapter was created.
		super.onDestroyView();
		if (asyncTask != null) {
			asyncTask.cancel(true);
		}
		if (adapter != null) {
			adapter.recycleBitmaps();
		}
	}
}
