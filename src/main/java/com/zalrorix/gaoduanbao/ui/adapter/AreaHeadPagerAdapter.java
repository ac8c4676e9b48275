/*
 * Pager adapter that makes one AreaHeadFragment for each AreaModel in the list. Each fragment gets
 * its model, its position, the total count and fromType. It returns POSITION_NONE from
 * getItemPosition, so every page is rebuilt after a data change.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zalrorix.gaoduanbao.service.model.AreaModel;
import com.zalrorix.gaoduanbao.ui.fragment.AreaHeadFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AreaHeadPagerAdapter extends FragmentStatePagerAdapter {

	private List<AreaModel> list = new ArrayList<AreaModel>();
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Object> cachDataMap = new HashMap<Integer, Object>();
	private int fromType;

	public AreaHeadPagerAdapter(Context context, FragmentManager fm,
			List<AreaModel> list, int fromType) {
		super(fm);
		this.fromType = fromType;
		// A null or empty argument keeps the private empty list, so getCount returns 0. Otherwise
		// the caller's list object itself is used, and changes to it show up here.
		if (null != list && !(list.isEmpty())) {
			this.list = list;
		}
	}
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes ViewPager drop and recreate every page on notifyDataSetChanged, not
		// reuse existing fragments.
		return POSITION_NONE;
	}
	
	@Override
	public Fragment getItem(int arg0) {
		AreaHeadFragment adFragment = AreaHeadFragment.newInstance(
				list.get(arg0), arg0, list.size(), fromType);
		return adFragment;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		// FragmentStatePagerAdapter pages are fragments, so this removal only runs if the object
		// passed in is a View.
		if (object instanceof View) {
			container.removeView((View) object);
		}
	}

}
