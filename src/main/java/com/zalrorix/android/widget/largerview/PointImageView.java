package com.zalrorix.android.widget.largerview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view that fits its picture into itself and lets the user zoom it (pinch, double tap)
 * and move a zoomed picture (drag). A single tap goes to its OnSingleTapListener.
 */
public class PointImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;
	private final Matrix matrix = new Matrix();
	private final float[] values = new float[9];
	private float scaleRate = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private OnSingleTapListener singleTapListener;

	public PointImageView(Context context) {
		this(context, null);
	}

	public PointImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// setImageMatrix only takes effect with the MATRIX scale type.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				// The zoom is kept between the fit scale and MAX_ZOOM times it. For example, a fit
				// scale of 0.5 allows scales from 0.5 to 2.
				float target = Math.max(scaleRate, Math.min(scale * detector.getScaleFactor(), scaleRate * MAX_ZOOM));
				// postScale multiplies the current scale, so the factor target / scale lands
				// exactly on target.
				matrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
				apply();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event lets the detector see the rest of the gesture, so
				// scrolls and taps arrive.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				matrix.postTranslate(-distanceX, -distanceY);
				apply();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// The 1.01 margin absorbs float drift. A noticeably zoomed picture returns to the
				// fit scale; otherwise it zooms to twice the fit scale.
				zoomTo(getScale() > scaleRate * 1.01f ? scaleRate : scaleRate * 2, e.getX(), e.getY(), 200f);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (singleTapListener != null) {
					singleTapListener.onSingleTap(e);
				}
				return true;
			}
		});
	}

	public void setOnSingleTapListener(OnSingleTapListener singleTapListener) {
		this.singleTapListener = singleTapListener;
	}

	/**
	 * The scale at which the whole picture fits the view.
	 */
	public float getScaleRate() {
		return scaleRate;
	}

	private float getScale() {
		matrix.getValues(values);
		// Reading only the x scale is enough, because every scaling here is uniform.
		return values[Matrix.MSCALE_X];
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	private void fit() {
		Drawable drawable = getDrawable();
		// With no picture, no width or no known picture size there is nothing to fit. fit runs
		// again on the next picture or size change.
		if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
			return;
		}
		// The smaller ratio fits the whole picture. For example, a 1000x500 picture in a 500x800
		// view gives min(0.5, 1.6) = 0.5.
		scaleRate = Math.min((float) getWidth() / drawable.getIntrinsicWidth(),
				(float) getHeight() / drawable.getIntrinsicHeight());
		// setScale replaces any zoom and pan, so a new picture or size starts fitted at the top
		// left before apply centres it.
		matrix.setScale(scaleRate, scaleRate);
		apply();
	}

	private RectF getImageRect() {
		Drawable drawable = getDrawable();
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(rect);
		return rect;
	}

	/**
	 * Keeps the picture centred where it is smaller than the view and its edges at the view's edges
	 * where it is larger, then shows it.
	 */
	private void apply() {
		if (getDrawable() == null) {
			return;
		}
		RectF rect = getImageRect();
		matrix.postTranslate(shift(rect.left, rect.right, getWidth()), shift(rect.top, rect.bottom, getHeight()));
		setImageMatrix(matrix);
	}

	private static float shift(float start, float end, int size) {
		if (end - start <= size) {
			// A picture narrower than the view is centred. For example, 300 px at left 40 in a 500
			// px view shifts by (500 - 300) / 2 - 40 = 60.
			return (size - (end - start)) / 2 - start;
		}
		// A larger picture may not show a gap: a left edge inside the view moves to 0, and a right
		// edge inside the view moves out to size.
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}

	/**
	 * Whether a zoomed picture can still move to show more of it on that side; a pager around the
	 * view leaves such drags to it.
	 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		if (getDrawable() == null) {
			return false;
		}
		RectF rect = getImageRect();
		// The half-pixel margin keeps float rounding at an edge from counting as room to scroll.
		return direction < 0 ? rect.left < -0.5f : rect.right > getWidth() + 0.5f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// During a pinch the gesture detector is not fed, so the pinch fingers do not also drag or
		// tap.
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		return true;
	}

	/**
	 * Zooms to scale around (centerX, centerY) in durationMs milliseconds.
	 */
	public void zoomTo(final float scale, final float centerX, final float centerY, final float durationMs) {
		final float from = getScale();
		final long start = SystemClock.uptimeMillis();
		post(new Runnable() {
			@Override
			public void run() {
				// t runs from 0 to 1 over durationMs, one step per 16 ms frame, so 200 ms takes
				// about 13 frames.
				float t = Math.min(1f, (SystemClock.uptimeMillis() - start) / durationMs);
				float target = from + (scale - from) * t;
				float current = getScale();
				// Scaling by target / current lands exactly on the interpolated scale, whatever
				// earlier frames or apply did to the matrix.
				matrix.postScale(target / current, target / current, centerX, centerY);
				apply();
				if (t < 1f) {
					postDelayed(this, 16);
				}
			}
		});
	}

	/**
	 * Told of a single tap on the picture.
	 */
	public interface OnSingleTapListener {
		void onSingleTap(MotionEvent e);
	}
}
