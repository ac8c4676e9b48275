/*
 * Turns one goods list into a series of fragment pages, and each fragment is given the whole list
 * and its page index.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zalrorix.gaoduanbao.service.model.GoodsModel;
import com.zalrorix.gaoduanbao.ui.fragment.WorldRecommendProductFragment;

import java.util.ArrayList;

/**
 * Pager of the World channel's recommended goods, three goods a page: 7 goods give 3 pages.
 */
public class WorldProductPagerAdapter extends FragmentStatePagerAdapter {

	private ArrayList<GoodsModel> list;

	public WorldProductPagerAdapter(Context context, FragmentManager fm, ArrayList<GoodsModel> goods) {
		super(fm);
		list = goods;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged.
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position) {
		return WorldRecommendProductFragment.newInstance(list, position);
	}

	@Override
	public int getCount() {
		// Rounds up: 6 goods give (6+2)/3 = 2 pages, one good gives 1 page and an empty list gives
		// 0.
		return (list.size() + 2) / 3;
	}
}
