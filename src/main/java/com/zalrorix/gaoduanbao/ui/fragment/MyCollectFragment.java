/*
 * Builds a tabbed collection screen: a horizontally scrolling row of six menu items kept in step
 * with a pager that holds one CollectSingleFragment per menu item. initData creates the menu
 * items, initViews finds the tab row, pager and scroller, and initWidgetActions wires them
 * together, so the menus list must exist before initWidgetActions runs. Tapping a tab and swiping
 * to a page both go through scrollToIndex, which scrolls the tab row and marks exactly one tab as
 * selected.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.ui.view.CollectMenuItem;
import com.zalrorix.gaoduanbao.ui.widget.MainViewPager;

import java.util.ArrayList;

/**
 * 我的收藏
 *
 */
public class MyCollectFragment extends BaseRaindrop3Fragment{
	private LinearLayout menuBox;
	private ArrayList<CollectMenuItem>menus;
	private HorizontalScrollView scroller;
	private MainViewPager pager;
	private MyPagerAdapter pAdapter;
	
	@Override
	protected void initData() {
		menus=new ArrayList<CollectMenuItem>();
		menus.add(new CollectMenuItem(context).setUpMenu(getString(R.string.high_exhibition), true,0));
		menus.add(new CollectMenuItem(context).setUpMenu(getString(R.string.business_user), false,1));
		menus.add(new CollectMenuItem(context).setUpMenu(getString(R.string.high_news), false,2));
		menus.add(new CollectMenuItem(context).setUpMenu(getString(R.string.combined_market), false,3));
		menus.add(new CollectMenuItem(context).setUpMenu(getString(R.string.market_vip), false,4));
		menus.add(new CollectMenuItem(context).setUpMenu(getString(R.string.product_yellowpage), false,5));
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.my_collect_fragment, null);
		menuBox=(LinearLayout) v.findViewById(R.id.tab_box);
		pager = (MainViewPager) v.findViewById(R.id.index_view_pager);
		scroller=(HorizontalScrollView) v.findViewById(R.id.hsv_menu_scoller);
		return v;
	}
	@Override
	protected void initWidgetActions() {
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				scrollToIndex(position);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Each menu item is added to the tab row and gets its own click listener, and j is a final
		// copy of i so each listener keeps its own index.
		for (int i = 0; i < menus.size(); i++) {
			this.menuBox.addView(menus.get(i));
			final int j=i;
			menus.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Choosing the page that is already showing fires no page change, so the tab
					// row is updated here directly instead of relying on onPageSelected.
					scrollToIndex(j);
					pager.setCurrentItem(j, true);
				}
			});
		}
		// The child fragment manager ties the page fragments to this fragment's lifecycle instead
		// of the activity's.
		pAdapter = new MyPagerAdapter(getChildFragmentManager());
		pager.setAdapter(pAdapter);
	}
	
	/**
	 * The scroll offset is the sum of the widths of the tabs before index. For example, index 2
	 * with tab widths 100 and 120 scrolls to 220, which brings the chosen tab to the left edge as
	 * far as the scroll range allows.
	 */
	private void scrollToIndex(int index){
		int scrollX=0;
		for (int i = 0; i < index; i++) {
			scrollX+=menus.get(i).getItemWidth();
		}
		scroller.smoothScrollTo(scrollX, 0);
		for (int i = 0; i < menus.size(); i++) {
			menus.get(i).setSelected( i==index?true:false);
		}
	}
	/**
	 * The page count follows menus, so every tab has a page, and getItem builds each page from its
	 * menu item's type only when the pager needs it.
	 */
	private class MyPagerAdapter extends FragmentStatePagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			return CollectSingleFragment.getInstance((menus.get(position)).getType());
		}
		@Override
		public int getCount() {
			return menus.size();
		}
	}
}
