package com.zalrorix.android.widget.largerview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The image viewer's pager. It leaves two-finger gestures to the page (pinch zoom of a
 * PointImageView); a drag that a zoomed picture can still follow stays with the picture through
 * PointImageView.canScrollHorizontally.
 */
public class ImageViewPager extends ViewPager {

	public ImageViewPager(Context context) {
		super(context);
	}

	public ImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			// The pager takes a swipe only while one finger is down. With two fingers down, the
			// page keeps the events for its pinch zoom.
			return super.onInterceptTouchEvent(ev) && ev.getPointerCount() == 1;
		} catch (IllegalArgumentException e) {
			// ViewPager loses its active pointer when fingers of a pinch are lifted in some orders
			// ("pointerIndex out of range"); the gesture stays with the page.
			return false;
		}
	}
}
