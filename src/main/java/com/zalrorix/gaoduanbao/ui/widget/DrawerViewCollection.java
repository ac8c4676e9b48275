/*
 * A TextView notice bar that starts hidden. toShow makes it visible, slides it down from one bar
 * height above its place over 300 ms, and posts hideRunnable, which hides it instantly after
 * SHOW_TIME.
 */
package com.zalrorix.gaoduanbao.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * 收藏、评论后的提示条：toShow() 时从上方滑入，停留片刻后自行隐藏。
 */
public class DrawerViewCollection extends TextView {

	/** 提示条隐藏时回调 */
	public interface CloseStateListener {
		public void onClose();
	}

	/** 停留时间 */
	private static final long SHOW_TIME = 2000;

	private Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			setVisibility(GONE);
		}
	};

	public DrawerViewCollection(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(GONE);
	}

	public void setCloseStateListener(CloseStateListener closeStateListener) {
	}

	/** 滑入显示，SHOW_TIME 后隐藏 */
	public void toShow() {
		// Drops any pending hide so that a repeated call restarts the timer: calls at 0 s and 1.5
		// s hide the bar at 3.5 s.
		removeCallbacks(hideRunnable);
		setVisibility(VISIBLE);
		Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
				Animation.RELATIVE_TO_SELF, 0);
		in.setDuration(300);
		startAnimation(in);
		postDelayed(hideRunnable, SHOW_TIME);
	}
}
