package com.zalrorix.gaoduanbao.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The dots under a pager: one per page of its adapter, the shown page's lit.
 */
public class CirclePageIndicator extends PointView implements ViewPager.OnPageChangeListener {

	public CirclePageIndicator(Context context) {
		super(context);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Follows the pager; called again after the pager gets a new adapter.
	 */
	public void setViewPager(ViewPager viewPager) {
		// Removing first means a repeated call never registers this listener twice.
		viewPager.removeOnPageChangeListener(this);
		viewPager.addOnPageChangeListener(this);
		// No adapter gives no dots.
		setPointNum(viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount());
		// Set after the count so the lit dot matches the pager's current page.
		updatePoint(viewPager.getCurrentItem());
	}

	@Override
	public void onPageSelected(int position) {
		updatePoint(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
