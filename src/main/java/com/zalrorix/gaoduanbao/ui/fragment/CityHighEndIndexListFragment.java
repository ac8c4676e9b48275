/*
 * Lists high-end index entries from a JSON service in a pull-to-refresh list. It adds a search
 * action on the top bar and shows a proxy button, and both act only when id is non-empty. Each
 * load event sets the request on jsonHelper, then runs a new DataJsonAsyncTask through dataPool
 * with mode 0 for the first load, 1 for a refresh and 2 for the next page. Tapping a row opens its
 * detail screen with the row's id as a long.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zalrorix.android.service.helper.DataJsonAsyncTask;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.TypeApiConstant;
import com.zalrorix.gaoduanbao.service.model.ExhibitionModel;
import com.zalrorix.gaoduanbao.service.net.json.HighEndIndexListJsonHelper;
import com.zalrorix.gaoduanbao.ui.activity.DetailActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailShareActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.view.CommonTopBar;

/**
 * @className: CityHighEndIndexListFragment
 * @classDescription: 高端指数列表
 */

public class CityHighEndIndexListFragment extends BaseSingleListFragment
		implements TypeApiConstant {
	private HighEndIndexListJsonHelper jsonHelper;
	protected Button proxyBut;

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.initViews(inflater, container, savedInstanceState);
		proxyBut = (Button) v.findViewById(R.id.proxyBut);
		proxyBut.setVisibility(View.VISIBLE);
		// jsonHelper is created here, so the load events must not run before initViews.
		jsonHelper = new HighEndIndexListJsonHelper(context);
		return v;
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		topBar.setOnRightClickListener(new CommonTopBar.OnRightClickListener() {

			@Override
			public void OnClicked() {
				// Search opens only when id is set, and id is passed on as the search sort id.
				if (!TextUtils.isEmpty(id)) {
					Intent intent = new Intent(getActivity(),
							DetailToolActivity.class);
					intent.putExtra("style_id", 100000017);
					intent.putExtra("title", resourceUtil
							.getString("search_title"));
					intent.putExtra("intentKey", "5");
					intent.putExtra("search_sort_id", id);
					getActivity().startActivity(intent);
				}
			}
		});
		proxyBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(id)) {
					Intent intent = new Intent(context, DetailActivity.class);
					intent.putExtra("style_id", 100000056);// 高端城市经理人页面的id
					intent.putExtra(
							"type",
							"5");
					intent.putExtra("id", id);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void setUpTopBar() {
		topBar.setRightImage(R.drawable.raindrop3_backbar_button_search);
		topBar.setTitleText(title);
	}

	@Override
	protected void listItemClicked(int position) {
		// The list position counts header rows, so they are subtracted to get the adapter index:
		// with one header, position 3 maps to item 2.
		ExhibitionModel em = adapter.getItem(position
				- pullToRefreshListView.getHeaderViewsCount());

		Intent intent = new Intent(context, DetailShareActivity.class);
		intent.putExtra("style_id", 41001);
		intent.putExtra("type", "5");
		// em.getId() must hold a decimal number, or parseLong throws NumberFormatException.
		intent.putExtra("id", Long.parseLong(em.getId()));
		intent.putExtra("collectType", 0);
		startActivity(intent);
	}

	@Override
	protected String getNetMode() {
		// Returns null, unlike CityHighEndListFragment, which returns "1.6".
		return null;
	}

	@Override
	protected void onLoadEvent() {
		// Load and refresh both request page 1 with 20 items per page; only the mode passed to
		// execute differs.
		jsonHelper.updateData("gdzs1.1", title, 1, 20, 2, 1,"0", "");
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 0);
	}

	@Override
	protected void onRefreshEvent() {
		jsonHelper.updateData("gdzs1.1", title, 1, 20, 2, 1,"0", "");
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 1);
	}

	@Override
	protected void onMoreEvent() {
		// Asks for the page after pageNum: if pageNum is 3, page 4 is requested with the same page
		// size of 20.
		jsonHelper.updateData("gdzs1.1", title, pageNum + 1, 20, 2,
				1,"0", "");
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask, 2);
	}
}
