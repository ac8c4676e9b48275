/*
 * Fills in BaseIndexListFragment's hooks for the business-user index with fixed request codes, and
 * makes a city tap open DetailActivity with the city's name as the title.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Intent;

import com.zalrorix.gaoduanbao.service.model.City;
import com.zalrorix.gaoduanbao.ui.activity.DetailActivity;

/**
 * 商家用户首页列表
 */
public class BusinessUserIndexListFragment extends BaseIndexListFragment  {

	@Override
	protected String getInitNetModeCode() {
		return "sjhy1.0";
	}

	@Override
	protected String getLocationAndHotElementRequestType() {
		return "2";
	}

	@Override
	protected void executeClickWithCity(City city) {
		Intent intent = new Intent(context, DetailActivity.class);
		intent.putExtra("style_id", 100000059);
		intent.putExtra("title", city.getName());
		startActivity(intent);
	}
}
