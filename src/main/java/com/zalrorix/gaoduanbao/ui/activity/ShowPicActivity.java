/*
 * Shows one full-width image whose URL comes from the SHOW_PIC extra, with a placeholder drawable
 * until the bitmap loads asynchronously. The image view's tag holds the URL, so a late callback
 * draws a bitmap only when its URL still matches. Each drawn URL is noted in urlMap, and on
 * destroy that map goes back to the loader under this activity's TAG for recycling.
 */
package com.zalrorix.gaoduanbao.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrorix.android.activity.BaseFragmentActivity;
import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.gaoduanbao.R;

import java.util.HashMap;
import java.util.Map;

public class ShowPicActivity extends BaseFragmentActivity {
	
	public static final String SHOW_PIC = "show_pic";
	
	/**
	 * Keys are URLs whose bitmap was shown.
	 */
	private Map<String, Boolean> urlMap;
	
	private String url;
	
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		initData();
		initViews(); 
		initWidgetActions();
	}
	
	@Override
	protected void initData() {
		url = getIntent().getStringExtra(SHOW_PIC);
		urlMap = new HashMap<String, Boolean>();
	}
	
	@Override
	protected void initViews() {
		final ImageView image = new ImageView(this);
		image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(image);
		image.setImageResource(R.drawable.default_75_57);
		image.setTag(url);
		AsyncTaskLoaderImage.getInstance(this).loadAsync( TAG, url, new AsyncTaskLoaderImage.BitmapImageCallback() {
			@Override
			public void onImageLoaded(final Bitmap bitmap, final String imageUrl) {
				if (bitmap != null) {
					// mHandler was created with the activity on the main thread, so posting moves
					// the view update onto the UI thread.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (imageUrl.equals(image.getTag().toString())) {
								urlMap.put(url, true);
								image.setImageBitmap(bitmap);
							}
						}
					});
				}else {
					image.setImageResource(R.drawable.default_75_57);
				}
			}});
	}
	
	@Override
	protected void initWidgetActions() {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AsyncTaskLoaderImage.getInstance(this).recycleBooleanBitmaps(TAG, urlMap);
	}
}
