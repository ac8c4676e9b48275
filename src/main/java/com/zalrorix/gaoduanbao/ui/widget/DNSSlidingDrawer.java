package com.zalrorix.gaoduanbao.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.zalrorix.android.util.ResourceUtil;

/**
 * A container of a list screen with a sliding drawer or a map in it. Given the id name of an
 * enclosing scrolling view, it keeps that view from taking over its touches.
 */
public class DNSSlidingDrawer extends RelativeLayout {
	private int conflictViewId;

	public DNSSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param viewIdName id name of the enclosing view that must not intercept touches, or null
	 */
	public void packConflictViewId(String viewIdName) {
		// null gives 0, which turns the check off.
		conflictViewId = viewIdName == null ? 0 : ResourceUtil.getInstance(getContext()).getViewId(viewIdName);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (conflictViewId != 0) {
			// Runs on every event because ViewGroup clears the disallow flag at each ACTION_DOWN.
			// The nearest parent with the id stops intercepting for the whole gesture, in any
			// direction.
			for (ViewParent p = getParent(); p instanceof View; p = p.getParent()) {
				if (((View) p).getId() == conflictViewId) {
					((ViewGroup) p).requestDisallowInterceptTouchEvent(true);
					break;
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
