/*
 * Renders one friend-circle post as a list row (text, formatted date, up to two comment previews
 * and up to three thumbnails) and turns taps into activity launches. The constructor inflates the
 * layout and attaches every click listener once. updateView is then called for each bound post and
 * stores the model that those listeners read at tap time. Thumbnails load asynchronously; each
 * result is posted to mHandler and applied only if the ImageView's tag still holds that URL. URLs
 * that were displayed are recorded in urlMap and handed back to the image loader when the view
 * leaves the window.
 */
package com.zalrorix.gaoduanbao.ui.adapter.element;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.UserWeiboModel;
import com.zalrorix.gaoduanbao.service.model.WeiboCommentModel;
import com.zalrorix.gaoduanbao.ui.activity.ShowPicActivity;
import com.zalrorix.gaoduanbao.ui.activity.TransmitCommentActivity;
import com.zalrorix.gaoduanbao.ui.activity.WeiboCommentActivity;
import com.zalrorix.gaoduanbao.ui.util.MyTimeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友圈列表
 */
public class FriendPageItemElement extends LinearLayout implements ListElement {
	private Context context;
	private TextView detail;
	private TextView date;
	private TextView comment1;
	private TextView comment2;
	private TextView weiboName1;
	private TextView weiboName2;
	private ImageView img1, img2, img3;
	private Button commentBtn, transmitBtn;
	/**
	 * Post and its id as text from the last updateView; the click listeners read these when
	 * tapped, so they act on whichever post is bound at that moment, and updateView must have run
	 * before any tap.
	 */
	private String weiboId;
	private RelativeLayout commentLayout1, commentLayout2;
	private UserWeiboModel userWeiboModel;
	/**
	 * Created on the thread that constructs the view, so runnables posted to it run on that
	 * thread's looper; the image callbacks touch the ImageViews only through it.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Loader group key from the last updateView, reused on detach.
	 */
	private String TAG;
	/**
	 * URLs whose bitmap was actually set into an ImageView, each mapped to true; it accumulates
	 * across rebinds of this row.
	 */
	private Map<String, Boolean> urlMap;
	
	public FriendPageItemElement(Context context) {
		super(context);
		// initView uses the parameter and getContext(), not the field, because the field is only
		// assigned on the next line.
		this.initView(context);
		this.context = context;
		urlMap = new HashMap<String, Boolean>();
	}

