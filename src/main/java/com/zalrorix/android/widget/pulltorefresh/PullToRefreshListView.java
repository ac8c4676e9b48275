/*
 * A ListView that adds a pull-down header and a pull-up footer, both built from
 * PullToRefreshLayout and hidden by giving them negative padding equal to their measured height.
 * Touch handling records where a drag starts at the top or bottom edge, turns half the drag
 * distance into padding, and moves a four-value state machine from DONE through PULL_TO_REFRESH
 * and RELEASE_TO_REFRESH to REFRESHING. Releasing in RELEASE_TO_REFRESH calls the refresh or
 * bottom listener. SmoothScrollRunnable then animates the padding to its resting value. The fields
 * state, isPullingBottom, springBack and footerBack are shared by touch handling, the animation
 * and the completion methods, so callers must call onRefreshComplete or onBottomRefreshComplete to
 * leave REFRESHING.
 */
package com.zalrorix.android.widget.pulltorefresh;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalrorix.android.util.ResourceUtil;

public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public static final String TAG = PullToRefreshListView.class.getSimpleName();

	/**
	 * Values of state; DONE is the idle value and the one set after every completion.
	 */
	private static final int RELEASE_TO_REFRESH = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;

	/**
	 * Codes passed to onBottomRefreshComplete; they choose the footer label and whether pulling up
	 * stays enabled.
	 */
	public static final int BOTTOM_LOAD_MORE = 0;
	public static final int BOTTOM_REFRESH = 1;
	public static final int BOTTOM_NO_DATA = 2;
	public static final int BOTTOM_LOAD_FINISH = 3;
	public static final int BOTTOM_LOAD_FAIL = 4;
	public static final int BOTTOM_CACHE_FINISH = 5;

	/**
	 * init overwrites MODE with MODE_BOTH, so both the header and the footer are always built.
	 */
	public static final int MODE_PULL_DOWN_TO_REFRESH = 1;
	public static final int MODE_PULL_UP_TO_REFRESH = 2;
	public static final int MODE_BOTH = 3;
	private int MODE = MODE_PULL_DOWN_TO_REFRESH;

	/**
	 * Created on the constructing thread; every SmoothScrollRunnable frame is posted to it.
	 */
	private final Handler handler = new Handler();
	private int mTouchSlop;

	/**
	 * Raw screen coordinates used only for interception, unlike startY, which comes from
	 * view-relative getY.
	 */
	private float mLastMotionX;
	private float mLastMotionY;// 纵坐标
	private boolean mIsBeingDragged = false;// 是否处于拖动状态

	private OnRefreshListener refreshListener;
	private MyOnScrollListener scrollListener;
	private OnBottomRefreshListener bottomRefreshListener;

	private PullToRefreshLayout headerLayout;
	private PullToRefreshLayout footerLayout;

	private SmoothScrollRunnable refreshSmoothScrollRunnable;

	/**
	 * True only while onHandRefresh runs, which lets onBaseRefresh send a bottom pull to the
	 * bottom listener.
	 */
	private boolean isHand;
	private boolean isRefreshable;

	private int headerHeight;
	private int footerHeight;
	/**
	 * Current top padding of the header and bottom padding of the footer; a value of minus the
	 * height means hidden, and each is the start point of the next smooth scroll.
	 */
	private int springBack;
	private int footerBack;

	private String pullLabel;
	private String refreshingLabel;
	private String releaseLabel;

	private String pullLabelbottom;
	private String refreshingLabelbottom;

	private String buttonIsEndLabel;
	private String buttonNodataLabel;
	private String buttonFailLabel;
	private String cacheEndLabel;

	private int state;
	/**
	 * Set once a gesture's startY has been recorded at a list edge, and cleared on ACTION_UP or
	 * ACTION_CANCEL.
	 */
	private boolean isRecored;
	private boolean enablePullBottom; // 允许累加
	private boolean isBottom;

	private int startY;
	private int firstItemIndex;
	private int totalItemCount;
	private boolean isPullingBottom;

	private boolean needAnim;
	private ResourceUtil resourceUtil;

	/**
	 * Locked sides stay disabled even after onRefreshComplete, which re-enables a side only when
	 * it is not locked.
	 */
	private boolean topLocked;
	private boolean bottomLocked;
	private boolean isRemoveHeader = false;
	/**
	 * The last code from onBottomRefreshComplete; LOAD_FINISH and NO_DATA make the DONE transition
	 * leave the footer visible.
	 */
	private int bottomState;
	private ImageView mTopImageView;

	public boolean isHand() {
		return isHand;
	}

	public void setHand(boolean isHand) {
		this.isHand = isHand;
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PullToRefreshListView(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {

		// The label keys must exist in the resources that ResourceUtil reads.
		resourceUtil = ResourceUtil.getInstance(context);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

		MODE = MODE_BOTH;
		pullLabel = resourceUtil.getString("drop_dowm");
		refreshingLabel = resourceUtil.getString("doing_update");
		releaseLabel = resourceUtil.getString("release_update");

		pullLabelbottom = resourceUtil.getString("more");
		refreshingLabelbottom = resourceUtil.getString("doing_update");

		buttonIsEndLabel = resourceUtil.getString("loaded");
		buttonNodataLabel = resourceUtil.getString("no_content");
		buttonFailLabel = resourceUtil.getString("load_fail");
		cacheEndLabel = resourceUtil.getString("cache_load_more");

		if (MODE == MODE_PULL_DOWN_TO_REFRESH || MODE == MODE_BOTH) {
			headerLayout = new PullToRefreshLayout(context, MODE_PULL_DOWN_TO_REFRESH, releaseLabel, pullLabel,
					refreshingLabel);
			// The views are added as not selectable, then measured so their heights are known
			// before they are hidden.
			addHeaderView(headerLayout, null, false);
			measureView(headerLayout);
			headerHeight = headerLayout.getMeasuredHeight();
			headerLayout.reset(null);
		}

		if (MODE == MODE_PULL_UP_TO_REFRESH || MODE == MODE_BOTH) {
			footerLayout = new PullToRefreshLayout(context, MODE_PULL_UP_TO_REFRESH,
					resourceUtil.getString("release_load_more"), pullLabelbottom, refreshingLabelbottom);
			addFooterView(footerLayout, null, false);
			measureView(footerLayout);
			footerHeight = footerLayout.getMeasuredHeight();
			footerLayout.resetBottom();
		}

		setOnScrollListener(this);

		// With MODE_BOTH the default branch runs, so topLocked and bottomLocked keep their default
		// false.
		switch (MODE) {
			case MODE_PULL_DOWN_TO_REFRESH:
				headerLayout.setPadding(0, -headerHeight, 0, 0);
				isRefreshable = true;
				enablePullBottom = false;
				topLocked = true;
				break;

			case MODE_PULL_UP_TO_REFRESH:
				footerLayout.setPadding(0, 0, 0, -footerHeight);
				isRefreshable = false;
				enablePullBottom = true;
				bottomLocked = true;
				break;

			default:
				footerLayout.setPadding(0, 0, 0, -footerHeight);
				headerLayout.setPadding(0, -headerHeight, 0, 0);
				isRefreshable = true;
				enablePullBottom = true;
				break;
		}

		// A resting state where both sides are hidden, matching the padding just set.
		springBack = -headerHeight;
		footerBack = -footerHeight;

		state = DONE;
	}

	/**
	 * Measures a view that has not been laid out yet. The height spec is EXACTLY when a positive
	 * layout height is set, and UNSPECIFIED otherwise, so the view reports its natural height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		}
		int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int height;
		int tempHeight = p.height;
		if (tempHeight > 0) {
			height = MeasureSpec.makeMeasureSpec(tempHeight, MeasureSpec.EXACTLY);
		} else {
			height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(width, height);
	}

	@Override
	public void onScroll(AbsListView arg0, int firstVisiableItem, int visibleItemCount, int totalItemCount) {
		// The bottom counts only when the last item is visible and the list is longer than one
		// screen. For example, with 20 items, 8 visible and the first at 12, this is the bottom. A
		// list that fits on screen never counts, so no footer pull can start.
		if (firstVisiableItem == totalItemCount - visibleItemCount && totalItemCount > visibleItemCount) {// 滑动到最底部
			isBottom = true;
		} else {
			isBottom = false;
		}

		// Cached for onTouchEvent and goToBottom, which have no adapter position of their own.
		this.totalItemCount = totalItemCount;
		this.firstItemIndex = firstVisiableItem;

		if (scrollListener != null) {
			scrollListener.onScroll(arg0, firstVisiableItem, visibleItemCount, totalItemCount);
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int state) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(arg0, state);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// The super call keeps ListView's own gesture tracking; its result is ignored.
		super.onInterceptTouchEvent(ev);
		final int action = ev.getAction();
		final float x = ev.getRawX();
		final float y = ev.getRawY();

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionX = x;
				mLastMotionY = y;
				mIsBeingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				final float diff, oppositeDiff, absDiff;

				diff = y - mLastMotionY;// 上下滑动
				oppositeDiff = x - mLastMotionX;// 左右滑动
				absDiff = Math.abs(oppositeDiff);

				final float absYDiff = Math.abs(diff);

				// Intercepts only when vertical travel exceeds the touch slop and beats horizontal
				// travel; the flag then stays true until the next ACTION_DOWN.
				if (absYDiff > mTouchSlop && absYDiff > absDiff) {
					mIsBeingDragged = true;
					mLastMotionY = y;

				}
				break;
		}

		return mIsBeingDragged;
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			// 按下
			case MotionEvent.ACTION_DOWN:
				// 当顶部可见或底部可见时
				if ((isBottom || firstItemIndex == 0) && !isRecored && state != REFRESHING) {
					isRecored = true;
					startY = (int) event.getY();
					// When both edges apply, the bottom wins.
					isPullingBottom = isBottom ? true : false;
				}

				// 底部拉动的情况下&&时设置禁止 || 顶部拉动的情况下&&禁止自动刷新
				if ((isPullingBottom && (!enablePullBottom || bottomLocked))
						|| (!isRefreshable || topLocked) && !isPullingBottom) {
					return super.onTouchEvent(event);
				}
				break;
			// 抬起
			case MotionEvent.ACTION_UP:
				// 非顶部完成情况
				if (state != REFRESHING && state != DONE) {
					if (state == PULL_TO_REFRESH) {
						state = DONE;
						changeHeaderOrFooterViewByState();
					} else if (state == RELEASE_TO_REFRESH) {
						state = REFRESHING;
						changeHeaderOrFooterViewByState();

						onHandRefresh();
					}
				}
				isRecored = false;
				needAnim = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();

				if (!isRecored && (firstItemIndex == 0 || isBottom) && state != REFRESHING) {
					isRecored = true;
					startY = tempY;
					isPullingBottom = isBottom ? true : false;
				}

				// 底部拉动的情况下&&时设置禁止 || 顶部拉动的情况下&&禁止自动刷新
				if ((isPullingBottom && (!enablePullBottom || bottomLocked))
						|| (!isRefreshable || topLocked) && !isPullingBottom) {
					return super.onTouchEvent(event);
				}

				if (state != REFRESHING && isRecored) {

					if (isPullingBottom) {
						// FRICTION halves the drag. With a header height of 80, a 100 px drag
						// gives 50 - 80 = -30, so 50 px of the header show.
						footerBack = (startY - tempY) / FRICTION - footerHeight;
					} else {
						springBack = (tempY - startY) / FRICTION - headerHeight;
					}

					switch (state) {
						// 可以松手去刷新了
						case RELEASE_TO_REFRESH:
							// Re-selecting the edge item keeps the list pinned while the padding
							// grows; at the top this is done only while the header is still
							// present.
							if (isPullingBottom || !isRemoveHeader) {
								if (isPullingBottom) {
									setSelection(totalItemCount - 1);
								} else {
									setSelection(0);
								}
							}

							boolean isEnabledPull;
							if (isPullingBottom) {
								// Integer division applies. With a height of 80, a 150 px drag
								// gives 75 < 80, so the state drops back to PULL_TO_REFRESH.
								isEnabledPull = ((startY - tempY) / FRICTION < footerHeight && (startY - tempY) > 0);
							} else {
								isEnabledPull = ((tempY - startY) / FRICTION < headerHeight && (tempY - startY) > 0);
							}

							if (isEnabledPull) {
								state = PULL_TO_REFRESH;
								changeHeaderOrFooterViewByState();
							} else if (isPullingBottom ? (startY - tempY <= 0) : (tempY - startY <= 0)) {
								state = DONE;
								changeHeaderOrFooterViewByState();
							}

							if (isPullingBottom) {
								int paddingBottom = (startY - tempY) / FRICTION - footerHeight;
								footerLayout.setPadding(0, 0, 0, paddingBottom);
							} else {
								int paddingTop = (tempY - startY) / FRICTION - headerHeight;
								headerLayout.setPadding(0, paddingTop, 0, 0);
							}
							break;

						case PULL_TO_REFRESH:
							if (!isPullingBottom && !isRemoveHeader) {
								setSelection(0);
							} else {
								setSelection(totalItemCount - 1);
							}

							// A drag of at least twice the height arms the release; for example,
							// 160 px with a height of 80 gives 80. needAnim makes the next return
							// to PULL_TO_REFRESH animate.
							boolean isEnabledRelease;
							if (isPullingBottom) {
								isEnabledRelease = ((startY - tempY) / FRICTION >= footerHeight);
							} else {
								isEnabledRelease = ((tempY - startY) / FRICTION >= headerHeight);
							}

							if (isEnabledRelease) {
								state = RELEASE_TO_REFRESH;
								needAnim = true;
								changeHeaderOrFooterViewByState();
							} else if (isPullingBottom ? (startY - tempY <= 0) : (tempY - startY <= 0)) {
								state = DONE;
								changeHeaderOrFooterViewByState();
							}

							if (isPullingBottom) {
								int paddingBottom = footerHeight * -1 + (startY - tempY) / FRICTION;
								footerLayout.setPadding(0, 0, 0, paddingBottom);
							} else {
								int paddingTop = headerHeight * -1 + (tempY - startY) / FRICTION;
								headerLayout.setPadding(0, paddingTop, 0, 0);
							}
							break;
						// Only a positive drag away from the edge starts a pull; padding is first
						// applied on the next move, in PULL_TO_REFRESH.
						case DONE:
							boolean isEnabledFromDown;
							if (isPullingBottom) {
								isEnabledFromDown = (startY - tempY > 0);
							} else {
								isEnabledFromDown = (tempY - startY > 0);
							}

							if (isEnabledFromDown) {
								state = PULL_TO_REFRESH;
								changeHeaderOrFooterViewByState();
							}
							break;
						default:
							break;
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture collapses the pull unless a refresh is already running.
				if (state != REFRESHING) {
					state = DONE;
					changeHeaderOrFooterViewByState();
				}

				isRecored = false;
				needAnim = false;
				break;
			default:
				break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Applies state to whichever side isPullingBottom names, so that flag must be set before state
	 * changes.
	 */
	private void changeHeaderOrFooterViewByState() {
		switch (state) {
			case RELEASE_TO_REFRESH:
				if (isPullingBottom) {
					footerLayout.releaseToRefresh();
				} else {
					headerLayout.releaseToRefresh();
				}
				break;
			case PULL_TO_REFRESH:
				if (isPullingBottom) {
					footerLayout.pullToRefresh(needAnim);
				} else {
					headerLayout.pullToRefresh(needAnim);
				}
				if (needAnim) {
					needAnim = false;
				}
				break;
			case REFRESHING:
				if (isPullingBottom) {
					// Animates the footer from its current padding to 0 so it shows fully, and
					// blocks further bottom pulls until completion.
					smoothScrollTo(footerBack, 0);
					footerLayout.bottomRefreshing();
					enablePullBottom = false;
				} else {
					smoothScrollTo(springBack, 0);
					headerLayout.refreshing();
					isRefreshable = false;
				}
				break;
			case DONE:
				if (!isPullingBottom) {
					// Animates the side back to minus its height. The footer is skipped when it is
					// showing the final "loaded" or "no content" label.
					smoothScrollTo(springBack, headerHeight * -1);
					headerLayout.reset(null);
				} else if (bottomState != BOTTOM_LOAD_FINISH && bottomState != BOTTOM_NO_DATA) {
					smoothScrollTo(footerBack, footerHeight * -1);
					footerLayout.resetBottom();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Animates padding from fromY to toY over ANIMATION_DURATION_MS with accelerate-decelerate
	 * easing, reposting itself until done or stopped.
	 */
	final class SmoothScrollRunnable implements Runnable {

		static final int ANIMATION_DURATION_MS = 500;
		/**
		 * Frame delay in milliseconds: 1000 / 60 is 16 in integer math.
		 */
		static final int ANIMATION_FPS = 1000 / 60;

		private final Interpolator interpolator;
		private final int scrollToY;
		private final int scrollFromY;
		private final Handler handler;

		private boolean continueRunning = true;
		private long startTime = -1;
		private int currentY = -1;

		public SmoothScrollRunnable(Handler handler, int fromY, int toY) {
			this.handler = handler;
			this.scrollFromY = fromY;
			this.scrollToY = toY;
			this.interpolator = new AccelerateDecelerateInterpolator();
		}

		@Override
		public void run() {
			// Only set startTime if this is the first time we're starting,
			// else actually calculate the Y delta
			if (startTime == -1) {
				startTime = System.currentTimeMillis();
			} else {
				// Progress is computed in thousandths using long arithmetic
				long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / ANIMATION_DURATION_MS;
				normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

				final int deltaY = Math
						.round((scrollFromY - scrollToY) * interpolator.getInterpolation(normalizedTime / 1000f));
				currentY = scrollFromY - deltaY;
				// isPullingBottom is read on every frame, and the padding is stored back so an
				// interrupted animation restarts from where it stopped.
				if (isPullingBottom) {
					footerLayout.setPadding(0, 0, 0, currentY);
					footerBack = currentY;
				} else {
					headerLayout.setPadding(0, currentY, 0, 0);
					springBack = currentY;
				}
			}

			// If we're not at the target Y, keep going...
			if (continueRunning && scrollToY != currentY) {
				handler.postDelayed(this, ANIMATION_FPS);
			} else {
				// On finishing, the opposite side is forced hidden.
				if (isPullingBottom) {
					headerLayout.setPadding(0, headerHeight * -1, 0, 0);
				} else if (enablePullBottom) {
					footerLayout.setPadding(0, 0, 0, footerHeight * -1);
				}
			}
		}

		public void stop() {
			this.continueRunning = false;
			this.handler.removeCallbacks(this);
		}
	}

	private static final int FRICTION = 2;

	/**
	 * Any running animation is stopped first. Equal endpoints start nothing, which leaves the
	 * current padding in place.
	 */
	protected final void smoothScrollTo(int fromY, int toY) {
		if (refreshSmoothScrollRunnable != null) {
			refreshSmoothScrollRunnable.stop();
		}

		if (fromY != toY) {
			this.refreshSmoothScrollRunnable = new SmoothScrollRunnable(handler, fromY, toY);
			handler.post(refreshSmoothScrollRunnable);
		}
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Collapses the side last pulled and re-enables each side unless it is locked.
	 */
	public void onRefreshComplete() {
		state = DONE;
		changeHeaderOrFooterViewByState();

		if (!topLocked) {
			isRefreshable = true;
		}

		if (!enablePullBottom && !bottomLocked) {
			enablePullBottom = true;
			footerLayout.resetBottom();
		}
	}

	/**
	 * Also locks the bottom, so onRefreshComplete will not re-enable it.
	 */
	public void hideBottom() {
		footerLayout.hideBottom();
		enablePullBottom = false;
		bottomLocked = true;
	}

	public void showBottom() {
		footerLayout.showBottom();
		enablePullBottom = true;
		bottomLocked = false;
	}

	/**
	 * The header is removed only when an adapter is set, but the flags change either way.
	 */
	public void removePullToRefreshLayout() {
		MODE = MODE_PULL_UP_TO_REFRESH;
		isRefreshable = false;
		isRemoveHeader = true;
		topLocked = true;
		if (getAdapter() != null) {
			removeHeaderView(headerLayout);
		}
	}

	public boolean isRemoveHeader() {
		return isRemoveHeader;
	}

	public void setRemoveHeader(boolean isRemoveHeader) {
		this.isRemoveHeader = isRemoveHeader;
	}

	/**
	 * isHand is true only while the listener call runs synchronously inside onBaseRefresh.
	 */
	public void onHandRefresh() {
		setHand(true);
		onBaseRefresh(true);
		setHand(false);
	}

	public void onRefresh() {
		setHand(false);
		onBaseRefresh(true);
	}

	public void onRefresh(boolean isShowHeader) {
		setHand(false);
		onBaseRefresh(isShowHeader);
	}

	/**
	 * A hand-pulled bottom goes to the bottom listener. Every other refresh goes to
	 * refreshListener, optionally opening the header first.
	 */
	public void onBaseRefresh(boolean isShowHeader) {
		if (isHand && isPullingBottom) {
			if (bottomRefreshListener != null) {
				bottomRefreshListener.onRefresh();
			}
		} else {
			if (isShowHeader) {
				showHeaderBar();
			}

			if (refreshListener != null) {
				refreshListener.onRefresh();
			}
		}
	}

	/**
	 * Forces the header side into REFRESHING, which animates it open from springBack.
	 */
	public void showHeaderBar() {
		if (headerLayout != null) {
			isPullingBottom = false;
			if (state != REFRESHING) {
				state = REFRESHING;
			}
			changeHeaderOrFooterViewByState();
		}
	}

	public void goToTop() {
		setSelection(0);
	}

	public void goToBottom() {
		setSelection(totalItemCount - 1);
	}

	public void updateRefreshTime(String time) {
		if (headerLayout != null) {
			headerLayout.reset(time);
		}
	}

	public void setOnBottomRefreshListener(OnBottomRefreshListener bottomRefreshListener) {
		this.bottomRefreshListener = bottomRefreshListener;
	}

	/**
	 * Shows the footer's refreshing look and calls the bottom listener without changing state.
	 */
	public void onBottomRefreshExt() {
		footerLayout.bottomRefreshing();
		onBottomRefresh();
	}

	private void onBottomRefresh() {
		if (bottomRefreshListener != null) {
			bottomRefreshListener.onRefresh();
		}
	}

	public interface OnBottomRefreshListener {
		public void onRefresh();
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public void setMyScrollListener(MyOnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	public interface MyOnScrollListener {
		void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

		void onScrollStateChanged(AbsListView view, int scrollState);
	}

	public void onBottomRefreshComplete(int state) {
		onBottomRefreshComplete(state, null);
	}

	/**
	 * Every code ends the bottom load and sets bottomState. NO_DATA and LOAD_FINISH leave the
	 * footer shown with a message, and any other code keeps bottom pulling enabled.
	 */
	public void onBottomRefreshComplete(int state, String text) {
		switch (state) {
			case BOTTOM_LOAD_MORE:
				bottomState = BOTTOM_LOAD_MORE;
				onLoadMoreComplete(true);
				break;

			case BOTTOM_NO_DATA:
				bottomState = BOTTOM_NO_DATA;
				visiableFooterWithTitle(text, buttonNodataLabel);
				break;

			case BOTTOM_LOAD_FINISH:
				bottomState = BOTTOM_LOAD_FINISH;
				visiableFooterWithTitle(text, buttonIsEndLabel);
				break;
			case BOTTOM_LOAD_FAIL:
				bottomState = BOTTOM_LOAD_FAIL;
				onLoadMoreComplete(true);
				// A null or empty text falls back to the default label.
				if (text == null || "".equals(text)) {
					footerLayout.changeBottomRefreshLabel(buttonFailLabel);
				} else {
					footerLayout.changeBottomRefreshLabel(text);
				}
				break;
			case BOTTOM_CACHE_FINISH:
				bottomState = BOTTOM_CACHE_FINISH;
				onLoadMoreComplete(true);
				if (text == null || "".equals(text)) {
					footerLayout.changeBottomRefreshLabel(cacheEndLabel);
				} else {
					footerLayout.changeBottomRefreshLabel(text);
				}

				break;
			// Unknown codes are treated like BOTTOM_LOAD_MORE.
			default:
				bottomState = BOTTOM_LOAD_MORE;
				onLoadMoreComplete(true);
				break;
		}
	}

	/**
	 * onLoadMoreComplete(false) sets DONE without animating and disables bottom pulling; padding 0
	 * then pins the footer fully visible with its label.
	 */
	protected void visiableFooterWithTitle(String text, String nodataLabel) {
		onLoadMoreComplete(false);

		footerLayout.setPadding(0, 0, 0, 0);
		footerLayout.resetBottom();
		if (text == null || "".equals(text)) {
			footerLayout.changeBottomRefreshLabel(nodataLabel);
		} else {
			footerLayout.changeBottomRefreshLabel(text);
		}
	}

	/**
	 * 加载完成后的收尾事情
	 */
	private void onLoadMoreComplete(boolean isAddEnable) {
		state = DONE;

		if (isAddEnable) {
			changeHeaderOrFooterViewByState();
		}

		enablePullBottom = isAddEnable;

		headerLayout.reset(null);

		if (isHand) {
			isRefreshable = true;
		}
	}

	/**
	 * Clicking the supplied view jumps the list to its first position.
	 */
	public void setBackToTopView(ImageView mTopImageView) {
		this.mTopImageView = mTopImageView;

		mTopImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelection(0);
			}
		});

	}
}
