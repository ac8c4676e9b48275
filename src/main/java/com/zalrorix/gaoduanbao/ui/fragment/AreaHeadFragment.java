/*
 * Shows one slide of an area header carousel: the area name, a 1-based "position/total" label and
 * an image that opens the detail screen when tapped. newInstance packs the model, position, total
 * and source type into the fragment arguments, and onCreate reads them back. initViews binds the
 * views and initWidgetActions fills them. The image starts as a placeholder and is replaced by a
 * bitmap loaded asynchronously. onDestroy hands that bitmap back to the loader for recycling.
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
import com.zalrorix.gaoduanbao.service.model.AreaModel;
import com.zalrorix.gaoduanbao.ui.activity.DetailActivity;

public class AreaHeadFragment extends BaseRaindrop3Fragment{

	public static final String INTENT = "intent";
	
	private AreaModel headModel;
	
	private ImageView imageView;
	private TextView title;
	private TextView indexView;
	
	private int index;
	private int size;
	private Handler mHandler = new Handler();
	
	private int fromType;
	
	/**
	 * Values go into the arguments Bundle rather than fields, so the framework can restore them if
	 * it recreates the fragment; putSerializable requires AreaModel to be Serializable.
	 */
	public static AreaHeadFragment newInstance(AreaModel model, int index, int size,
			int fromType) {
		final AreaHeadFragment f = new AreaHeadFragment();
		Bundle args = new Bundle();
		args.putSerializable(INTENT, model);
		args.putInt("index", index);
		args.putInt("size", size);
		args.putInt("fromType", fromType);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on the arguments set by newInstance; getArguments() returns null for a fragment
		// built only with the constructor.
		index = getArguments().getInt("index");
		size = getArguments().getInt("size");
		fromType = getArguments().getInt("fromType");
		headModel = (AreaModel) getArguments().getSerializable(INTENT);
		
	}
	
	@Override
	protected void initData() {
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.area_head_fragment, container,false);
		imageView = (ImageView) view.findViewById(R.id.imageView);
		title = (TextView) view.findViewById(R.id.title);
		indexView = (TextView) view.findViewById(R.id.page_index);
		return view;
	}

	@Override
	protected void initWidgetActions() {
		title.setText(headModel.getName());
		String imgUrl = headModel.getImg();
		// index is zero-based, so index 0 with size 5 shows "1/5".
		indexView.setText(new StringBuilder().append(index+1).append("/").append(size));
		
		
		// The placeholder is set first and stays if the URL is null or empty, because no load
		// starts then.
		imageView.setImageResource(R.drawable.default_640x300);
		if(imgUrl != null && !imgUrl.equals("")){
			AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, imgUrl, imageView, new AsyncTaskLoaderImage.BitmapImageCallback(){

				@Override
				public void onImageLoaded(final Bitmap bitmap, String imageUrl) {
					// The update is posted through mHandler, which is bound to the thread that
					// created the fragment, so the ImageView is touched on that thread whatever
					// thread the callback runs on.
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							if(bitmap != null && !bitmap.isRecycled()){
								// With no activity attached the bitmap has nowhere to go, so it is
								// recycled at once; a null or already recycled bitmap falls back
								// to the placeholder.
								if(getActivity() != null){
									TransitionDrawable td = new TransitionDrawable(new Drawable[]{
											new ColorDrawable(android.R.color.transparent),
											new BitmapDrawable(context.getResources(), bitmap)
									});
									imageView.setImageDrawable(td);
									td.startTransition(200);
								}else{
									bitmap.recycle();
								}
							}else{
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
		
		imageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}
	
	@Override
	public void onDestroy() {
		// Uses the same TAG and URL key and the same non-empty check as the load, so recycling is
		// asked for only when a load was started.
		String imgUrl = headModel.getImg();
		if(imgUrl != null && !imgUrl.equals("")){
			AsyncTaskLoaderImage.getInstance(context).recycleBitmap(TAG, imgUrl);
		}
		super.onDestroy();
	}
	
	private void onClickItem() {
		// Both branches open DetailActivity with the model's name and id and differ only in
		// style_id: FROM_EXHIBITION_TYPE picks one value, and every other fromType picks the
		// other.
		if (fromType == AreaListFragment.FROM_EXHIBITION_TYPE) {
			Intent intent = new Intent(context, DetailActivity.class);
			intent.putExtra("style_id", 100000045);
			intent.putExtra("title", headModel.getName());
			intent.putExtra("id", headModel.getId());
			startActivity(intent);
		}else{
			Intent intent = new Intent(context, DetailActivity.class);
			intent.putExtra("style_id", 100000044);
			intent.putExtra("title", headModel.getName());
			intent.putExtra("id", headModel.getId());
			startActivity(intent);
		}
	}

}
