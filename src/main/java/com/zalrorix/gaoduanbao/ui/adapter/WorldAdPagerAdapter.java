/*
 * Serves one WorldAdFragment per ad and passes each its ad, its position and the number of ads.
 * The ad list is kept by reference.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zalrorix.gaoduanbao.service.model.WorldAdModel;
import com.zalrorix.gaoduanbao.ui.fragment.WorldAdFragment;

import java.util.List;

/**
 * Pager of the World channel's ad pages, one WorldAdFragment per ad.
 */
public class WorldAdPagerAdapter extends FragmentStatePagerAdapter {

	private List<WorldAdModel> list;

	public WorldAdPagerAdapter(Context context, FragmentManager fm, List<WorldAdModel> ads) {
		super(fm);
		list = ads;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
		// changes to the ad list reach pages already shown.
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position) {
		return WorldAdFragment.newInstance(list.get(position), position, list.size());
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
