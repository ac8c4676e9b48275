package com.zalrorix.android.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Widens the tappable area of a small view.
 */
public class TouchUtil {

	/**
	 * After the parent's next layout, taps up to extra pixels around the view reach it, through a
	 * TouchDelegate set on its parent (one per parent).
	 */
	public static void createTouchDelegate(final View view, final int extra) {
		// The view must already have a parent.
		final View parent = (View) view.getParent();
		// Posted so the hit rect is read after layout; before layout it is empty.
		parent.post(new Runnable() {
			@Override
			public void run() {
				Rect rect = new Rect();
				view.getHitRect(rect);
				// A negative inset grows the rect: extra 10 turns a 20x20 view into a 40x40 area.
				rect.inset(-extra, -extra);
				// A parent holds one delegate, so a later call for a sibling replaces this one.
				parent.setTouchDelegate(new TouchDelegate(rect, view));
			}
		});
	}
}
