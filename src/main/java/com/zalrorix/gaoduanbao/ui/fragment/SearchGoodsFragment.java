/*
 * Shows goods search results for a keyword read from the host intent or fragment arguments, in a
 * pull-to-refresh list that can swap between two list layouts. Every load goes through request(),
 * which starts an XML task whose result comes back to dataServiceHelper.postExecute on the main
 * thread together with a mode flag. Mode 0 is a non-hand refresh (first load, retry, sort change),
 * 1 a hand pull and 2 loading the next page. Both adapters are filled with every page, so
 * switching layout needs no new request. sort and pageNum are shared state that the listeners read
 * and the callbacks update.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.GoodsListModel;
import com.zalrorix.gaoduanbao.service.net.xml.SearchContentXmlHelper;
import com.zalrorix.gaoduanbao.ui.activity.DetailShareActivity;
import com.zalrorix.gaoduanbao.ui.adapter.GoodsInfoListAdapter;
import com.zalrorix.gaoduanbao.ui.constant.Raindrop3Consant;
import com.zalrorix.gaoduanbao.ui.util.SearchUtil;
import com.zalrorix.gaoduanbao.ui.view.ErrorEmptyView;
import com.zalrorix.gaoduanbao.ui.widget.dialog.LoadingDialog;

import java.io.Serializable;

/**
 * 
 * 商品信息列表
 */
