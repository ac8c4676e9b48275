/*
 * Loads one category's goods from the server, 20 to a page, and feeds every page to two adapters
 * at once, one with big-image rows and one with small-image rows, so the switch button only
 * changes which adapter the list shows. Pulls, sort changes and retries all go through
 * listView.onRefresh to requestList for page 1, and the bottom refresh asks for pageNum + 1. Each
 * request carries a mode that comes back in postExecute. postExecute clears both adapters on a
 * page-1 answer and appends otherwise, records the page number, and switches between the list and
 * the error or empty view.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.Channel;
import com.zalrorix.gaoduanbao.service.model.GoodsCategoryModel;
import com.zalrorix.gaoduanbao.service.model.GoodsListModel;
import com.zalrorix.gaoduanbao.service.net.xml.GoodsListXmlHelper;
import com.zalrorix.gaoduanbao.ui.activity.DetailShareActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.adapter.GoodsInfoListAdapter;
import com.zalrorix.gaoduanbao.ui.constant.GoodsListConstant;
import com.zalrorix.gaoduanbao.ui.constant.ModuleConstant;
import com.zalrorix.gaoduanbao.ui.view.ErrorEmptyView;

/**
 * The goods of a category (the GoodsCategoryModel of the "GOODSLIST" extra), recommended first or
 * by price, in big or small rows, page by page; a row opens the detail style of the "channel" extra,
 * the search button the goods search.
 */
public class GoodsInfoListFragment extends BaseDetailFragment implements GoodsListConstant {

	private static final int SORT_DEFAULT = 0;
	private static final int SORT_PRICE = 1;

