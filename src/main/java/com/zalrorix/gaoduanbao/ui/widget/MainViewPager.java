package com.zalrorix.gaoduanbao.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.zalrorix.android.util.ResourceUtil;

/**
 * The app's ViewPager. A pager placed inside another scrolling view names that view's id with
 * packConflictViewId; a sideways swipe on the pager then keeps that view from taking the touch.
 */
public class MainViewPager extends ViewPager {

	private int conflictViewId;
	private float downX, downY;

	public MainViewPager(Context context) {
		super(context);
	}

	public MainViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param viewIdName id name of an enclosing view that must not steal sideways swipes
	 */
	public void packConflictViewId(String viewIdName) {
		conflictViewId = viewIdName == null ? 0 : ResourceUtil.getInstance(getContext()).getViewId(viewIdName);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The start of each gesture is kept so the move direction is measured from it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && conflictViewId != 0
				&& Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
			ViewParent parent = getParent();
			// Without a match this ends on the first parent that is not a View, which fails the
			// check below, so nothing changes.
			while (parent instanceof View && ((View) parent).getId() != conflictViewId) {
				parent = parent.getParent();
			}
			if (parent instanceof ViewGroup) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
