/*
 * Draws pointNum dots spaced gap apart and centred horizontally, with the current one dark red and
 * the rest light grey. setPointNum re-measures and redraws, while updatePoint only redraws; an
 * index outside 0 to pointNum - 1 lights no dot.
 */
package com.zalrorix.gaoduanbao.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, with the current page's dot in the bar colour.
 */
public class PointView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private final float gap;
	private int pointNum;
	private int current;

	public PointView(Context context) {
		this(context, null);
	}

	public PointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// Sizes are given in dp and converted to pixels by the screen density.
		radius = 3 * density;
		gap = 12 * density;
	}

	public void setPointNum(int pointNum) {
		this.pointNum = pointNum;
		requestLayout();
		invalidate();
	}

	public void updatePoint(int index) {
		current = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The preferred size is pointNum gaps wide and one gap tall: at density 2 with 5 dots that
		// is 120 by 24 pixels, subject to the parent's limits.
		setMeasuredDimension(resolveSize((int) (pointNum * gap), widthMeasureSpec),
				resolveSize((int) (gap), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The first centre leaves half of the unused width on each side: width 120, gap 24 and 5
		// dots give (120 - 96) / 2 = 12, so the dots sit at 12, 36, 60, 84 and 108.
		float x = (getWidth() - (pointNum - 1) * gap) / 2;
		for (int i = 0; i < pointNum; i++) {
			paint.setColor(i == current ? 0xFF8B1A1A : Color.LTGRAY);
			canvas.drawCircle(x + i * gap, getHeight() / 2f, radius, paint);
		}
	}
}
