/*
 * Shows one goods entry of a discount detail: image, title, current and original price, with a tap
 * opening a share detail screen for it. Either constructor inflates the layout and finds the child
 * views. updateView then binds a WorldDiscountContentModel, resets the image to a placeholder,
 * starts an asynchronous load when a URL is present and replaces the click listener.
 */
package com.zalrorix.gaoduanbao.ui.adapter.element;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.GoodsModel;
import com.zalrorix.gaoduanbao.service.model.WorldDiscountContentModel;
import com.zalrorix.gaoduanbao.ui.activity.DetailShareActivity;

public class DiscountDetailGoodsElement extends LinearLayout implements ListElement {
	private Context context;
	private ImageView img;
	private TextView title;
	private TextView price;
	private TextView original;
	private WorldDiscountContentModel model;
	/**
	 * Bound to the constructing thread's Looper; successful bitmaps are set through it.
	 */
	private Handler handler = new Handler();
	private View goodsLayout;

	public DiscountDetailGoodsElement(Context context) {
		super(context);
		this.initView(context);
	}

	public DiscountDetailGoodsElement(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}

	@Override
	public void initView(Context context) {
		// context is stored here rather than in a constructor because both constructors call this
		// method.
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.discount_detail_goods_element, this, true);
		img = (ImageView) findViewById(R.id.goods_img);
		title = (TextView) findViewById(R.id.goods_title);
		price = (TextView) findViewById(R.id.goods_price);
		original = (TextView) findViewById(R.id.goods_original);
		goodsLayout = findViewById(R.id.goods_layout);
	}

	@Override
	public void updateView(Object object, String TAG) {
		model = (WorldDiscountContentModel) object;
		String url = model.getImg();
		// The placeholder sits in the background and the image drawable is cleared, so a previous
		// item's bitmap never shows through while the new one loads.
		img.setBackgroundResource(R.drawable.default_80x60);
		img.setImageDrawable(null);
		// A null or empty URL skips loading and leaves only the placeholder.
		if (url != null && !url.equals("")) {
			AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, url, img, new AsyncTaskLoaderImage.BitmapImageCallback() {
				public void onImageLoaded(final Bitmap bitmap, final String imageUrl) {
					if (bitmap != null) {
						handler.post(new Runnable() {
							public void run() {
								// Checks on the handler thread that the bitmap has not been
								// recycled in the meantime before displaying it.
								if (bitmap != null && !bitmap.isRecycled()) {
									img.setImageBitmap(bitmap);
								}
							}
						});
					} else {
						img.setImageResource(R.drawable.default_80x60);
					}
				}
			});
		}
		title.setText(model.getTitle());
		price.setText("现价：" + model.getPrice());
		original.setText("原价：" + model.getOriginal());
		// Replaced on every update. The listener reads the model field when clicked, so it
		// converts the currently bound item to a GoodsModel.
		goodsLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				GoodsModel goodsModle = model.convertModel();
				Intent intent = new Intent(context, DetailShareActivity.class);
				intent.putExtra("style_id", 31001);
				intent.putExtra("intentKey", goodsModle);
				context.startActivity(intent);
			}
		});

	}

}
