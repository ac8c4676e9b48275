/*
 * Finds the shop that sells the goods named by the "goodId" intent extra and embeds that shop's
 * goods list as a child fragment. request runs a GoodsInfoXmlHelper lookup in a DataXmlAsyncTask.
 * postExecute then either puts a GoodsInfoListNoSearchFragment, given the shop id under
 * "intentKey", into shop_product_box, or shows the error view, whose click repeats request. No
 * request is sent when the child container already holds a fragment, such as one the child
 * fragment manager restored.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.GoodsInfoModel;
import com.zalrorix.gaoduanbao.service.net.xml.GoodsInfoXmlHelper;
import com.zalrorix.gaoduanbao.ui.view.ErrorEmptyView;

/**
 * The goods of the shop that sells the goods of the "goodId" extra: looks the goods up for its shop,
 * then shows that shop's goods list (GoodsInfoListNoSearchFragment).
 */
public class ShopProductFragment extends BaseDetailFragment {

	private String goodId;
	private ErrorEmptyView errorView;
	private DataXmlAsyncTask dataAsyncTask;

	@Override
	protected void initData() {
		super.initData();
		goodId = getActivity().getIntent().getStringExtra("goodId");
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shop_product_fragment, container, false);
		super.initViews(view);
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
		errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
			@Override
			public void onClick() {
				request();
			}
		});
		// Skips the lookup when a list fragment is already in the box, so re-creating the view
		// does not rebuild it.
		if (getChildFragmentManager().findFragmentById(R.id.shop_product_box) == null) {
			request();
		}
		return view;
	}

	private void request() {
		// Kept in a field so that onDestroyView can cancel the latest lookup.
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, new GoodsInfoXmlHelper(goodId, getActivity()));
		new DataAsyncTaskPool().execute(dataAsyncTask);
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
			// Any other result, including null or a model flagged as an error, falls through to
			// the error view.
			if (result instanceof GoodsInfoModel && !((GoodsInfoModel) result).isError()) {
				errorView.hide();
				Bundle args = new Bundle();
				args.putSerializable("intentKey", ((GoodsInfoModel) result).getShopId());
				GoodsInfoListNoSearchFragment list = new GoodsInfoListNoSearchFragment();
				list.setArguments(args);
				// replace rather than add, so a second successful lookup swaps out the list
				// instead of stacking another one.
				getChildFragmentManager().beginTransaction().replace(R.id.shop_product_box, list).commit();
				return;
			}
			errorView.updateView(ErrorEmptyView.MyType.Error);
			errorView.show();
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
	}
}
