package com.zalrorix.gaoduanbao.ui.widget.gestimg;

import android.content.Context;
import android.util.AttributeSet;

import com.zalrorix.android.widget.largerview.PointImageView;

/**
 * An image view that the user zooms and moves with gestures; the animations of this package
 * (FlingAnimation) are run on it.
 */
public class GestureImageView extends PointImageView {

	public GestureImageView(Context context) {
		super(context);
	}

	/**
	 * Layout inflation uses this two-argument constructor, so the view can be declared in XML.
	 */
	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
