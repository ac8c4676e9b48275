/*
 * Lays out the visible children of a ViewGroup in a fixed number of equal-width columns. onMeasure
 * works out cellWidth and cellHeight and stores them in fields, and onLayout reads those fields,
 * so layout depends on the measure pass that ran before it. Both passes skip GONE children in the
 * same child order. This is why hiding an item moves every later item back one cell.
 */
package com.zalrorix.android.widget.gridview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A grid of equal cells, android:columnCount wide (3 when unset), that flows its visible children
 * into the cells in order, so hiding one closes its gap.
 */
public class CustomGridLayout extends ViewGroup {

	private int columns = 3;
	private int cellWidth;
	private int cellHeight;

	public CustomGridLayout(Context context) {
		super(context);
	}

	public CustomGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.columnCount });
		// A columnCount below 1, such as 0, is raised to 1, so the divisions by columns in
		// onMeasure and onLayout never divide by zero.
		columns = Math.max(1, a.getInt(0, columns));
		a.recycle();
	}

	/**
	 * index counts every child, hidden ones included, and must be below getChildCount().
	 */
	public void setGirdItemGone(int index) {
		getChildAt(index).setVisibility(View.GONE);
	}

	public void setGirdItemVisible(int index) {
		getChildAt(index).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Integer division drops the remainder: 1000 px wide with no padding and 3 columns gives
		// 333 px cells and leaves 1 px unused on the right.
		cellWidth = (width - getPaddingLeft() - getPaddingRight()) / columns;
		cellHeight = 0;
		int visible = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				// Each child is forced to the exact cell width but chooses its own height, and the
				// tallest one sets the row height for every row.
				child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				cellHeight = Math.max(cellHeight, child.getMeasuredHeight());
				visible++;
			}
		}
		// This rounds up: 7 visible children in 3 columns give (7 + 2) / 3 = 3 rows, and 0 visible
		// children give 0 rows, so the height is then only the padding.
		int rows = (visible + columns - 1) / columns;
		setMeasuredDimension(width, resolveSize(rows * cellHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cell = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				// cell counts only visible children: the fifth visible child (cell 4) in 3 columns
				// goes to column 1 of row 1.
				int left = getPaddingLeft() + (cell % columns) * cellWidth;
				int top = getPaddingTop() + (cell / columns) * cellHeight;
				// The child keeps its measured height rather than cellHeight, so a shorter child
				// leaves empty space below it within its row.
				child.layout(left, top, left + cellWidth, top + child.getMeasuredHeight());
				cell++;
			}
		}
	}
}
