/*
 * Supplies pager pages, one NewsHeadFragment per head model, each built from the model, its
 * position and the total count. getItemPosition always returns POSITION_NONE, so
 * notifyDataSetChanged makes the pager drop and recreate every page.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zalrorix.gaoduanbao.service.model.NewsHeadModel;
import com.zalrorix.gaoduanbao.ui.fragment.NewsHeadFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsHeadPagerAdapter extends FragmentStatePagerAdapter {

	private List<NewsHeadModel> list = new ArrayList<NewsHeadModel>();

	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Object> cachDataMap = new HashMap<Integer, Object>();

	public NewsHeadPagerAdapter(Context context, FragmentManager fm,
			List<NewsHeadModel> heads) {
		super(fm);

		// A null or empty list keeps the empty default, so getCount returns 0 instead of failing.
		if (heads != null && !heads.isEmpty()) {
			list = heads;
		}
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int arg0) {
		NewsHeadFragment adFragment = NewsHeadFragment.newInstance(
				list.get(arg0), arg0, list.size());
		return adFragment;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		// After the fragment removal done by super, an object that is a View is also detached from
		// the container.
		if (object instanceof View) {
			container.removeView((View) object);
		}
	}
}
