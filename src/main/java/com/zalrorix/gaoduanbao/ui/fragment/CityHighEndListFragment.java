/*
 * Lists high-end city people using the list behaviour inherited from BaseSingleListFragment. It
 * adds a search action on the top bar and a visible proxy button, and each opens another screen
 * only when id is non-empty. Rows open their detail screen with the row id as a long, and
 * getNetMode supplies the fixed value "1.6".
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.ExhibitionModel;
import com.zalrorix.gaoduanbao.ui.activity.DetailActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailShareActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.view.CommonTopBar;

/**
 * @className: CityHighEndListFragment
 * @classDescription: 城市高端人士列表
 */

public class CityHighEndListFragment extends BaseSingleListFragment {
	protected Button proxyBut;
	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.initViews(inflater, container, savedInstanceState);
		// The button is made visible here, and its click handler is set later in
		// initWidgetActions, which therefore relies on initViews having run.
		proxyBut = (Button) v.findViewById(R.id.proxyBut);
		proxyBut.setVisibility(View.VISIBLE);
		return v;
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		topBar.setOnRightClickListener(new CommonTopBar.OnRightClickListener() {

			@Override
			public void OnClicked() {
				// TextUtils.isEmpty covers both null and "", so with no id the tap does nothing.
				if (!TextUtils.isEmpty(id)) {					
					Intent intent = new Intent(getActivity(),
							DetailToolActivity.class);
					intent.putExtra("style_id", 100000017);// 界面id
					intent.putExtra("title", resourceUtil
							.getString("search_title"));// 搜索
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
					// Opens the city manager page for the current id; an empty id leaves the tap
					// with no effect.
					Intent intent = new Intent(context,DetailActivity.class);
					intent.putExtra("style_id", 100000056);//高端城市经理人页面的id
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
		topBar.setRightImage(R.drawable.raindrop3_backbar_button_search);// 搜索
		topBar.setTitleText(title);
	}


	@Override
	protected void listItemClicked(int position) {
		// Header rows are subtracted to turn the list position into an adapter index: with one
		// header, position 1 is item 0.
		ExhibitionModel em = adapter.getItem(position - pullToRefreshListView.getHeaderViewsCount());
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
		// A fixed value handed to the base class, unlike the index list, which returns null.
		return "1.6";
	}
}
