package com.zalrorix.gaoduanbao.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * The banner that slides in at the top of a detail page to say a favourite was saved or removed,
 * and hides itself two seconds later.
 */
public class DrawerViewCollection extends TextView {
	private CloseStateListener closeStateListener;

	private Runnable hide = new Runnable() {
		@Override
		public void run() {
			setVisibility(View.GONE);
			if (closeStateListener != null) {
				closeStateListener.onClose();
			}
		}
	};

	public DrawerViewCollection(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void toShow() {
		removeCallbacks(hide);
		setVisibility(View.VISIBLE);
		TranslateAnimation in = new TranslateAnimation(0, 0, -getHeight(), 0);
		in.setDuration(300);
		startAnimation(in);
		postDelayed(hide, 2000);
	}

	public void setCloseStateListener(CloseStateListener closeStateListener) {
		this.closeStateListener = closeStateListener;
	}

	/** Told when the banner has hidden itself. */
	public interface CloseStateListener {
		void onClose();
	}
}
