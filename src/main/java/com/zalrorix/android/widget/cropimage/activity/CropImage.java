/*
 * Lets the user crop a picture file in place. onCreate decodes the file at about screen size, and
 * CropView fits the picture into the view and keeps a crop frame in view coordinates. save maps
 * that frame back to bitmap pixels, cuts it out and overwrites the file as JPEG. Touch handling
 * clamps the frame to the drawn picture, and each gesture either drags a corner or moves the whole
 * frame.
 */
package com.zalrorix.android.widget.cropimage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalrorix.android.util.ImageUtil;
import com.zalrorix.android.util.ResourceUtil;

import java.io.FileOutputStream;

/**
 * Crops the picture file given in the extra "image-path" and writes the crop back to that file.
 * The user moves the frame by dragging inside it and sizes it by dragging a corner. Saving
 * answers RESULT_OK with the path in "image-path"; cancelling answers RESULT_CANCELED.
 */
public class CropImage extends Activity {

	private String imagePath;
	private Bitmap bitmap;
	private CropView cropView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imagePath = getIntent().getStringExtra("image-path");
		// The crop is cut from this decoded bitmap, so the saved file has the decoded size, which
		// may be smaller than the original by a power of two.
		bitmap = imagePath != null ? ImageUtil.getBitmapFromMedia(this, imagePath) : null;
		// A missing extra or an unreadable file ends the screen with RESULT_CANCELED before any
		// view touches the null bitmap.
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		ResourceUtil resourceUtil = ResourceUtil.getInstance(this);
		cropView = new CropView(this);

		Button saveBtn = new Button(this);
		// The labels are looked up by name, so the app must provide string resources named
		// crop_save and crop_cancel.
		saveBtn.setText(resourceUtil.getStringId("crop_save"));
		saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		Button cancelBtn = new Button(this);
		cancelBtn.setText(resourceUtil.getStringId("crop_cancel"));
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		LinearLayout buttons = new LinearLayout(this);
		buttons.addView(cancelBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(saveBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);
		// Zero height with weight 1 gives the crop view all the height the button row leaves.
		root.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(buttons);
		setContentView(root);
	}