	private GoodsCategoryModel category;
	private int detailStyle;
	private int sort = SORT_DEFAULT;
	private int pageNum = 1;
	private GoodsInfoListAdapter bigAdapter, smallAdapter;
	private PullToRefreshListView listView;
	private ErrorEmptyView errorView;
	private DataXmlAsyncTask dataAsyncTask;

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getActivity().getIntent();
		category = (GoodsCategoryModel) intent.getSerializableExtra(KEY);
		detailStyle = ((Channel) intent.getSerializableExtra(ModuleConstant.CHANNEL)).getDetailTemplateId();
		bigAdapter = new GoodsInfoListAdapter(TAG, GoodsInfoListAdapter.STATE_BIGIMG, getActivity());
		smallAdapter = new GoodsInfoListAdapter(TAG, GoodsInfoListAdapter.STATE_SMALLIMG, getActivity());
	}

	/**
	 * mode comes back in postExecute: 0 a first load or retry, 1 a pull, 2 the next page.
	 */
	private void requestList(int page, int mode) {
		// Only a page-1 request (first load, pull, sort change or retry) cancels the last task
		// started; a next-page request leaves it running.
		if (dataAsyncTask != null && page == 1) {
			dataAsyncTask.cancel(true);
		}
		GoodsListXmlHelper xmlHelper = new GoodsListXmlHelper(getActivity());
		// The arguments are the category, the sort order (0 recommended, 1 price), the page and a
		// page size of 20.
		xmlHelper.updateData(category.getCategoryId(), sort, page, 20);
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		new DataAsyncTaskPool().execute(dataAsyncTask, mode);
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.raindrop3_style_goodsinfolist, container, false);
		super.initViews(view);
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		listView.setAdapter(smallAdapter);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// isHand() picks mode 1 over mode 0, and the mode later decides whether a failure
				// shows the retry view.
				requestList(1, listView.isHand() ? 1 : 0);
			}
		});
		listView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
			@Override
			public void onRefresh() {
				// pageNum holds the last page that loaded, so this asks for the one after it.
				requestList(pageNum + 1, 2);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Clicks read from whichever of the two adapters the list shows now.
				GoodsInfoListAdapter adapter = listView.getAdapter() == bigAdapter ? bigAdapter : smallAdapter;
				Intent intent = new Intent(getActivity(), DetailShareActivity.class);
				intent.putExtra("style_id", detailStyle);
				// ListView positions count header rows, so the header count is subtracted to index
				// the adapter.
				intent.putExtra("intentKey", adapter.getItem(position - listView.getHeaderViewsCount()));
				startActivity(intent);
			}
		});
		((RadioGroup) view.findViewById(R.id.options)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Recolors both sort labels, showing the checked one as selected.
				for (int id : new int[] { R.id.backbar_recommend, R.id.backbar_price }) {
					((TextView) group.findViewById(id)).setTextColor(getResources().getColor(
							id == checkedId ? R.color.backbar_switch_selected : R.color.backbar_switch_unselect));
				}
				// Any id other than the price button falls back to the recommended order, and the
				// refresh below reloads from page 1 with it.
				sort = checkedId == R.id.backbar_price ? SORT_PRICE : SORT_DEFAULT;
				listView.onRefresh();
			}
		});
		((CompoundButton) view.findViewById(R.id.switchButton)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Big-image rows run with no divider and small ones with a 1-pixel divider.
				listView.setDividerHeight(isChecked ? 0 : 1);
				listView.setAdapter(isChecked ? bigAdapter : smallAdapter);
			}
		});
		view.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), DetailToolActivity.class);
				intent.putExtra("style_id", 71001);
				intent.putExtra("searchType", "3");
				intent.putExtra("title", getString(R.string.search_title));
				startActivity(intent);
			}
		});
		// Starts the first load as soon as the views exist.
		listView.onRefresh();
		return view;
	}

	private DataServiceHelper dataServiceHelper = new DataServiceHelper() {

		@Override
		public void preExecute() {
		}

		@Override
		public Object doInBackground(Object... params) {
			return null;
		}

		@Override
		public void postExecute(String TAG, Object result, Object... params) {
			int mode = (Integer) params[0];
			// Mode 2 came from the bottom refresh, so the pull header is closed only for modes 0
			// and 1.
			if (mode != 2) {
				listView.onRefreshComplete();
			}
			String error = null;
			// A null result, an ErrorModel, or a GoodsListModel flagged as an error each becomes a
			// message to toast.
			if (result == null) {
				error = getString(R.string.net_result_error);
			} else if (result instanceof ErrorModel) {
				error = ErrorCodeUtil.convertErrorCode(getActivity(), ((ErrorModel) result).getErrorCode());
			} else if (((GoodsListModel) result).isError()) {
				error = ErrorCodeUtil.convertErrorCode(getActivity(), ((GoodsListModel) result).getMsg());
			}
			if (error != null) {
				ToastUtil.warnMessageByStr(getActivity().getApplicationContext(), error);
				listView.onBottomRefreshComplete(0);
				// Only a failed first load or retry hides the list behind the retry view.
				if (mode == 0) {
					errorView.updateView(ErrorEmptyView.MyType.Error);
					errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
						@Override
						public void onClick() {
							listView.onRefresh();
						}
					});
					errorView.show();
					listView.setVisibility(View.GONE);
				}
				return;
			}
			GoodsListModel model = (GoodsListModel) result;
			// State 3 when the server reports no further page, 0 otherwise.
			listView.onBottomRefreshComplete(model.hasNext() ? 0 : 3);
			// A first-page answer replaces what both adapters held; later pages append.
			if (model.getRequestPageNum() == 1) {
				bigAdapter.clearData();
				smallAdapter.clearData();
			}
			bigAdapter.addGoodsModel(model);
			smallAdapter.addGoodsModel(model);
			bigAdapter.notifyDataSetChanged();
			smallAdapter.notifyDataSetChanged();
			// Taken from the answer rather than the request, so the next bottom refresh follows
			// the page actually shown.
			pageNum = model.getRequestPageNum();
			// Both adapters hold the same goods, so the small adapter's count decides between the
			// empty view and the list.
			if (smallAdapter.getCount() == 0) {
				errorView.updateView(ErrorEmptyView.MyType.Empty);
				errorView.show();
				listView.setVisibility(View.GONE);
			} else {
				errorView.hide();
				listView.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A load still running is cancelled when the view goes away.
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
		bigAdapter.gc();
		smallAdapter.gc();
	}
}
