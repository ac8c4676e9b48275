/*
 * Shows a full-width image block of a discount detail. updateView sets a placeholder background
 * and loads the model's data URL. Once the bitmap arrives, it resizes the view's height to the
 * bitmap's proportions and uses the bitmap as the view's background.
 */
package com.zalrorix.gaoduanbao.ui.adapter.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.WorldDiscountContentModel;

public class DiscountDetailImageElement extends LinearLayout implements
		ListElement {

	private Context context;
	private ImageView imageView;
	private WorldDiscountContentModel model;
	private Handler handler = new Handler();

	public DiscountDetailImageElement(Context context) {
		super(context);
		this.initView(context);
	}

	public DiscountDetailImageElement(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}

	/**
	 * Stores the context used later by the image loader; both constructors route through here.
	 */
	public void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.discount_detail_image_element, this, true);
		this.imageView = (ImageView) findViewById(R.id.image);
	}

	public void updateView(Object object, String TAG) {
		model = (WorldDiscountContentModel) object;
		String url = model.getData();
		// The placeholder background stays if the URL is null or empty, since then no load starts.
		imageView.setBackgroundResource(R.drawable.default_640x300);
		if (url != null && !url.equals("")) {
			AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, url, imageView,
					new AsyncTaskLoaderImage.BitmapImageCallback() {
						public void onImageLoaded(final Bitmap bitmap, final String imageUrl) {
							// Every result is posted; null or recycled bitmaps are ignored,
							// leaving the placeholder.
							handler.post(new Runnable() {
								public void run() {
									if (bitmap != null && !bitmap.isRecycled()) {
										// The cast to LinearLayout.LayoutParams requires the
										// ImageView's parent in the inflated layout to be a
										// LinearLayout.
										LayoutParams layoutParams = (LayoutParams) imageView
												.getLayoutParams();
										Log.e("tag", "layoutParams.width = " + layoutParams.width);
										Log.e("tag", "arg0.getHeight() = " + bitmap.getHeight());
										Log.e("tag", "arg0.getWidth() = " + bitmap.getWidth());
										// scale the height so the image keeps its aspect ratio at the view's width
										layoutParams.height = imageView.getWidth() * bitmap.getHeight()
												/ bitmap.getWidth();
										// The new height takes effect only once the params are set
										// back. For example, a view 640 wide and a bitmap 800×400
										// give 640*400/800 = 320, and multiplying before dividing
										// leaves integer truncation to the last step.
										imageView.setLayoutParams(layoutParams);
										// The bitmap is set as the background drawable, which is
										// stretched to the view's resized bounds.
										BitmapDrawable bmd = new BitmapDrawable(bitmap);
										imageView.setBackgroundDrawable(bmd);
									}
								}
							});
						}
					});
			imageView.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
				}
			});
		}
	}

}
