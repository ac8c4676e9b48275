/*
 * One page of an ad carousel. newInstance packs the ad model, its position and the page count into
 * the arguments, and onCreate unpacks them. initWidgetActions fills in the title and an "n/total"
 * counter, shows a placeholder image, then loads the ad image asynchronously and fades it in.
 * Tapping the image opens DetailShareActivity, with extras chosen by the ad's type. onDestroy asks
 * the image loader to recycle the bitmap, keyed by TAG and the image URL.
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
import com.zalrorix.gaoduanbao.service.model.GoodsModel;
import com.zalrorix.gaoduanbao.service.model.NewsModel;
import com.zalrorix.gaoduanbao.service.model.WorldAdModel;
import com.zalrorix.gaoduanbao.ui.activity.DetailShareActivity;

/**
 * 广告
 */

public class WorldAdFragment extends BaseRaindrop3Fragment {
	public static final String INTENT = "intent";
	private ImageView imageView;

	private TextView title;
	private TextView indexView;
	
	private WorldAdModel worldAdModel;
	private Handler mHandler = new Handler();
	
	private int index;
	private int size;
	
	/**
	 * index is zero-based and size is the total page count. Both are shown as index+1 over size.
	 */
	public static WorldAdFragment newInstance(WorldAdModel model,int index,int size) {
		WorldAdFragment f = new WorldAdFragment();
		Bundle args = new Bundle();
		args.putSerializable(INTENT, model);
		args.putInt("index", index);
		args.putInt("size", size);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		index = getArguments().getInt("index");
		size = getArguments().getInt("size");
		// The model comes back from the argument Bundle, so it must be the Serializable passed to
		// newInstance.
		worldAdModel = (WorldAdModel) getArguments().getSerializable(INTENT);
	}

	@Override
	protected void initData() {
	}
	
	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.world_ad_fragment, container, false);
		imageView = (ImageView)view.findViewById(R.id.imageView);
		title = (TextView)view.findViewById(R.id.title);
		indexView = (TextView)view.findViewById(R.id.page_index);
		return view;
	}

	@Override
	protected void initWidgetActions() {
		title.setText(worldAdModel.getTitle());
		String imgUrl = worldAdModel.getImage();
		// Index 0 of 5 shows "1/5".
		indexView.setText(new StringBuilder(String.valueOf(index+1)).append("/").append(size));
		// The placeholder stays in place when there is no image URL and while the download is
		// pending.
		imageView.setImageResource(R.drawable.default_640x300);
		if (imgUrl != null && !imgUrl.equals("")) {
			AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, imgUrl,
					imageView, new AsyncTaskLoaderImage.BitmapImageCallback() {

						@Override
						public void onImageLoaded(final Bitmap bitmap, String url) {
							// The loader's callback is posted to this fragment's Handler, so the
							// ImageView is only touched on the thread that created the fragment.
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									if (bitmap != null && !bitmap.isRecycled()) {
										// If the fragment has lost its activity by the time the
										// image arrives, the bitmap is recycled instead of shown.
										if (getActivity() != null) {
											TransitionDrawable td = new TransitionDrawable(new Drawable[]{
													new ColorDrawable(
															android.R.color.transparent),
															new BitmapDrawable(
																	context
																	.getResources(), bitmap)});
											imageView.setImageDrawable(td);
											// Fades from a blank first layer to the bitmap over
											// 200 ms.
											td.startTransition(200);
										} else {
											bitmap.recycle();
										}
									} else {
										// A null or already recycled bitmap falls back to the
										// placeholder.
										imageView
										.setImageResource(R.drawable.default_640x300);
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
		imageView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch unconsumed, so the click listener still fires.
				return false;
			}
		});
	}
	
	@Override
	public void onDestroy() {
		// The same empty or null URL check as in initWidgetActions, so only bitmaps that were
		// requested are recycled.
		String imgUrl = worldAdModel.getImage();
		if (imgUrl != null && !imgUrl.equals("")) {
			AsyncTaskLoaderImage.getInstance(context).recycleBitmap(TAG, imgUrl);
		}
		super.onDestroy();
	}
	
	/**
	 * Types 1, 2, 3 and 6 use style 41001 with a "type" string and collectType of "5"/0, "2"/3,
	 * "1"/1 and "6"/4. They pass the id as a long, so an id that is not numeric makes
	 * Long.parseLong throw. Type 4 passes a NewsModel (style 21001), type 5 passes a GoodsModel
	 * (style 31001, collectType 5), and any other type does nothing.
	 */
	private void onClickItem() {
		switch (worldAdModel.getType()) {
		case 1:
			Intent gaoduanbaoIntent = new Intent(context,
					DetailShareActivity.class);
			gaoduanbaoIntent.putExtra("style_id", 41001);
			gaoduanbaoIntent.putExtra("type", "5");
			gaoduanbaoIntent.putExtra("id", Long
					.parseLong(worldAdModel.getId()));
			gaoduanbaoIntent.putExtra("collectType", 0);
			startActivity(gaoduanbaoIntent);
			break;
		case 2:
			Intent shopParkIntent = new Intent(context,
					DetailShareActivity.class);
			shopParkIntent.putExtra("style_id", 41001);
			shopParkIntent.putExtra("type", "2");
			shopParkIntent.putExtra("id", Long.parseLong(worldAdModel.getId()));
			shopParkIntent.putExtra("collectType", 3);
			startActivity(shopParkIntent);
			break;
		case 3:
			Intent policyIntent = new Intent(context,
					DetailShareActivity.class);
			policyIntent.putExtra("style_id", 41001);
			policyIntent.putExtra("type", "1");
			policyIntent.putExtra("id", Long.parseLong(worldAdModel.getId()));
			policyIntent.putExtra("collectType", 1);
			startActivity(policyIntent);
			break;
		case 4:
			Intent newsIntent = new Intent(getActivity(),
					DetailShareActivity.class);
			newsIntent.putExtra("style_id", 21001);
			NewsModel newsModel = new NewsModel();
			newsModel.setId(worldAdModel.getId());
			newsModel.setTitle(worldAdModel.getTitle());
			// Only id, title, type 0 and url are filled in on the NewsModel passed to the detail
			// screen.
			newsModel.setType(0);
			newsModel.setUrl(worldAdModel.getUrl());
			newsIntent.putExtra("intentKey", newsModel);
			startActivity(newsIntent);
			break;
		case 5:
			Intent goodsIntent = new Intent(getActivity(),
					DetailShareActivity.class);
			goodsIntent.putExtra("style_id", 31001);
			GoodsModel goodsModel = new GoodsModel();
			goodsModel.setId(worldAdModel.getId());
			goodsIntent.putExtra("intentKey", goodsModel);
			goodsIntent.putExtra("collectType", 5);
			getActivity().startActivity(goodsIntent);
			break;
		case 6:
			Intent fatCounselIntent = new Intent(getActivity(),
					DetailShareActivity.class);
			fatCounselIntent.putExtra("style_id", 41001);
			fatCounselIntent.putExtra("type", "6");
			fatCounselIntent.putExtra("id", Long.parseLong(worldAdModel
					.getId()));
			fatCounselIntent.putExtra("collectType", 4);
			startActivity(fatCounselIntent);
			break;

		default:
			break;
		}
	}

}
