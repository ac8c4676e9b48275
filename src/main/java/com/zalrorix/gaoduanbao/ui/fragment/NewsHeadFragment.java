/*
 * Shows one page of a headline slider: a headline's image, its name and a "position/total" label,
 * and opens the matching detail screen when the image is tapped. newInstance stores the model,
 * index and size in the arguments, and onCreate reads them back. initViews only finds the views,
 * while initWidgetActions fills them and starts the image load. onDestroy releases the bitmap
 * loaded under the same TAG and URL.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.NewsHeadModel;
import com.zalrorix.gaoduanbao.service.model.NewsModel;
import com.zalrorix.gaoduanbao.ui.activity.DetailShareActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;

public class NewsHeadFragment extends BaseRaindrop3Fragment {

	/** 数据 */
	public static final String INTENT = "intent";

	/** 数据 */
	private NewsHeadModel headModel;
	
	/**所在页面的位置*/
	private int index;
	/** 页面总数 */
	private int size;

	/** 相应的view */
	private ImageView imageView;
	private TextView indexView;
	private TextView title;
	/** 定时执行 */
	private Handler mHandler = new Handler();
	
	/**
	 * @param headModel
	 * @param index 所在页面的位置
	 * @param size 页面总数
	 */
	public static NewsHeadFragment newInstance(NewsHeadModel headModel,int index,int size) {

		// Packing the values into the arguments lets onCreate restore them whenever the system
		// recreates the fragment.
		final NewsHeadFragment fragment = new NewsHeadFragment();
		final Bundle args = new Bundle();
		args.putSerializable(INTENT, headModel);
		args.putInt("index", index);
		args.putInt("size", size);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		index = getArguments().getInt("index");
		size = getArguments().getInt("size");
		headModel = (NewsHeadModel) getArguments().getSerializable(INTENT);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		view = inflater.inflate(R.layout.news_head_fragment, container, false);
		imageView = (ImageView) view.findViewById(R.id.imageView);
		title = (TextView) view.findViewById(R.id.title);
		indexView = (TextView) view.findViewById(R.id.page_index);
		return view;
	}

	@Override
	protected void initWidgetActions() {
		title.setText(headModel.getName());
		String url = headModel.getImg();
		// index is zero-based, so index 0 with size 5 shows "1/5".
		indexView.setText(index+1+"/"+size);
		// The placeholder shows until the async load delivers, and stays if the URL is null or
		// empty.
		imageView.setImageResource(R.drawable.default_640x300);
		if (url != null && !url.equals("") ) {
			AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, url,imageView,
					new AsyncTaskLoaderImage.BitmapImageCallback() {

						@Override
						public void onImageLoaded(final Bitmap bitmap, String imageUrl) {

							// The result is posted through mHandler before imageView is touched.
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									// A usable bitmap fades in from transparent over 200 ms while
									// the fragment still has an activity, and is recycled
									// otherwise; a null or recycled bitmap falls back to the
									// placeholder.
									if (bitmap != null && !bitmap.isRecycled()) {
										if (getActivity() != null) {
											TransitionDrawable td = new TransitionDrawable(
													new Drawable[] {
															new ColorDrawable(
																	android.R.color.transparent),
															new BitmapDrawable(
																	context.getResources(),
																	bitmap) });
											imageView.setImageDrawable(td);
											td.startTransition(200);
										} else {
											bitmap.recycle();
										}
									} else {
										imageView.setImageResource(R.drawable.default_640x300);
									}
								}
							});

						}
						
					});
		}
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickItem();
			}
		});
		// Returning false leaves the touch unconsumed, so the click listener above still fires.
		imageView.setOnTouchListener(new View.OnTouchListener() {
		
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}

	@Override
	public void onDestroy() {
		// Uses the same TAG and URL as the load, and skips the release when no URL was loaded.
		String url = headModel.getImg();
		if (url != null && !url.equals("")) {
			AsyncTaskLoaderImage.getInstance(context).recycleBitmap(TAG, url);
		}
		super.onDestroy();
	}

	/**
	 * 点击进入
	 */
	private void onClickItem() {
		// Copies the headline fields into a NewsModel and routes on its type. Types 1 and every
		// type other than 3 pass the whole model under intentKey, while type 3 passes only the
		// URL.
		NewsModel news = new NewsModel();
		news.setId(headModel.getId());
		news.setImage(headModel.getImg());
		news.setTitle(headModel.getName());
		news.setUrl(headModel.getUrl());
		news.setType(headModel.getType());
		Intent intent;
		if (news.getType() == 1) {
			intent = new Intent(getActivity(), DetailToolActivity.class);
			intent.putExtra("style_id", 100000011);
			intent.putExtra("title", resourceUtil.getString("special_title"));
		} else if (news.getType() == 3) {
			intent = new Intent(getActivity(), DetailToolActivity.class);
			intent.putExtra("style_id", 100000003);
			intent.putExtra("title", resourceUtil.getString("link_title"));
			intent.putExtra("intentKey", news.getUrl());
			// Returning here keeps the model from overwriting the URL under the same intentKey.
			startActivity(intent);
			return;
		} else {
			intent = new Intent(getActivity(), DetailShareActivity.class);
			intent.putExtra("style_id", 21001);
		}
		intent.putExtra("intentKey", news);
		startActivity(intent);
	}
}
