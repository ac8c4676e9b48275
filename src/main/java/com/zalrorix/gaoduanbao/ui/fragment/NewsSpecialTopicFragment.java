/*
 * Lists the news items of one special topic in a pull-to-refresh list and opens each item's detail
 * screen. initData builds the loading dialog, adapter, XML helper, task pool and a
 * DataServiceHelper whose callbacks show the dialog and route results to updateView. initViews
 * attaches the adapter and listeners, and initWidgetActions starts the first load. Every load,
 * whether pull-down, pull-up or retry, goes through onRefreshEvent, which points xmlHelper at the
 * topic's id and runs a new DataXmlAsyncTask with event code 1. updateView then picks the error,
 * empty or list display from the result.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.helper.ReadedServiceHelper;
import com.zalrorix.gaoduanbao.service.model.NewsDnsModel;
import com.zalrorix.gaoduanbao.service.model.NewsListModel;
import com.zalrorix.gaoduanbao.service.model.NewsModel;
import com.zalrorix.gaoduanbao.service.net.xml.SpecialTopicXmlHelper;
import com.zalrorix.gaoduanbao.ui.activity.DetailShareActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.adapter.NewsItemAdapter;
import com.zalrorix.gaoduanbao.ui.constant.Raindrop3Consant;
import com.zalrorix.gaoduanbao.ui.view.ErrorEmptyView;
import com.zalrorix.gaoduanbao.ui.widget.dialog.LoadingDialog;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻专题
 */
