package com.zalrorix.gaoduanbao.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * The letter bar beside an A-Z city list: "☆", A to Z and "#" from top to bottom. Touching a
 * letter shows it in the text view and moves the list to that letter's header.
 */
public class SideBar extends View {
	private static final String[] LETTERS = { "☆", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private ListView listView;
	private TextView textView;
	private SectionIndexer sectionIndexer;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF666666);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setSectionIndexer(SectionIndexer sectionIndexer) {
		this.sectionIndexer = sectionIndexer;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps the touch height to a slot. With a height of 560 and 28 letters, each slot is 20
		// px, so y = 45 gives 45 * 28 / 560 = 2.25, index 2, "B".
		int index = (int) (event.getY() * LETTERS.length / getHeight());
		// Clamped so a finger dragged above or below the bar keeps the end letters.
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		// Lifting or cancelling hides the letter and leaves the list where it is.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			return true;
		}
		if (textView != null) {
			textView.setText(LETTERS[index]);
			textView.setVisibility(View.VISIBLE);
		}
		if (sectionIndexer != null && listView != null) {
			// The indexer gives the row before the letter's header, or -2 for a letter with none.
			int position = sectionIndexer.getPositionForSection(index);
			if (position != -2) {
				listView.setSelection(position + 1);
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float step = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			// drawText takes the baseline. Adding a third of the text size lowers it so each glyph
			// sits near the centre of its slot.
			canvas.drawText(LETTERS[i], getWidth() / 2f, step * i + step / 2 + paint.getTextSize() / 3, paint);
		}
	}
}