	@Override
	public void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.friend_page_item_element, this, true);
		this.initViews(view);
		// Both buttons open TransmitCommentActivity with the same extras and differ only in
		// submit_type: 1 here, 2 for transmitBtn.
		commentBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), TransmitCommentActivity.class);
				intent.putExtra("submit_type", 1);
				intent.putExtra("weibo_id", weiboId);
				intent.putExtra("weibo_comment", userWeiboModel.getPost());
				intent.putExtra("weibo_detail", userWeiboModel.getDetail());
				intent.putExtra("weibo_name", userWeiboModel.getName());
				getContext().startActivity(intent);

			}
		});
		transmitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), TransmitCommentActivity.class);
				intent.putExtra("submit_type", 2);
				intent.putExtra("weibo_id", weiboId);
				intent.putExtra("weibo_comment", userWeiboModel.getPost());
				intent.putExtra("weibo_detail", userWeiboModel.getDetail());
				intent.putExtra("weibo_name", userWeiboModel.getName());
				getContext().startActivity(intent);

			}
		});
		// Each thumbnail opens the URL at its fixed index; a thumbnail is made visible only when
		// the image list has that many entries.
		img1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ShowPicActivity.class);
				intent.putExtra("show_pic", userWeiboModel.getImages().get(0));
				getContext().startActivity(intent);
			}
		});
		img2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ShowPicActivity.class);
				intent.putExtra("show_pic", userWeiboModel.getImages().get(1));
				getContext().startActivity(intent);
			}
		});
		img3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ShowPicActivity.class);
				intent.putExtra("show_pic", userWeiboModel.getImages().get(2));
				getContext().startActivity(intent);
			}
		});
		// Either comment preview opens the comment page and passes the whole model, not just its
		// id.
		commentLayout1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), WeiboCommentActivity.class);
				intent.putExtra("weibo_model", userWeiboModel);
				getContext().startActivity(intent);
			}
		});
		commentLayout2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), WeiboCommentActivity.class);
				intent.putExtra("weibo_model", userWeiboModel);
				getContext().startActivity(intent);
			}
		});
	}

	/**
	 * Caches every child reference; it must run before the listeners in initView are attached,
	 * since they are set on these fields.
	 */
	public void initViews(View view) {
		detail = (TextView) view.findViewById(R.id.weibo_detail_text);
		date = (TextView) view.findViewById(R.id.weibo_date_text);
		weiboName1 = (TextView) view.findViewById(R.id.weibo_comment1_name_text);
		weiboName2 = (TextView) view.findViewById(R.id.weibo_comment2_name_text);
		comment1 = (TextView) view.findViewById(R.id.weibo_comment1_detail_text);
		comment2 = (TextView) view.findViewById(R.id.weibo_comment2_detail_text);
		img1 = (ImageView) view.findViewById(R.id.weibo_pic1_img);
		img2 = (ImageView) view.findViewById(R.id.weibo_pic2_img);
		img3 = (ImageView) view.findViewById(R.id.weibo_pic3_img);
		commentBtn = (Button) view.findViewById(R.id.weibo_comment_btn);
		transmitBtn = (Button) view.findViewById(R.id.weibo_transmit_btn);
		commentBtn = (Button) view.findViewById(R.id.weibo_comment_btn);
		transmitBtn = (Button) view.findViewById(R.id.weibo_transmit_btn);
		commentLayout1 = (RelativeLayout) view.findViewById(R.id.weibo_comment1_layout);
		commentLayout2 = (RelativeLayout) view.findViewById(R.id.weibo_comment2_layout);
	}

	/**
	 * The object must be a UserWeiboModel or the cast throws. Rows are reused, so each section is
	 * first reset to hidden and then shown again only as far as the new data allows.
	 */
	public void updateView(final Object object, String TAG) {
		this.TAG = TAG;
		final UserWeiboModel model = (UserWeiboModel) object;
		
		userWeiboModel = model;
		weiboId = model.getId() + "";
		detail.setText(model.getDetail());
		date.setText(MyTimeUtil.getString((model.getDate())));
		commentLayout1.setVisibility(View.GONE);
		commentLayout2.setVisibility(View.GONE);
		// At most two comments are shown: one comment reveals only the first row; two or more fill
		// both rows, so a list of 5 shows entries 0 and 1. A null or empty list leaves both rows
		// hidden.
		List<WeiboCommentModel> commentList = model.getCommentList();
		if (commentList != null) {
			if (commentList.size() > 0) {
				commentLayout1.setVisibility(View.VISIBLE);
				weiboName1.setText(commentList.get(0).getName() + context.getString(R.string.cricle_comment_sign));
				comment1.setText(commentList.get(0).getDetail());
			}
			if (commentList.size() > 1) {
				commentLayout1.setVisibility(View.VISIBLE);
				commentLayout2.setVisibility(View.VISIBLE);
				weiboName1.setText(commentList.get(0).getName() + context.getString(R.string.cricle_comment_sign));
				weiboName2.setText(commentList.get(1).getName() + context.getString(R.string.cricle_comment_sign));
				comment1.setText(commentList.get(0).getDetail());
				comment2.setText(commentList.get(1).getDetail());
			}
		}
		// Each thumbnail gets the default drawable, then its URL as tag, then an async load, so a
		// late callback can tell whether the row was rebound.
		img1.setVisibility(View.GONE);
		img2.setVisibility(View.GONE);
		img3.setVisibility(View.GONE);
		final List<String> imgList = model.getImages();
		if (imgList != null) {
			if (imgList.size() > 0) {
				img1.setVisibility(View.VISIBLE);
				img1.setImageResource(R.drawable.default_75_57);
				img1.setTag(imgList.get(0));
				// The runnable sets the bitmap only if the tag still equals the loaded URL.
				// Example: a row bound to post A is rebound to post B before A's image arrives;
				// the tag now holds B's URL, so A's bitmap is dropped.
				AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, imgList.get(0),
						new AsyncTaskLoaderImage.BitmapImageCallback() {
							@Override
							public void onImageLoaded(final Bitmap bitmap, final String url) {
								if (bitmap != null) {
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											if (url.equals(img1.getTag().toString())) {
												// Only displayed URLs enter urlMap, so dropped
												// results are not handed to the loader on detach.
												urlMap.put(imgList.get(0), true);
												img1.setImageBitmap(bitmap);
											}
										}
									});
								} else {
									// The placeholder is posted through mHandler with the same tag check.
									showPlaceholder(img1, url);
								}

							}
						});
			}

			if (imgList.size() > 1) {
				img2.setVisibility(View.VISIBLE);
				img2.setImageResource(R.drawable.default_75_57);
				img2.setTag(imgList.get(1));
				AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, imgList.get(1),
						new AsyncTaskLoaderImage.BitmapImageCallback() {
							@Override
							public void onImageLoaded(final Bitmap bitmap, final String url) {
								if (bitmap != null) {
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											if (url.equals(img2.getTag().toString())) {
												urlMap.put(imgList.get(1), true);
												img2.setImageBitmap(bitmap);
											}
										}
									});
								} else {
									showPlaceholder(img2, url);
								}

							}
						});
			}

			if (imgList.size() > 2) {
				img3.setVisibility(View.VISIBLE);
				img3.setImageResource(R.drawable.default_75_57);
				img3.setTag(imgList.get(2));
				AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, imgList.get(2),
						new AsyncTaskLoaderImage.BitmapImageCallback() {
							@Override
							public void onImageLoaded(final Bitmap bitmap, final String url) {
								if (bitmap != null) {
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											if (url.equals(img3.getTag().toString())) {
												urlMap.put(imgList.get(2), true);
												img3.setImageBitmap(bitmap);
											}
										}
									});
								} else {
									showPlaceholder(img3, url);
								}

							}
						});
			}
		}
	}
	/**
	 * Restores the default drawable on the handler's thread under the same tag check as a
	 * successful load, so a failed load for an old URL does not overwrite a newer post's image.
	 */
	private void showPlaceholder(final ImageView img, final String url) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (url.equals(img.getTag().toString())) {
					img.setImageResource(R.drawable.default_75_57);
				}
			}
		});
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// If updateView never ran, TAG is null and urlMap is empty.
		AsyncTaskLoaderImage.getInstance(context).recycleBooleanBitmaps(TAG, urlMap);
	}
}
