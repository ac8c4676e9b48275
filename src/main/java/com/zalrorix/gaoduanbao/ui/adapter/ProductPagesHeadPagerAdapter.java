/*
 * Pages a header ViewPager through a list of goods. It creates one ProductPagesHeadFragment per
 * position and passes it the item, its index and the total count. Fragment state is kept by
 * FragmentStatePagerAdapter.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zalrorix.gaoduanbao.service.model.GoodsModel;
import com.zalrorix.gaoduanbao.ui.fragment.ProductPagesHeadFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductPagesHeadPagerAdapter extends FragmentStatePagerAdapter {
	
	private List<GoodsModel> list;
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Object> cachDataMap = new HashMap<Integer, Object>();
	
	public ProductPagesHeadPagerAdapter(Context context, FragmentManager fm,List<GoodsModel> list) {
		super(fm);
		this.list=new ArrayList<GoodsModel>();
		// A null or empty argument leaves a fresh empty list, so getCount returns 0. Otherwise the
		// caller's list itself is held.
		if(list!=null && !list.isEmpty()){
			this.list=list;
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes the pager rebuild all pages on notifyDataSetChanged
		// instead of reusing existing fragments.
		return POSITION_NONE;
	}
	
	@Override
	public Fragment getItem(int position) {
		ProductPagesHeadFragment adFragment = ProductPagesHeadFragment.newInstance(list.get(position), position, list.size());
		return adFragment;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		if (object instanceof View) {
			container.removeView((View) object);
		}
	}
	

}
