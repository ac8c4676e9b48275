/*
 * Shows search keywords for a chosen category and starts searches from them. initData parses the
 * category list from XML and seeds an in-memory cache keyed by category name. updateGroup either
 * shows cached keywords in the RandomTextLayout or starts an async request whose result comes back
 * through dataServiceHelper.postExecute, which caches it and calls updateGroup again. All clicks
 * go through one listener: it toggles the category popup, switches categories, runs keyword
 * searches, or opens the search input screen. onCreateView must call initViews, initData and
 * initWidgetActions in that order, because the last uses the widgets and categoryModel built by
 * the first two.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.fragment.BaseFragment;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.db.SearchDBUtil;
import com.zalrorix.gaoduanbao.service.helper.SearchCategoryXmlHelper;
import com.zalrorix.gaoduanbao.service.model.SearchCategoryItemModel;
import com.zalrorix.gaoduanbao.service.model.SearchCategoryModel;
import com.zalrorix.gaoduanbao.service.model.SearchKeywordModel;
import com.zalrorix.gaoduanbao.service.net.xml.SearchKeywordXmlHelper;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.constant.Raindrop3Consant;
import com.zalrorix.gaoduanbao.ui.util.SearchUtil;
import com.zalrorix.gaoduanbao.ui.util.UpdateImgUtil;
import com.zalrorix.gaoduanbao.ui.widget.dialog.LoadingDialog;
import com.zalrorix.gaoduanbao.ui.widget.dialog.RaindropDialog;
import com.zalrorix.gaoduanbao.ui.widget.random.RandomTextLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchFragment extends BaseFragment implements Raindrop3Consant {
	/** 搜索调用标识 */
	public static final String SEARCH_TYPE = "searchType";
	private Button groupBtn = null; // 顶部分组按钮
	private RandomTextLayout randomLayout = null; // 随机文字显示控件
	private PopupWindow pop = null; // 弹出框
	private ImageView imgView = null;
	private LoadingDialog myDialog = null;
	// 缓存数据
	private HashMap<String, SearchKeywordModel> map = new HashMap<String, SearchKeywordModel>();
	private DataAsyncTaskPool dataPool = null;
	/**
	 * Holds only the most recent request, so the dialog's back key and onDestroyView can cancel
	 * only that one.
	 */
	private DataXmlAsyncTask dataAsyncTask = null;
	private UpdateImgUtil imgUtil = null;
	private SearchCategoryModel categoryModel = null;
	private String initSearchType = null;

	@Override
	protected void initData() {
		SearchCategoryXmlHelper xmlHelper = new SearchCategoryXmlHelper(
				getActivity());
		// Later code assumes this list is non-null, and the default branch of initWidgetActions
		// assumes it is non-empty.
		categoryModel = (SearchCategoryModel) xmlHelper.parser(xmlHelper
				.createXml());

		// 初始化默认Category
		map = new HashMap<String, SearchKeywordModel>();
		// Seeds every category with null; duplicate names collapse into one key.
		initCache();
		// Read from the hosting activity's intent, not from the fragment arguments.
		initSearchType = getActivity().getIntent().getStringExtra(SEARCH_TYPE);
	}

	private void initCache() {
		int size = categoryModel.getSearchList().size();
		for (int i = 0; i < size; i++) {
			map.put(categoryModel.getSearchList().get(i).getName(), null);
		}

	}

	// 根据分类名称查找分类id，找不到时返回空字符串
	private String searchId(String name) {
		int size = categoryModel.getSearchList().size();
		String id = "";
		for (int i = 0; i < size; i++) {
			if (categoryModel.getSearchList().get(i).getName().equals(name)) {
				id = categoryModel.getSearchList().get(i).getId();
				break;
			}
		}
		// The empty id is still passed on to the keyword request, the search call and the input
		// screen.
		return id;
	}

	private void requestCategory(String name) {
		String id = searchId(name);
		SearchKeywordXmlHelper keywordHelper = new SearchKeywordXmlHelper(name,
				id, getActivity());
		// A new pool and task are built on every call, and the old field references are
		// overwritten.
		dataPool = new DataAsyncTaskPool();
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
				keywordHelper);
		dataPool.execute(dataAsyncTask, 0);
	}

	/**
	 * 检测是否是channel区内切换栏目
	 */
	private boolean isChannelLoad() {
		if (getArguments() == null) {
			return false;
		}
		// True only when arguments exist and contain the "channel" key; the key's value is not
		// checked.
		return getArguments().containsKey("channel") ? true
				: false;
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.raindrop3_style_search, null);
		View searchFrame = view.findViewById(R.id.searchFrame);
		searchFrame.setOnClickListener(click);

		randomLayout = (RandomTextLayout) view
				.findViewById(R.id.randomLayout);
		// The shared listener treats views with ids search_t1 to search_t11 as keyword taps.
		randomLayout.setOnItemClickListener(click);
		groupBtn = (Button) view.findViewById(R.id.group);
		groupBtn.setOnClickListener(click);
		imgView = (ImageView) view.findViewById(R.id.image);
		return view;
	}

	@Override
	protected void initWidgetActions() {
		Log.e("tag", "initSearchType = " + initSearchType);
		// If the id matches no category, nothing is loaded and groupBtn keeps the text from its
		// layout.
		if (initSearchType != null) {
			// 找到对应名字
			ArrayList<SearchCategoryItemModel> list = categoryModel
					.getSearchList();
			for (SearchCategoryItemModel model : list) {
				if (model.getId().equals(initSearchType)) {
					updateGroup(model.getName());
					break;
				}
			}
		} else {
			updateGroup(categoryModel.getSearchList().get(0).getName());
		}
	}

	/**
	 * Callbacks for each DataXmlAsyncTask: preExecute shows the loading dialog, and postExecute
	 * closes it and handles the parsed result.
	 */
	private DataServiceHelper dataServiceHelper = new DataServiceHelper() {

		@Override
		public void preExecute() {
			showProgress();
		}

		private void showProgress() {
			// Built lazily, and rebuilt after every close because closeProgress sets it to null.
			if (myDialog == null) {
				myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
				myDialog.setCancelable(false);
				myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							dataAsyncTask.cancel(true);
							myDialog.cancel();
						}
						// Returning true consumes every key, so only back, which cancels the task
						// and the dialog, has any effect while loading.
						return true;
					}
				});
			}
			if (myDialog != null && !myDialog.isShowing()
					&& !SearchFragment.this.isDetached()) {
				myDialog.show();
			}
		}

		@Override
		public Object doInBackground(Object... params) {
			return null;
		}

		@Override
		public void postExecute(String TAG, Object result, Object... params) {
			closeProgress();
			// A null result is ignored, but the dialog has already been closed.
			if (result != null) {
				if (result instanceof SearchKeywordModel) {
					SearchKeywordModel model = (SearchKeywordModel) result;
					updateSearchCategory(model);

				} else if (result instanceof ErrorModel) {
					ErrorModel errorModel = (ErrorModel) result;

					// The error code is turned into readable text before being shown as a toast.
					ToastUtil.warnMessageByStr(
							getActivity().getApplicationContext(),
							ErrorCodeUtil.convertErrorCode(getActivity()
									.getApplicationContext(),
									errorModel.getErrorCode()));

				}
			}
		}

		// The model is cached before updateGroup runs, so updateGroup finds it and displays it
		// instead of requesting it again.
		private void updateSearchCategory(SearchKeywordModel model) {
			// 切换标题的同时缓存这个点的内容
			map.put(model.getName(), model);
			// 并更新分类显示的相关信息
			updateGroup(model.getName());
			// 图片
			if (TextUtils.isEmpty(model.getUrl())) {
				imgView.setVisibility(View.GONE);
			} else {
				imgView.setVisibility(View.VISIBLE);
				// The image util is created on the first model that has a URL, and is reused to
				// load the image of every later model with a URL.
				if (imgUtil == null) {
					imgUtil = new UpdateImgUtil(SearchFragment.this.TAG, getActivity());
				}
				imgView.setTag(model.getUrl());
				imgUtil.updateImage(model.getUrl(), imgView);
			}
		}

		// 关闭进度条，释放资源
		private void closeProgress() {
			if (myDialog != null && myDialog.isShowing()) {
				// Setting the field to null makes showProgress build a fresh dialog for the next
				// request.
				myDialog.cancel();
				myDialog = null;
			}
		}
	};

	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.group) {
				// 分组名称
				popDialog();
			} else if (id == R.id.btn) {
				// Group中内容
				updateCategory(v);
			} else if (id == R.id.searchFrame) {
				// 搜索输入区域
				enterSearchInput();
			} else if (id == R.id.search_t1 || id == R.id.search_t2
					|| id == R.id.search_t3 || id == R.id.search_t4
					|| id == R.id.search_t5 || id == R.id.search_t6
					|| id == R.id.search_t7 || id == R.id.search_t8
					|| id == R.id.search_t9 || id == R.id.search_t10
					|| id == R.id.search_t11) {
				TextView textView = (TextView) v;
				// The category id comes from the button's current text, so it follows the latest
				// updateGroup call even if that fetch is still running.
				String searchType = searchId(groupBtn.getText().toString());
				String searchContent = textView.getText().toString();
				SearchUtil searchUtil = new SearchUtil();
				searchUtil.search(searchContent, searchType, getActivity());
				// 保存相关搜索数据
				SearchDBUtil.newInstance(getActivity(), "").saveSearchStr(
						searchContent);
			}
		}

		private void enterSearchInput() {
			String id = searchId(groupBtn.getText().toString());
			Intent intent = new Intent(getActivity(), DetailToolActivity.class);
			// intentKey carries the category id, or an empty string when the button text matches
			// no category.
			intent.putExtra("style_id", 100000017);
			intent.putExtra("title", resourceUtil.getString("search_title"));
			intent.putExtra("intentKey", id);
			getActivity().startActivity(intent);
		}

		private void updateCategory(View v) {
			popClose();
			// Old keywords are cleared first. A cached category refills the layout at once;
			// otherwise the layout stays empty until the result arrives.
			randomLayout.removeAllViews();
			Button btn = (Button) v;
			// 切换分栏
			updateGroup(btn.getText().toString());
		}

		private void popDialog() {
			// Built once from the category names with the same listener, so taps on its buttons
			// come back into onClick under id btn.
			if (pop == null) {
				pop = new RaindropDialog().searchPopDialog(getActivity(),
						createData(), click);
			}
			if (pop.isShowing()) {
				popClose();
			} else {
				popShow();
			}
		}

		private void popShow() {
			int[] xy = new int[2];
			groupBtn.getLocationOnScreen(xy);
			// Places the popup's top-left corner at the button's left edge, just below it; for
			// example, a button at (40, 200) with height 60 gives a popup at (40, 260).
			pop.showAtLocation(groupBtn, Gravity.TOP | Gravity.LEFT, xy[0], xy[1] + groupBtn.getHeight());
		}

		private void popClose() {
			pop.dismiss();
		}

		// Copies the category names in list order; the popup is built from them.
		private String[] createData() {
			ArrayList<SearchCategoryItemModel> list = categoryModel
					.getSearchList();
			String[] data = new String[list.size()];
			for (int i = 0; i < data.length; i++) {
				data[i] = list.get(i).getName();
			}
			return data;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initViews creates the widgets, initData builds categoryModel and the cache, and
		// initWidgetActions needs both.
		View view = initViews(inflater, container, savedInstanceState);
		initData();
		initWidgetActions();
		return view;
	}

	private void updateGroup(String name) {
		// 首先检查是否在缓存中
		SearchKeywordModel model = map.get(name);
		if (model == null) {
			// 访问网络
			requestCategory(name);
		} else {
			// 直接更新
			randomLayout.enter(adapterData(model));
		}
		// This text is what searchId reads later, so it must match a category name for searches to
		// get an id.
		groupBtn.setText(name);
	}

	private String[] adapterData(SearchKeywordModel model) {
		// Copies the keyword list into an array for randomLayout.enter; the array is empty when
		// the list is.
		String[] values = new String[model.getSearchKeyList().size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = model.getSearchKeyList().get(i);
		}
		return values;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Bitmaps, the dialog and any pending task are released before the references are dropped.
		if (imgUtil != null) {
			imgUtil.recycleBitmaps();
		}
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		imgUtil = null;
		map.clear();
		// initData recreates the map on the next onCreateView, so setting it to null here is not a
		// problem for a fresh view.
		map = null;
		groupBtn = null;

		dataPool = null;
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
		dataAsyncTask = null;
		if (categoryModel != null) {
			// The shared category list is emptied as well as the reference being dropped.
			categoryModel.getSearchList().clear();
		}
		categoryModel = null;
		randomLayout = null;
		pop = null;
		imgView = null;
		myDialog = null;
	}

}
