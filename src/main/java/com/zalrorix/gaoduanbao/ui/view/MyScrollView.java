/*
 * A ScrollView that takes over touch events only once a gesture is clearly vertical, leaving
 * mostly horizontal swipes to its children.
 */
package com.zalrorix.gaoduanbao.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * description: 当listview里嵌套scrollview(即在scrollview里面再来响应左右滑动，以达到parent拦截的效果)
 * 
 */
public class MyScrollView extends ScrollView {
	private int mTouchSlop;// 为了防止slop太小引起错误的判断，我们需要加一个slop的值，getScaledTouchSlop()这个方法很方便哦！

	// mLastMotionX,mLastMotionY是用来记录上次滑动的位置
	private float mLastMotionX;
	private float mLastMotionY;
	private boolean mIsBeingDragged = true;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		intView();
	}

	public MyScrollView(Context context) {
		super(context);
		intView();
	}

	private void intView() {
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The superclass still sees every event, so its scroll tracking stays current; its result
		// is ignored.
		super.onInterceptTouchEvent(ev);
		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mLastMotionY = y;
			// Each new gesture starts unintercepted; once a move makes it a drag, it stays
			// intercepted until the next down.
			mIsBeingDragged = false;
			break;

		case MotionEvent.ACTION_MOVE:
			final float xDiff = Math.abs(x - mLastMotionX);
			final float yDiff = Math.abs(y - mLastMotionY);
			// Distances are from the down point, since X is never updated and Y only when dragging
			// starts. With slop 8: dy 12, dx 5 intercepts; dy 10, dx 20 does not.
			if (yDiff > mTouchSlop && yDiff > xDiff) {
				mIsBeingDragged = true;
				mLastMotionY = y;
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			break;
		}
		return mIsBeingDragged;
	}

}
