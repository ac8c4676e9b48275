package com.zalrorix.android.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Bitmap drawing helpers.
 */
public class BitmapUtil {

	/**
	 * A copy of bitmap with rounded corners of radii rx, ry; a negative radius is half the shorter
	 * side, so (-1, -1) gives a round picture, as for avatars.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int rx, int ry) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// With -1, a 120x80 picture gets radii of 40, so its short ends are fully round; a square
		// one becomes a circle.
		float half = Math.min(w, h) / 2f;
		// ARGB_8888 so the cut-off corners can be transparent.
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, w, h);
		canvas.drawRoundRect(new RectF(rect), rx < 0 ? half : rx, ry < 0 ? half : ry, paint);
		// The rounded shape is drawn first as a mask; SRC_IN then keeps the picture only where the
		// mask is.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