public class SearchGoodsFragment extends BaseDetailFragment implements
		Raindrop3Consant {

	private final int SORT_DEFAULT = 0;
	private final int SORT_PRICE = 1;

	// 先定义一个 分类 默认是-1
	private int sort = -1;

	// 页码
	private int pageNum = 1;

	// 要搜索得到关键字
	private String searchText = null;

	private PullToRefreshListView listView = null;

	private GoodsInfoListAdapter bigAdapter;

	private LoadingDialog myDialog = null;

	private GoodsInfoListAdapter smallAdapter = null;

	private ErrorEmptyView errorView = null;

	private DataAsyncTaskPool dataPool = null;

	private DataXmlAsyncTask dataAsyncTask = null;

	/**
	 * 获取商品信息的ServiceHelper
	 */
	private DataServiceHelper dataServiceHelper = new DataServiceHelper() {

		@Override
		public void preExecute() {

		}

		/**
		 * 该方法在子线程执行，
		 */
		@Override
		public Object doInBackground(Object... params) {

			return null;
		}

		/**
		 * 该方法在主线程中执行，所有对UI的操作放在这里进行
		 */
		@Override
		public void postExecute(String TAG, Object result, Object... params) {
			// The first extra parameter is the mode that request() handed to the pool; a null or
			// non-Integer value here would throw.
			int mode = (Integer) params[0];

			closeProgress();
			// listView is nulled in onDestroyView, so a result arriving after the view is gone is
			// dropped here.
			if (null == listView) {
				return;
			}

			if (result == null) {
				listView.onRefreshComplete();
				// Both failure branches stop both refresh indicators before the error handling, so
				// neither spinner stays running.
				listView.onBottomRefreshComplete(0);

				errorData(mode);

			} else if (result instanceof ErrorModel) {
				ErrorModel errorModel = (ErrorModel) result;

				ToastUtil.warnMessageByStr(getActivity()
						.getApplicationContext(), ErrorCodeUtil
						.convertErrorCode(getActivity()
								.getApplicationContext(), errorModel
								.getErrorCode()));
				listView.onRefreshComplete();
				listView.onBottomRefreshComplete(0);
				errorData(mode);

			} else if (result instanceof GoodsListModel) {
				GoodsListModel model = (GoodsListModel) result;

				updateList(model, mode);

			}

		}

		/**
		 * 处理数据出错的情况
		 * 
		 * @param mode
		 *            请求的状态标志
		 */
		private void errorData(int mode) {
			// Only mode 0 replaces the list with the full-screen error view; a failed hand pull
			// (1) or next page (2) keeps the rows already shown and pageNum unchanged, so the next
			// load-more asks for the same page again.
			if (mode == 0) {
				errorView.updateView(ErrorEmptyView.MyType.Error, getActivity().getString(
						R.string.net_result_error));
				errorView.show();
				errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {

					@Override
					public void onClick() {
						// Retry shows the dialog and refreshes; listView.isHand() then decides
						// which mode the reload uses.
						showProgress();
						listView.onRefresh();
					}
				});

				listView.setVisibility(View.GONE);

			}
		}

		/**
		 * 处理数据逻辑
		 * 
		 * @param model
		 *            解析到的数据模型
		 * @param mode
		 *            请求的状态标志
		 */
		private void updateList(GoodsListModel model, int mode) {
			GoodsListModel goodsModel = model;

			listView.onRefreshComplete();
			if (goodsModel.isError()) {
				ToastUtil.warnMessageByStr(getActivity()
						.getApplicationContext(), ErrorCodeUtil
						.convertErrorCode(getActivity()
								.getApplicationContext(), goodsModel.getMsg()));
				listView.onBottomRefreshComplete(0);

				errorData(mode);
			} else {

				/*********************** 处理分页显示 *****************************/
				if (!goodsModel.hasNext()) {
					// 已经到底部了
					listView.onBottomRefreshComplete(3);
				} else {
					listView.onBottomRefreshComplete(0);
				}
				/**************************************************************/

				// 处理分页过程

				if (goodsModel.getGoodsList() == null) {
					// A null list leaves both adapters and pageNum untouched; on the first page
					// the screen is left through SearchUtil.backHandler instead of showing an
					// empty list.
					if (goodsModel.getPage() == 1) {
						new SearchUtil().backHandler(getActivity());
					}

					return;
				}

				if (goodsModel.getPage() == 1) {
					if (goodsModel.getGoodsList() == null
							|| goodsModel.getGoodsList().isEmpty()) {
						new SearchUtil().backHandler(getActivity());
						return;
					}

					// Page 1 replaces the old rows in both adapters, so a pull refresh or sort
					// change does not append to the previous results.
					bigAdapter.clearData();
					smallAdapter.clearData();
				}

				// 把改组合加入到列表中
				bigAdapter.addGoodsModel(goodsModel);
				bigAdapter.notifyDataSetChanged();

				smallAdapter.addGoodsModel(goodsModel);
				smallAdapter.notifyDataSetChanged();

				// 保存页码
				pageNum = goodsModel.getPage();

				listView.setVisibility(View.VISIBLE);

				errorView.hide();

			}
		}

		/**
		 * 关闭提示窗口
		 * 
		 */
		private void closeProgress() {
			// 关闭进度窗口。
			if (myDialog != null && myDialog.isShowing()) {
				// Nulling the dialog makes showProgress build a fresh one the next time it is
				// needed.
				myDialog.cancel();
				myDialog = null;
			}
		}

	};

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		super.initData();

		// Read once here; a null keyword is passed on unchanged to every request.
		searchText = getSearchText();

		// 默认请求从第一页 开始
		pageNum = 1;

		sort = SORT_DEFAULT;

		// The big adapter (0) backs the checked switch and the small adapter (1) the unchecked
		// one.
		bigAdapter = new GoodsInfoListAdapter(TAG, 0,
				getActivity());

		bigAdapter.setState(0);

		smallAdapter = new GoodsInfoListAdapter(TAG,
				1, getActivity());

		smallAdapter.setState(1);
	}

	/**
	 * 从Intent中读取 要搜索的关键字
	 * 
	 * @return
	 */
	private String getSearchText() {
		// The intent extra takes priority over the arguments; a non-String Serializable under the
		// key throws ClassCastException on the cast.
		Serializable object = getActivity().getIntent().getSerializableExtra(
				"intentKey");
		if (object == null && getArguments() != null) {
			object = getArguments().getSerializable(
					"intentKey");
		}

		return (String) object;
	}

	/**
	 * 请求商品信息
	 */
	private void request(int pageNum, int sort, int mode) {

		// Requests 20 items per page, with sort sent as its decimal string, e.g. SORT_PRICE
		// becomes "1".
		SearchContentXmlHelper xmlHelper = new SearchContentXmlHelper(
				"3", searchText, "" + sort, pageNum,
				20, getActivity());

		// 实例化商品信息请求池
		dataPool = new DataAsyncTaskPool();

		// 实例化请求任务对象,设置ServiceHelper解析商品信息
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);

		// 异步请求，参数mode是请求标识
		dataPool.execute(dataAsyncTask, mode);

		// Remembering the sort makes later pulls and page loads reuse the order of this request.
		this.sort = sort;
	}

	/**
	 * 初始代码基本样式
	 */
	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.raindrop3_style_search_goods,
				null);

		super.initViews(view);

		listView = (PullToRefreshListView) view.findViewById(R.id.listView);

		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);

		// 下拉刷新
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {

				if (listView.isHand()) {
					// Both branches reload page 1 with the current sort; only the mode differs.
					request(1, sort, 1);
				} else {
					request(1, sort, 0);
				}

			}
		});

		// 上拉加载
		listView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {

			@Override
			public void onRefresh() {
				// Loads the page after the last one stored in pageNum, using mode 2 so a failure
				// keeps the list visible.
				request(pageNum + 1, sort, 2);
			}
		});

		/**
		 * 点击列表 进入商品详细信息
		 */
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(getActivity(),
						DetailShareActivity.class);

				intent.putExtra("style_id", 31001);

				// The position counts header rows, so they are subtracted before indexing
				// whichever adapter is currently attached.
				if (listView.getAdapter() == bigAdapter) {
					intent.putExtra(
							"intentKey",
							bigAdapter.getItem(position
									- listView.getHeaderViewsCount()));
				} else {
					intent.putExtra(
							"intentKey",
							smallAdapter.getItem(position
									- listView.getHeaderViewsCount()));
				}

				// 切换到分享内容的详细内容
				getActivity().startActivity(intent);
			}
		});

		// The small layout is the default, matching the switch's unchecked branch.
		if (listView.getAdapter() == null) {
			listView.setAdapter(smallAdapter);
		}
		// 第一次进来 加载数据用的
		listView.onRefresh();

		// =================顶部按钮选取切换====================
		RadioGroup options = (RadioGroup) view.findViewById(R.id.options);
		options.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				control(view, checkedId);
			}

			/**
			 * 点击切换排列顺序
			 * 
			 * @param view
			 * @param checkedId
			 */
			private void control(View view, int checkedId) {

				// Each button is recoloured; only the checked one sets sort before refreshing, so
				// the refresh listener's request uses the new order.
				int[] radioBtn = { R.id.backbar_recommend, R.id.backbar_price };
				for (int i = 0, k = radioBtn.length; i < k; i++) {

					RadioButton rb = (RadioButton) view
							.findViewById(radioBtn[i]);
					// 先是设置颜色

					if (radioBtn[i] == checkedId) {
						rb.setTextColor(getActivity().getResources().getColor(
								R.color.backbar_switch_selected));

						if (radioBtn[i] == R.id.backbar_recommend) {
							sort = SORT_DEFAULT;
							listView.onRefresh();
						} else {
							sort = SORT_PRICE;
							listView.onRefresh();
						}
					} else {
						rb.setTextColor(getActivity().getResources().getColor(
								R.color.backbar_switch_unselect));
					}
				}
			}
		});

		// =================顶部切换样式列表显示====================
		Button search = (Button) view.findViewById(R.id.search);
		// 隐藏搜索的按钮
		search.setVisibility(View.GONE);

		// 布局显示选择框，开启时大列表，关闭时小列表显示
		CheckBox switchButton = (CheckBox) view.findViewById(R.id.switchButton);
		switchButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// 切换列表样式，大图或者小图
						if (isChecked) {
							// The big layout drops the divider and the small one restores a
							// 1-pixel divider.
							listView.setDividerHeight(0);
							listView.setAdapter(bigAdapter);
						} else {
							listView.setDividerHeight(1);
							listView.setAdapter(smallAdapter);
						}

					}
				});

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// The running task is cancelled before the views and adapters are released; an earlier
		// task's late postExecute returns once listView is null.
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}

		dataAsyncTask = null;

		if (bigAdapter != null) {
			bigAdapter.gc();
		}

		if (smallAdapter != null) {
			smallAdapter.gc();
		}

		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}

		bigAdapter = null;
		smallAdapter = null;

		listView = null;

		dataPool = null;

	}

	/**
	 * 显示提示窗口
	 */
	private void showProgress() {
		// The dialog is built lazily and cannot be cancelled by touch; the key listener cancels it
		// on back and returns true, consuming every key while it shows.
		if (myDialog == null) {
			myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
			myDialog.setCancelable(false);

			// 设置按取消键触发事件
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
		}

		// The dialog is not shown once the fragment is detached from its activity.
		if (myDialog != null && !myDialog.isShowing() && !isDetached()) {
			myDialog.show();
		}

	}
}
