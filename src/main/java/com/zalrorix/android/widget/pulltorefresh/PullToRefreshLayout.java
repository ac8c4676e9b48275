package com.zalrorix.android.widget.pulltorefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrorix.android.util.ResourceUtil;

/**
 * The header (pull down) or footer (pull up) of PullToRefreshListView: an arrow, a progress
 * indicator, a label and, in the header, the time of the last refresh. The list switches its state.
 */
public class PullToRefreshLayout extends LinearLayout {

	private final String releaseLabel;
	private final String pullLabel;
	private final String refreshingLabel;
	private final ResourceUtil resourceUtil;
	private final View box;
	private final ImageView arrow;
	private final ProgressBar progress;
	private final TextView label;
	private final TextView updatedAt;

	public PullToRefreshLayout(Context context, int mode, String releaseLabel, String pullLabel, String refreshingLabel) {
		super(context);
		this.releaseLabel = releaseLabel;
		this.pullLabel = pullLabel;
		this.refreshingLabel = refreshingLabel;
		resourceUtil = ResourceUtil.getInstance(context);
		// The header and the footer share one layout; only the arrow's rotation differs.
		LayoutInflater.from(context).inflate(resourceUtil.getLayoutId("pull_to_refresh_header"), this);
		box = findViewById(resourceUtil.getViewId("pull_to_refresh_box"));
		arrow = (ImageView) findViewById(resourceUtil.getViewId("pull_to_refresh_image"));
		progress = (ProgressBar) findViewById(resourceUtil.getViewId("pull_to_refresh_progress"));
		label = (TextView) findViewById(resourceUtil.getViewId("pull_to_refresh_text"));
		updatedAt = (TextView) findViewById(resourceUtil.getViewId("pull_to_refresh_updated_at"));
		// the footer's arrow points up, the way its list is pulled
		if (mode == PullToRefreshListView.MODE_PULL_UP_TO_REFRESH) {
			arrow.setRotation(180);
		}
	}

	private void showArrow(String text) {
		label.setText(text);
		progress.setVisibility(View.GONE);
		arrow.setVisibility(View.VISIBLE);
	}

	private void turnArrow(float from, float to) {
		RotateAnimation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(250);
		// fillAfter keeps the arrow turned after the animation ends, until clearAnimation resets
		// it.
		animation.setFillAfter(true);
		arrow.startAnimation(animation);
	}

	/**
	 * Back to "pull"; a non-null time is shown as the time of the last refresh.
	 */
	public void reset(String time) {
		// Clearing the animation drops the kept turn, so the arrow is back in its resting
		// direction.
		arrow.clearAnimation();
		showArrow(pullLabel);
		// A null time leaves the previous update text and its visibility as they were.
		if (time != null) {
			updatedAt.setText(getContext().getString(resourceUtil.getStringId("pull_to_refresh_update_time"), time));
			updatedAt.setVisibility(View.VISIBLE);
		}
	}

	public void resetBottom() {
		arrow.clearAnimation();
		showArrow(pullLabel);
	}

	public void releaseToRefresh() {
		showArrow(releaseLabel);
		// A half turn over 250 ms shows that letting go will refresh.
		turnArrow(0, -180);
	}

	/**
	 * Back to "pull" from "release"; the arrow turns back when animateArrow is set.
	 */
	public void pullToRefresh(boolean animateArrow) {
		showArrow(pullLabel);
		if (animateArrow) {
			// Without the animation, the arrow keeps whatever turn it was left in.
			turnArrow(-180, 0);
		}
	}

	public void refreshing() {
		arrow.clearAnimation();
		// While refreshing, the arrow is hidden and the progress indicator takes its place.
		arrow.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
		label.setText(refreshingLabel);
	}

	public void bottomRefreshing() {
		refreshing();
	}

	public void hideBottom() {
		// Only the inner box is hidden; this layout itself stays in the list.
		box.setVisibility(View.GONE);
	}

	public void showBottom() {
		box.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows text as a plain message, without arrow or progress.
	 */
	public void changeBottomRefreshLabel(String text) {
		arrow.clearAnimation();
		arrow.setVisibility(View.GONE);
		progress.setVisibility(View.GONE);
		label.setText(text);
	}
}
