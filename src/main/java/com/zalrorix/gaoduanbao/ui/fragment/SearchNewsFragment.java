/*
 * Runs a keyword search over news and shows the results page by page in a pull-to-refresh list.
 * Pulls and the retry view ask request for page 1, and the bottom refresh asks for pageNum + 1.
 * postExecute then shows the error view, leaves the page when the first page is empty, or replaces
 * or extends the adapter's rows.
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
import com.zalrorix.gaoduanbao.service.model.NewsDnsModel;
import com.zalrorix.gaoduanbao.service.model.NewsModel;
import com.zalrorix.gaoduanbao.service.net.xml.SearchContentXmlHelper;
import com.zalrorix.gaoduanbao.ui.activity.DetailShareActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.adapter.NewsItemAdapter;
import com.zalrorix.gaoduanbao.ui.util.SearchUtil;
import com.zalrorix.gaoduanbao.ui.view.ErrorEmptyView;

import java.util.List;

/**
 * 资讯搜索结果：关键字（intentKey）在资讯中的搜索结果，每页20条，点击打开该资讯
 */
public class SearchNewsFragment extends BaseDetailFragment {

	private int pageNum = 1;
	private String searchText = null;

	private PullToRefreshListView listView = null;
	private NewsItemAdapter listAdapter = null;
	private ErrorEmptyView errorView = null;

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
			listView.onRefreshComplete();
			// An ErrorModel is toasted here and then, since it is not a NewsDnsModel, also falls
			// into the error view below; a null result gets the error view without a toast.
			if (result instanceof ErrorModel) {
				ToastUtil.warnMessageByStr(getActivity().getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(getActivity()
								.getApplicationContext(), ((ErrorModel) result)
								.getErrorCode()));
			}
			if (!(result instanceof NewsDnsModel)
					|| ((NewsDnsModel) result).isError()) {
				// The error view replaces the list on any failure, whichever page was asked for.
				listView.onBottomRefreshComplete(0);
				errorView.updateView(ErrorEmptyView.MyType.Error);
				errorView.show();
				listView.setVisibility(View.GONE);
				return;
			}
			NewsDnsModel model = (NewsDnsModel) result;
			// A missing news list counts the same as an empty one.
			List<NewsModel> list = model.getNewsList() == null ? null : model
					.getNewsList().getNews();
			// 第一页没有结果时退出页面并提示
			if (list == null || list.isEmpty()) {
				// On a later page an empty answer only marks the end and keeps the rows already
				// shown.
				listView.onBottomRefreshComplete(3);
				if (model.getPage() == 1) {
					new SearchUtil().backHandler(getActivity());
				}
				return;
			}
			// State 3 when no further page exists, 0 otherwise.
			listView.onBottomRefreshComplete(model.getNewsList().hasNext() ? 0 : 3);
			if (model.getPage() == 1) {
				// Page 1 replaces the rows through refush; later pages are appended.
				listAdapter.refush(list);
			} else {
				listAdapter.addData(list);
			}
			// The page number comes from the answer, so the next bottom refresh asks for the page
			// after the one shown.
			pageNum = model.getPage();
			listView.setVisibility(View.VISIBLE);
			errorView.hide();
		}
	};

	@Override
	protected void initData() {
		super.initData();
		searchText = getActivity().getIntent().getStringExtra("intentKey");
	}

	private void request(int page) {
		// Each call starts a new task with a page size of 20 and the keyword from the intent, and
		// the field keeps the newest task for onDestroyView.
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
				new SearchContentXmlHelper("4", searchText, page, 20, getActivity()));
		new DataAsyncTaskPool().execute(dataAsyncTask, 0);
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root layout's own layout parameters are ignored.
		View view = inflater.inflate(R.layout.raindrop3_style_search_news, null);
		super.initViews(view);

		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
		// Retry goes through listView.onRefresh, the same path as a pull.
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
				// The news item comes from the row's Holder tag, not from the position.
				NewsModel news = ((NewsItemAdapter.Holder) view.getTag()).model;
				Intent intent;
				// 同资讯列表：1 专题，3 链接，其余为资讯详情
				if (news.getType() == 1) {
					intent = new Intent(getActivity(), DetailToolActivity.class);
					intent.putExtra("style_id", 100000011);
					intent.putExtra("title", resourceUtil.getString("special_title"));
					intent.putExtra("intentKey", news);
				} else if (news.getType() == 3) {
					intent = new Intent(getActivity(), DetailToolActivity.class);
					intent.putExtra("style_id", 100000003);
					intent.putExtra("title", resourceUtil.getString("link_title"));
					// Link items pass only their URL; the others pass the whole NewsModel.
					intent.putExtra("intentKey", news.getUrl());
				} else {
					intent = new Intent(getActivity(), DetailShareActivity.class);
					intent.putExtra("style_id", 21001);
					intent.putExtra("intentKey", news);
				}
				startActivity(intent);
			}
		});

		listAdapter = new NewsItemAdapter(getActivity(), TAG);
		listView.setAdapter(listAdapter);
		// Starts the first search as soon as the list is set up.
		listView.onRefresh();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A search still running is cancelled, and the rows' bitmaps are recycled, when the view
		// goes away.
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
		listAdapter.recycleBitmaps();
	}
}
