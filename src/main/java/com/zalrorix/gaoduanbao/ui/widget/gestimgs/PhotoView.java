package com.zalrorix.gaoduanbao.ui.widget.gestimgs;

import android.content.Context;

import com.zalrorix.android.widget.largerview.PointImageView;

/**
 * A page of the goods image pager: a picture the user can zoom and move, that can be put back to
 * its fitted size.
 */
public class PhotoView extends PointImageView {

	/**
	 * With only this constructor, the view is built in code; XML inflation needs a (Context,
	 * AttributeSet) one.
	 */
	public PhotoView(Context context) {
		super(context);
	}

	/**
	 * Puts the picture back to the size and place at which it fits the view.
	 */
	public void guiqian_forceReset() {
		setImageDrawable(getDrawable());
	}
}
