/*
 * Loads a page definition list as XML and shows it as swipeable pages with a dot indicator under a
 * title bar. initData builds the XML helper, the task pool, a reload dialog and a callback that
 * shows the loading dialog before a request and passes the result to updateView after it.
 * initWidgetActions starts the first load and wires swipe-to-refresh to the same initNet. Each
 * successful load replaces the pager adapter with one built from the new DefineListModel.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.DefineListModel;
import com.zalrorix.gaoduanbao.service.net.xml.ProductPagesXmlHelper;
import com.zalrorix.gaoduanbao.ui.adapter.ProductPagesViewPagerAdapter;
import com.zalrorix.gaoduanbao.ui.view.IndexTitleBar;
import com.zalrorix.gaoduanbao.ui.widget.CirclePageIndicator;
import com.zalrorix.gaoduanbao.ui.widget.MainViewPager;
import com.zalrorix.gaoduanbao.ui.widget.dialog.RaindropDialog;

public class ProductPagesFragment extends BaseRaindrop3Fragment {
	private DataAsyncTaskPool dataPool = null;
	private ProductPagesXmlHelper xmlHelper = null;
	private DataXmlAsyncTask dataAsyncTask = null;
	private DataServiceHelper dataServiceHelper;
	private ProductPagesViewPagerAdapter adapter;
	private IndexTitleBar titleBar;
	private CirclePageIndicator indicator;
	private SwipeRefreshLayout swipeRefreshLayou;
	private MainViewPager viewPager;
	private RaindropDialog raindropDialog;

	@Override
	protected void initData() {
		// The reload dialog's doReLoad runs the same request as the first load and
		// pull-to-refresh.
		raindropDialog = new RaindropDialog();
		raindropDialog.reLoadDialog(getActivity());
		raindropDialog.setSetReLoadListener(new RaindropDialog.SetReLoadListener() {

			@Override
			public void doReLoad() {
				initNet();
			}
		});

		xmlHelper = new ProductPagesXmlHelper(getActivity());
		dataPool = new DataAsyncTaskPool();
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
				// params[0] must be an Integer; initNet supplies 0.
				updateView(result, (Integer) params[0]);
			}
		};
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.product_pages_fragment,
				container, false);
		titleBar = (IndexTitleBar) view.findViewById(R.id.titleBar);
		titleBar.setSeachType("3");
		indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		swipeRefreshLayou = (SwipeRefreshLayout) view.findViewById(R.id.vsr);
		viewPager = (MainViewPager) view.findViewById(R.id.viewPager);
		return view;
	}

	@Override
	protected void initWidgetActions() {
		initNet();
		// A swipe starts a full reload; updateView stops the spinner whatever the result.
		swipeRefreshLayou.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				initNet();
			}
		});
	}

	private void initNet() {
		// A fresh task is created per load while the XML helper and callback are shared, so every
		// trigger runs the same request.
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, 0);
	}

	protected void updateView(Object object, int mode) {
		hideLoadDialog();
		// Every branch stops the swipe spinner, so a failed refresh does not leave it spinning;
		// failures only toast and keep the pages already shown.
		if (object == null) {
			ToastUtil.warnMessageById(context, "load_data_fail");
			swipeRefreshLayou.setRefreshing(false);
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) (object);
			if (errorModel.isError()) {
				ToastUtil.warnMessageByStr(context.getApplicationContext(), ErrorCodeUtil.convertErrorCode(
						context.getApplicationContext(), errorModel.getMsg()));
			} else {
				ToastUtil.warnMessageByStr(context.getApplicationContext(), ErrorCodeUtil.convertErrorCode(
						context.getApplicationContext(), errorModel.getErrorCode()));
			}
			swipeRefreshLayou.setRefreshing(false);
		} else {
			swipeRefreshLayou.setRefreshing(false);
			DefineListModel defineListModel = (DefineListModel) object;
			// A new adapter over child fragments replaces the old one, and the indicator is
			// rebound to the pager so its dots follow the new page count.
			adapter = new ProductPagesViewPagerAdapter(
					getChildFragmentManager(), defineListModel);
			viewPager.setAdapter(adapter);
			indicator.setViewPager(viewPager);
			// With zero or one page the indicator is hidden, and shown again when a refresh
			// yields more pages.
			indicator.setVisibility(adapter.getCount() <= 1 ? View.INVISIBLE : View.VISIBLE);

		}
	}
}