	private void save() {
		RectF crop = cropView.getCropInBitmap();
		try {
			// The frame is truncated to whole pixels, and Math.max(1, ...) keeps createBitmap from
			// getting a zero width or height.
			Bitmap cropped = Bitmap.createBitmap(bitmap, (int) crop.left, (int) crop.top,
					Math.max(1, (int) crop.width()), Math.max(1, (int) crop.height()));
			FileOutputStream out = new FileOutputStream(imagePath);
			// The JPEG replaces the file at imagePath, whatever format the file had before.
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			// A failure to cut or write answers RESULT_CANCELED, the same answer the cancel button
			// gives.
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		Intent data = new Intent();
		data.putExtra("image-path", imagePath);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * The picture, fitted into the view, with the crop frame over it; outside the frame is dimmed.
	 */
	private class CropView extends View {

		/**
		 * Where the fitted picture is drawn, in view pixels.
		 */
		private final RectF imageRect = new RectF();
		private final RectF cropRect = new RectF();
		private final Paint paint = new Paint();
		private final float touchSize;
		/**
		 * The corner being dragged since the last ACTION_DOWN, or -1 when the gesture moves the
		 * frame.
		 */
		private int corner = -1;
		/**
		 * The previous touch point, used for move deltas and to decide whether the drag is inside
		 * the frame.
		 */
		private float lastX;
		private float lastY;

		CropView(Context context) {
			super(context);
			// 24dp in pixels: the grab distance around a corner, and half the smallest frame size.
			touchSize = 24 * context.getResources().getDisplayMetrics().density;
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// The smaller ratio fits the whole picture; e.g. a 1000x500 bitmap in a 400x600 view
			// gives min(0.4, 1.2) = 0.4, a 400x200 picture centred with 200px above and below.
			float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
			float bw = bitmap.getWidth() * scale;
			float bh = bitmap.getHeight() * scale;
			imageRect.set((w - bw) / 2, (h - bh) / 2, (w + bw) / 2, (h + bh) / 2);
			// the frame starts at 80% of the picture
			float cw = bw * 0.8f;
			float ch = bh * 0.8f;
			// This runs on every size change, so a new view size resets the frame.
			cropRect.set(imageRect.centerX() - cw / 2, imageRect.centerY() - ch / 2, imageRect.centerX() + cw / 2,
					imageRect.centerY() + ch / 2);
		}

		/**
		 * The frame in the bitmap's pixels.
		 */
		RectF getCropInBitmap() {
			// This is the inverse of the fit scale; in the example above it is 1000/400 = 2.5, so
			// a frame edge at view x 100 maps to bitmap x 250. The aspect ratio is kept, so one
			// factor serves both axes.
			float scale = bitmap.getWidth() / imageRect.width();
			RectF rect = new RectF((cropRect.left - imageRect.left) * scale, (cropRect.top - imageRect.top) * scale,
					(cropRect.right - imageRect.left) * scale, (cropRect.bottom - imageRect.top) * scale);
			// Trims any float overshoot past the bitmap edges before save cuts the rectangle.
			rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			return rect;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(bitmap, null, imageRect, null);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0x99000000);
			// Four translucent bands cover the picture outside the frame: full width above and
			// below it, then strips to its left and right between them, so no area is dimmed
			// twice.
			canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, paint);
			canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, paint);
			canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, paint);
			canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(3);
			paint.setColor(Color.WHITE);
			canvas.drawRect(cropRect, paint);
		}

		/**
		 * Which corner is at (x, y): 0 top left, 1 top right, 2 bottom right, 3 bottom left; or -1.
		 */
		private int cornerAt(float x, float y) {
			// An edge counts as near within touchSize; corners are checked in index order, so on a
			// small frame the earlier corner wins.
			boolean left = Math.abs(x - cropRect.left) < touchSize;
			boolean right = Math.abs(x - cropRect.right) < touchSize;
			boolean top = Math.abs(y - cropRect.top) < touchSize;
			boolean bottom = Math.abs(y - cropRect.bottom) < touchSize;
			if (top && left) {
				return 0;
			}
			if (top && right) {
				return 1;
			}
			if (bottom && right) {
				return 2;
			}
			return bottom && left ? 3 : -1;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// The choice holds for the whole gesture: a press on a corner resizes,
					// anything else may move the frame.
					corner = cornerAt(x, y);
					break;
				case MotionEvent.ACTION_MOVE:
					if (corner >= 0) {
						resize(x, y);
					} else if (cropRect.contains(lastX, lastY)) {
						move(x - lastX, y - lastY);
					}
					invalidate();
					break;
			}
			// These are set for ACTION_DOWN too, so the first move is measured from the press
			// point.
			lastX = x;
			lastY = y;
			// Returning true claims the gesture, so the MOVE events keep arriving.
			return true;
		}

		private void move(float dx, float dy) {
			// Clamps each shift so the frame's edges stop at the picture's edges; e.g. with 10px
			// of room on the right, dx = 25 becomes 10.
			dx = Math.max(imageRect.left - cropRect.left, Math.min(dx, imageRect.right - cropRect.right));
			dy = Math.max(imageRect.top - cropRect.top, Math.min(dy, imageRect.bottom - cropRect.bottom));
			cropRect.offset(dx, dy);
		}

		/**
		 * Moves the dragged corner to (x, y) inside the picture, keeping the opposite corner and a
		 * least size.
		 */
		private void resize(float x, float y) {
			// The opposite corner stays put: corners 0 and 3 are on the left, so their fixed x is
			// the right edge; corners 0 and 1 are on top, so their fixed y is the bottom edge.
			float fixedX = corner == 0 || corner == 3 ? cropRect.right : cropRect.left;
			float fixedY = corner == 0 || corner == 1 ? cropRect.bottom : cropRect.top;
			x = Math.max(imageRect.left, Math.min(x, imageRect.right));
			y = Math.max(imageRect.top, Math.min(y, imageRect.bottom));
			// Taking the distance means that dragging past the fixed corner mirrors the frame back
			// onto its side instead of flipping it. The 2*touchSize floor can push the frame past
			// the picture, and the intersect below trims it back.
			float w = Math.max(2 * touchSize, Math.abs(x - fixedX));
			float h = Math.max(2 * touchSize, Math.abs(y - fixedY));
			float left = corner == 0 || corner == 3 ? fixedX - w : fixedX;
			float top = corner == 0 || corner == 1 ? fixedY - h : fixedY;
			cropRect.set(left, top, left + w, top + h);
			cropRect.intersect(imageRect);
		}
	}
}