public class NewsSpecialTopicFragment extends BaseDetailFragment implements
		Raindrop3Consant{

	private Context mContext;
	/** 错误 */
	private ErrorEmptyView errorView;
	/** 新闻信息 */
	private NewsModel newsModel;

	/** 新闻专题 */
	private SpecialTopicXmlHelper xmlHelper;
	/** 新闻列表上下拉刷新 */
	protected PullToRefreshListView pullToRefreshListView;
	/** 新闻适配器 */
	private NewsItemAdapter adapter;
	/** 加载动画 */
	private LoadingDialog myDialog;
	/** 异步任务池 */
	private DataAsyncTaskPool dataPool;
	/** 下拉刷新任务 */
	private DataXmlAsyncTask dataAsyncTask;
	/** 下拉刷新服务 */
	private DataServiceHelper dataServiceHelper;

	@Override
	protected void initData() {
		super.initData();
		// newsModel comes from getNews and supplies the topic id for every load.
		mContext = getActivity();
		newsModel = getNews();
		myDialog = new LoadingDialog(mContext, R.style.my_dialog);
		myDialog.setCancelable(false);
		// Touch-outside cancel is off, and returning true for every key swallows all keys; only
		// back cancels the dialog.
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					myDialog.cancel();
				}
				return true;
			}
		});
		adapter = new NewsItemAdapter(mContext, TAG);
		xmlHelper = new SpecialTopicXmlHelper(mContext.getApplicationContext());
		dataPool = new DataAsyncTaskPool();
		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
				// The dialog is shown only while the field still holds it. updateView sets it to
				// null after the first successful load, so later refreshes run without a dialog.
				if (myDialog != null && !myDialog.isShowing()
						&& !NewsSpecialTopicFragment.this.isDetached()) {
					myDialog.show();
				}
			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

			@Override
			public void postExecute(String TAG, Object result,
					Object... params) {
				// The first parameter must be an Integer event code; onRefreshEvent runs the task
				// with 1.
				int param = (Integer) params[0];
				updateView(result, param);
			}
		};
	}

	/**
	 * 更新界面内容
	 * 
	 * @param object
	 * @param param
	 */
	protected void updateView(Object object, int param) {
		// Event codes 0 and 1 end the pull-down animation; the dialog is dismissed for every
		// result.
		if (param == 1
				|| param == 0) {
			pullToRefreshListView.onRefreshComplete();
		}
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		// A null result, an ErrorModel or a BaseModel flagged as an error all call errorData and
		// reset the footer with 0. The two error models also toast a message converted by
		// ErrorCodeUtil, one from the error code and one from getMsg.
		if (object == null) {
			errorData(param);
			pullToRefreshListView
					.onBottomRefreshComplete(0);
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			errorData(param);
			ToastUtil.warnMessageByStr(mContext.getApplicationContext(),
					ErrorCodeUtil.convertErrorCode(
							mContext.getApplicationContext(),
							errorModel.getErrorCode()));
			pullToRefreshListView
					.onBottomRefreshComplete(0);
		} else {
			BaseModel baseModel = (BaseModel) object;
			if (baseModel.isError()) {
				errorData(param);
				ToastUtil.warnMessageByStr(mContext.getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(
								mContext.getApplicationContext(),
								baseModel.getMsg()));
				pullToRefreshListView
						.onBottomRefreshComplete(0);
			} else {
				// A result that is not an error is expected to be a NewsDnsModel. Its news list
				// may still be null, in which case only the load_data_fail toast appears.
				NewsDnsModel infoModels = (NewsDnsModel) object;
				NewsListModel industryInfoModelList = infoModels.getNewsList();
				List<NewsModel> indInfoModels = industryInfoModelList
						.getNews();
				if (indInfoModels == null) {
					ToastUtil.warnMessageById(mContext, "load_data_fail");
					pullToRefreshListView
							.onBottomRefreshComplete(0);
				} else {
					pullToRefreshListView.setVisibility(View.VISIBLE);
					errorView.hide();
					// Only events 0 and 1 load into the adapter, always with nextFlag false, so
					// the footer is closed after every refresh.
					if (param == 1
							|| param == 0) {
						onRefreshPostExecute(indInfoModels,
								1, false);
					}
					myDialog = null;
				}
			}
		}
		
	}

	/**
	 * 加载成功
	 * 
	 * @param result
	 * @param event
	 * @param nextFlag
	 */
	private void onRefreshPostExecute(List<NewsModel> result, int event,
			boolean nextFlag) {
		// An empty list switches to the empty view with footer state 2. Otherwise the adapter
		// receives the items and the passed list is then cleared; nextFlag chooses footer state 0,
		// or state 3 with the footer hidden.
		if (result.isEmpty()) {
			emptyData();
			pullToRefreshListView
					.onBottomRefreshComplete(2);
		} else {

			adapter.refush(result);
			result.clear();
			if (nextFlag) {
				pullToRefreshListView
						.onBottomRefreshComplete(0);
			} else {
				pullToRefreshListView
						.onBottomRefreshComplete(3);
				pullToRefreshListView.hideBottom();
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels any running load, frees the adapter's bitmaps and drops the dialog, so
		// preExecute finds no dialog to show if it runs later.
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
		if (adapter != null) {
			adapter.recycleBitmaps();
		}
		if (myDialog != null) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			myDialog = null;
		}
	}

	/**
	 * 获取新闻数据
	 * 
	 * @return
	 */
	private NewsModel getNews() {
		Serializable serializable = getActivity().getIntent()
				.getSerializableExtra("intentKey");
		// The activity's intent extra takes precedence over the fragment arguments; null is
		// returned if neither holds one.
		if (serializable == null && getArguments() != null) {
			serializable = getArguments()
					.getSerializable("intentKey");
		}
		NewsModel newsModel = (NewsModel) serializable;
		return newsModel;
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		view = inflater.inflate(R.layout.news_special_topic_fragment,
				container, false);
		super.initViews(view);
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(resourceUtil.getViewId("refresh_list"));
		// The adapter set here is the one created in initData.
		pullToRefreshListView.setAdapter(adapter);
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
		// Retry calls the list's own onRefresh instead of starting a load directly.
		errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
			@Override
			public void onClick() {
				pullToRefreshListView.onRefresh();
			}
		});
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Both branches end in the same load, since onLoadEvent only calls
						// onRefreshEvent.
						if (pullToRefreshListView.isHand()) {
							onRefreshEvent();
						} else {
							onLoadEvent();
						}
					}
				});
		pullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						// Only rows tagged with a NewsItemAdapter.Holder react. The first click on
						// an unread item records it as read under type 2 and updates the holder.
						// The item is then routed by type: 1 and other types pass the model, while
						// 3 passes only its URL and returns early.
						Object object = itemView.getTag();
						if (object instanceof NewsItemAdapter.Holder) {
							NewsModel newsModel = ((NewsItemAdapter.Holder) object).model;
							if (!ReadedServiceHelper.newInstance(mContext)
									.isRead(2,
											newsModel.getId())) {
								ReadedServiceHelper.newInstance(mContext)
										.clickItem(2,
												newsModel.getId());
								((NewsItemAdapter.Holder) object).click();
							}

							Intent intent;
							if (newsModel.getType() == 1) {
								intent = new Intent(getActivity(),
										DetailToolActivity.class);
								intent.putExtra("style_id",
										100000011);
								intent.putExtra(
										"title",
										resourceUtil.getString("special_title"));
							} else if (newsModel.getType() == 3) {
								intent = new Intent(getActivity(),
										DetailToolActivity.class);
								intent.putExtra("style_id",
										100000003);
								intent.putExtra(
										"title",
										resourceUtil.getString("link_title"));
								intent.putExtra("intentKey",
										newsModel.getUrl());
								startActivity(intent);
								return;
							} else {
								intent = new Intent(getActivity(),
										DetailShareActivity.class);
								intent.putExtra("style_id",
										21001);
							}
							intent.putExtra("intentKey", newsModel);
							startActivity(intent);
						}
					}
				});
		return view;
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		onRefreshEvent();
	}

	/** 加载更多，与刷新相同 */
	private void onLoadEvent() {
		onRefreshEvent();
	}

	/** 刷新 */
	private void onRefreshEvent() {
		// The topic id is set on xmlHelper before the task that uses it is created. A fresh task
		// is made for each load, so dataAsyncTask always holds the latest task for onDestroyView
		// to cancel.
		xmlHelper.updateData(newsModel.getId());
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
				xmlHelper);
		dataPool.execute(dataAsyncTask, 1);
	}

	/** 显示错误数据 */
	private void errorData(int event) {
		// Only event 0 swaps the list for the error view; other events, including the 1 used by
		// onRefreshEvent, change nothing on screen.
		if (event == 0) {
			errorView.updateView(ErrorEmptyView.MyType.Error);
			errorView.show();
			pullToRefreshListView.setVisibility(View.GONE);
		}
	}

	/** 显示空数据 */
	private void emptyData() {
		// Unlike errorData, this replaces the list with the empty view whatever the event.
		errorView.updateView(ErrorEmptyView.MyType.Empty);
		errorView.show();
		pullToRefreshListView.setVisibility(View.GONE);
	}
}
