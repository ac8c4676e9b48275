/*
 * Shows a paged list of shops matching a keyword, search type and optional category, all read from
 * the host activity's intent in initData. Pull-down refresh and the error view's retry load page
 * 1, and reaching the bottom loads pageNum + 1. Each load runs a SearchContentXmlHelper for 20
 * items inside a DataXmlAsyncTask, and the reply arrives in dataServiceHelper.postExecute. On page
 * 1 that callback replaces the adapter's rows, on later pages it appends them, and it switches
 * between the list and the error view. Tapping a row opens the shop's details.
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
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.ShopModeList;
import com.zalrorix.gaoduanbao.service.model.ShopModel;
import com.zalrorix.gaoduanbao.service.net.xml.SearchContentXmlHelper;
import com.zalrorix.gaoduanbao.ui.activity.DetailShareActivity;
import com.zalrorix.gaoduanbao.ui.adapter.ShopListAdapter;
import com.zalrorix.gaoduanbao.ui.util.SearchUtil;
import com.zalrorix.gaoduanbao.ui.view.ErrorEmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家搜索结果：关键字（intentKey）在名片会员（1）、综合市场（2）或商铺会员（6，searchType）中的搜索结果，
 * 可限于分类（search_sort_id），每页20条，点击打开商家详情
 */
public class SearchShopFragment extends BaseDetailFragment {

	/**
	 * Last page that arrived with rows, 1-based. The bottom listener asks for pageNum + 1, and
	 * only a non-empty reply updates it, so after pages 1 and 2 load it is 2 and the next bottom
	 * refresh requests page 3.
	 */
	private int pageNum = 1;
	private String searchText = null;
	private String searchType = null;
	private String sortId = null;

	private PullToRefreshListView listView = null;
	private ShopListAdapter listAdapter = null;
	private ErrorEmptyView errorView = null;

	/**
	 * Holds only the latest request, because each call to request overwrites it; onDestroyView
	 * cancels this one.
	 */
	private DataXmlAsyncTask dataAsyncTask = null;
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
			// Ends the pull-down spinner for every outcome, success or error.
			listView.onRefreshComplete();
			// An ErrorModel gets a toast for its error code and then also takes the error branch
			// below, since it is not a ShopModeList.
			if (result instanceof ErrorModel) {
				ToastUtil.warnMessageByStr(getActivity().getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(getActivity()
								.getApplicationContext(), ((ErrorModel) result)
								.getErrorCode()));
			}
			if (!(result instanceof ShopModeList)
					|| ((ShopModeList) result).isError()) {
				// Passes 0, the value also used below when the server reports a next page.
				listView.onBottomRefreshComplete(0);
				errorView.updateView(ErrorEmptyView.MyType.Error);
				errorView.show();
				// Hides the list behind the error view; the retry click triggers onRefresh, which
				// reloads page 1.
				listView.setVisibility(View.GONE);
				return;
			}
			ShopModeList model = (ShopModeList) result;
			List<ShopModel> list = model.getShopList();
			// 第一页没有结果时退出页面并提示
			if (list == null || list.isEmpty()) {
				// Passes 3, the value used when hasNext is false, so an empty later page ends
				// bottom loading while the rows already shown stay.
				listView.onBottomRefreshComplete(3);
				if (model.getPage() == 1) {
					new SearchUtil().backHandler(getActivity());
				}
				return;
			}
			listView.onBottomRefreshComplete(model.hasNext() ? 0 : 3);
			// Page 1 clears the rows so that a pull-to-refresh replaces the list instead of
			// duplicating it.
			if (model.getPage() == 1) {
				listAdapter.getList().clear();
			}
			listAdapter.getList().addAll(list);
			listAdapter.notifyDataSetChanged();
			// Taken from the reply rather than from the requested page number.
			pageNum = model.getPage();
			listView.setVisibility(View.VISIBLE);
			errorView.hide();
		}
	};

	@Override
	protected void initData() {
		super.initData();
		searchText = getActivity().getIntent().getStringExtra("intentKey");
		searchType = getActivity().getIntent().getStringExtra("searchType");
		sortId = getActivity().getIntent().getStringExtra("search_sort_id");
	}

	private void request(int page) {
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
				new SearchContentXmlHelper(searchType, searchText, sortId, page,
						20, getActivity()));
		new DataAsyncTaskPool().execute(dataAsyncTask, 0);
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.raindrop3_style_search_shop, null);
		super.initViews(view);

		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
		errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {

			@Override
			public void onClick() {
				listView.onRefresh();
			}
		});
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				request(1);
			}
		});
		listView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {

			@Override
			public void onRefresh() {
				request(pageNum + 1);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions count the pull-to-refresh header rows, so those are subtracted:
				// with one header, tapping the first shop gives position 1 and item 0.
				ShopModel model = listAdapter.getItem(position
						- listView.getHeaderViewsCount());
				Intent intent = new Intent(getActivity(), DetailShareActivity.class);
				intent.putExtra("style_id", 41001);
				intent.putExtra("type", searchType);
				intent.putExtra("id", model.getId());
				// 收藏类别与“我的收藏”中的一致：类型1为1，2为3，6为4
				intent.putExtra("collectType", "2".equals(searchType) ? 3
						: "6".equals(searchType) ? 4 : 1);
				startActivity(intent);
			}
		});

		listAdapter = new ShopListAdapter(getActivity(), TAG,
				new ArrayList<ShopModel>());
		listView.setAdapter(listAdapter);
		// Starts the first load at once through the refresh listener, which calls request(1) with
		// the fields initData filled.
		listView.onRefresh();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels the pending request, because postExecute would otherwise work on listView and
		// errorView of a destroyed view.
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
		listAdapter.recycleBitmaps();
	}
}
