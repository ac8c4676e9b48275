/*
 * Splits the DefineModel list of a DefineListModel into pages of twelve, with one
 * ProductPagesViewPagerItemFragment per page. Each fragment receives its page index and the whole
 * DefineListModel.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zalrorix.gaoduanbao.service.model.DefineListModel;
import com.zalrorix.gaoduanbao.service.model.DefineModel;
import com.zalrorix.gaoduanbao.ui.fragment.ProductPagesViewPagerItemFragment;

import java.util.List;

public class ProductPagesViewPagerAdapter extends FragmentStatePagerAdapter {
	
	private List<DefineModel> list;
	private DefineListModel defineListModel;
	
	public ProductPagesViewPagerAdapter(FragmentManager fm, DefineListModel list) {
		super(fm);
		this.defineListModel=list;
		// Read once at construction; the page count follows this list reference.
		this.list=defineListModel.getDefineModelList();
	}

	@Override
	public Fragment getItem(int postion) {
		ProductPagesViewPagerItemFragment fragment=ProductPagesViewPagerItemFragment.getInstance(postion, defineListModel);
		return fragment;
	}
	@Override
	public int getCount() {
		return getSize();
	}
	// Number of pages, 12 items per page
	private int getSize(){
		if(list==null){
			return 0;
		}
		// Rounds up: 24 items give 2 pages, 25 give 2 + 1 = 3, and an empty list gives 0.
		int size=list.size();
		if(size%12==0){
			return size/12;
		}else{
			return (size/12)+1;
		}
	}

}
