/*
 * Shows one message's time, optional picture and text, read from the hosting activity's intent
 * extras "time", "picurl" and "content". initData must run before the views are built, because
 * initViews(View) reads those fields. The picture is loaded asynchronously under this fragment's
 * TAG and released again in onDestroyView using the same TAG and url.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.gaoduanbao.R;

/**
 * 消息详情
 * 
 */
public class MyMessageDetailFragment extends BaseDetailFragment {
	private Handler mHandler = new Handler();
	private String time;
	private String picUrl;
	private String content;
	private ImageView imgView;
	private Context mContext;

	@Override
	protected void initData() {
		// The context is kept so onDestroyView can reach the same image loader instance that
		// loaded the picture.
		mContext = getActivity();
		super.initData();
		time = getActivity().getIntent().getStringExtra("time");
		picUrl = getActivity().getIntent().getStringExtra("picurl");
		content = getActivity().getIntent().getStringExtra("content");
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.messagebrowser_info, container,
				false);
		initViews(view);
		return view;
	}

	@Override
	protected void initViews(View view) {
		super.initViews(view);
		TextView timeView = (TextView) view.findViewById(R.id.time);
		timeView.setText(time);
		imgView = (ImageView) view.findViewById(R.id.img);
		// A null, empty or whitespace-only url hides the image view instead of starting a load.
		if (picUrl != null && picUrl.trim().length() > 0) {
			AsyncTaskLoaderImage.getInstance(mContext).loadAsync(TAG, picUrl,
					new AsyncTaskLoaderImage.BitmapImageCallback() {
						@Override
						public void onImageLoaded(final Bitmap bitmap,
												  String url) {

							// The loader callback may arrive off the thread that created mHandler,
							// so the image is set through a posted Runnable.
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									// A null bitmap, or one that was already recycled, leaves the
									// image view unchanged.
									if (bitmap != null && !bitmap.isRecycled()) {
										imgView.setImageBitmap(bitmap);
									}
								}
							});

						}
					});
		} else {
			imgView.setVisibility(View.GONE);
		}

		TextView text = (TextView) view.findViewById(R.id.text);
		text.setText(content);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		AsyncTaskLoaderImage.getInstance(mContext).recycleBitmap(TAG, picUrl);
	}

}
