/*
 * Loads images through the shared AsyncTaskLoaderImage under a caller tag. On the thread whose
 * looper created this object, each bitmap goes to an optional listener and to the ImageView found
 * by tag inside a given view. Every requested address is recorded so that recycleBitmaps can
 * release them all under the same tag.
 */
package com.zalrorix.gaoduanbao.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.zalrorix.android.util.AsyncTaskLoaderImage;

import java.util.HashMap;
import java.util.Map;

/**
 * 更新图片
 * 在退出页面的时候，记住要调用 recycleBitmaps 释放图片占用的资源
 */
public class UpdateImgUtil {
	
	private Context context = null;
	private Map<String,String> urls = null;
	private String TAG = null;
	/**
	 * Created with the constructing thread's looper; load callbacks are posted through it, so view
	 * updates run on that thread.
	 */
	private Handler handler = new Handler();
	private boolean isAnimation = false;
	
	private final int ANIMATION_DURATION =200;
	
	private BitmapBackListener bitmapListener = null;
	
	/**
	 * @param TAG 用来区分不同地方调用的图片更新
	 */
	public UpdateImgUtil(String TAG,Context context){
		this.TAG = TAG;
		this.context = context;
		urls = new HashMap<String, String>();
	}
	
	/**
	 * 添加 图片下载完成后的回调，多次设置时只保留最后一个
	 * @param bitmapListener
	 */
	public void setBitmapBackListener(BitmapBackListener bitmapListener){
		this.bitmapListener = bitmapListener;
	}
	
	/**
	 * 获取 UpdateImgUtil 初始化时候的上下文
	 * @return
	 */
	public Context getContext(){
		return context;
	}
	
	/**
	 * 更新图片,如果是2d列表，由于会有item复用，记得对imgUrl加标识，例如:
	 * view = inflater.inflate(resourceId, null);
	 * iconView = (ImageView) view.findViewById(R.id.street_item_pic);
	 * iconView.setTag("item" + location);
	 * 
	 * @param imgUrl 请求的图片地址
	 * @param convertView 页面view
	 */
	public void updateImage(final String imgUrl,final View convertView) {
		// Only the keys matter when recording; the whole map, null values included, is handed to
		// recycleBitmaps.
		urls.put(imgUrl, null);
		AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, imgUrl,
				new AsyncTaskLoaderImage.BitmapImageCallback() {

					@Override
					public void onImageLoaded(final Bitmap bitmap,final String url) {

						handler.post(new Runnable() {

							@Override
							public void run() {
								// A null or already recycled bitmap is dropped, and neither the
								// listener nor the view is touched.
								if (bitmap != null
										&& !bitmap.isRecycled()) {
									if(bitmapListener != null)
										bitmapListener.back(bitmap,url);
									if (convertView != null) {
										// The ImageView is looked up by a tag equal to imgUrl, so
										// the caller must set that tag. A reused row that now
										// carries another tag is not found, so a late image does
										// not land in it.
										ImageView imageViewByTag = (ImageView) convertView
												.findViewWithTag(imgUrl);
										if (imageViewByTag != null) {
											if (isAnimation) {
												// When enableAnimation was called, the image fades
												// from transparent to the bitmap over
												// ANIMATION_DURATION, 200 ms.
												TransitionDrawable td = new TransitionDrawable(
														new Drawable[] {
																new ColorDrawable(android.R.color.transparent),
																new BitmapDrawable(
																		context
																				.getResources(),
																		bitmap) });
												imageViewByTag
														.setImageDrawable(td);
												td.startTransition(ANIMATION_DURATION);
											} else {

												imageViewByTag
														.setImageBitmap(bitmap);
											}
										}
									}
								}
							}
						});
					}
				});
	}
	
	/**
	 * 释放占用的图片空间
	 */
	public void recycleBitmaps() {
		AsyncTaskLoaderImage.getInstance(context)
				.recycleBitmaps(TAG, urls);
	}
	
	/**
	 * 显示动画效果
	 */
	public void enableAnimation(){
		isAnimation = true;
	}
	
	/**
	 * 取消动画效果
	 */
	public void unenableAnimation(){
		isAnimation = false;
	}
	
	/**
	 * 图片加载完成之后的回调
	 *
	 */
	public interface BitmapBackListener {
		/**
		 * 下载完成回调函数
		 * @param bitmap 下载得到的图片
		 * @param url 访问地址
		 */
		public void back(Bitmap bitmap,String url);
	}
}
