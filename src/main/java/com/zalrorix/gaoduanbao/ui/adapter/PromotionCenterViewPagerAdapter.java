/*
 * Builds the promotion centre's three pages as new fragments, on demand.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalrorix.gaoduanbao.ui.fragment.BusinessUserIndexFragment;
import com.zalrorix.gaoduanbao.ui.fragment.HighExhibitionIndexFragment;
import com.zalrorix.gaoduanbao.ui.fragment.HighNewsIndexFragment;

/**
 * The three pages of the promotion centre: 0 high-end exhibitions (个展), 1 business users (私家),
 * 2 high-end news (新鲜).
 */
public class PromotionCenterViewPagerAdapter extends FragmentPagerAdapter {

	public PromotionCenterViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter asks for a page only when the manager does not already hold its
		// fragment, so each fragment is built once per page. Any position other than 0 or 1 yields
		// the news page.
		switch (position) {
		case 0:
			return new HighExhibitionIndexFragment();
		case 1:
			return new BusinessUserIndexFragment();
		default:
			return new HighNewsIndexFragment();
		}
	}

	@Override
	public int getCount() {
		return 3;
	}
}
