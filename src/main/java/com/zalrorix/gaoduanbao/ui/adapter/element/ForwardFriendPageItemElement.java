/*
 * Shows one forwarded post as a list row: the forwarding text, the forwarded post, a formatted
 * date, up to two comment previews and up to three thumbnails. The constructor inflates the layout
 * and attaches every click listener once. updateView then binds a UserWeiboModel, and the
 * listeners read that model and weiboId only when clicked, so they follow the latest binding.
 * Thumbnails load through AsyncTaskLoaderImage, and each result is posted to the view's Handler
 * and applied only if the ImageView's tag still holds the same URL. URLs whose bitmaps were shown
 * are collected in urlMap and handed back to the loader, with the last TAG, when the view leaves
 * the window.
 */
package com.zalrorix.gaoduanbao.ui.adapter.element;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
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

public class ForwardFriendPageItemElement extends LinearLayout implements ListElement {
	
	private TextView detail;
	private TextView post;
	private TextView date;
	private TextView weiboName1;
	private TextView weiboName2;
	private TextView comment1;
	private TextView comment2;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private Button commentBtn;
	private Button transmitBtn;
	private UserWeiboModel userWeiboModel;
	private RelativeLayout commentLayout1;
	private RelativeLayout commentLayout2;
	
	// 微博ID
	private String weiboId;

	/**
	 * Loader key passed to every loadAsync call and to the recycle call on detach; it holds
	 * whatever the most recent updateView received.
	 */
	private String TAG;
	/**
	 * Created along with the view, so it posts to the Looper of the thread that built the view;
	 * the image callbacks use it to change the ImageViews on that thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Maps each URL whose bitmap was actually set on an ImageView to true; entries are added only
	 * in the success callbacks, and the whole map goes to the loader in onDetachedFromWindow.
	 */
	private Map<String, Boolean> urlMap;
	private Context context;

	/**
	 * Views and listeners are set up once here; post data arrives later through updateView.
	 */
	public ForwardFriendPageItemElement(Context context) {
		super(context);
		initView(context);
		this.context = context;
		urlMap = new HashMap<String, Boolean>();
	}

	
	/**
	 * Inflating with attachToRoot true makes the layout's views children of this LinearLayout;
	 * they are then looked up and given their click handlers.
	 */
	public void initView(final Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View subView = inflater.inflate(
				R.layout.forward_friend_page_item_element, this, true);
		initViews(subView);
		
		// 评论按钮
		commentBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), TransmitCommentActivity.class);
				// The comment and forward buttons open the same activity with the same extras;
				// only submit_type differs, 1 here and 2 for the forward button.
				intent.putExtra("submit_type", 1);
				intent.putExtra("weibo_id", weiboId);
				intent.putExtra("weibo_comment", userWeiboModel.getPost());
				intent.putExtra("weibo_detail", userWeiboModel.getDetail());
				intent.putExtra("weibo_name", userWeiboModel.getName());
				getContext().startActivity(intent);
			}
		});
		
		// 转发按钮
		transmitBtn.setOnClickListener(new View.OnClickListener() {
			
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
		
		// 图片1
		img1.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ShowPicActivity.class);
				// Index 0 matches the first thumbnail bound in updateView; img1 is only made
				// visible when the image list has at least one entry.
				intent.putExtra("show_pic", userWeiboModel.getImages().get(0));
				getContext().startActivity(intent);
			}
		});
		
		// 图片2
		img2.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ShowPicActivity.class);
				intent.putExtra("show_pic", userWeiboModel.getImages().get(1));
				getContext().startActivity(intent);
			}
		});
		
		// 图片3
		img3.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ShowPicActivity.class);
				intent.putExtra("show_pic", userWeiboModel.getImages().get(2));
				getContext().startActivity(intent);
			}
		});
		
		// 评论布局
		commentLayout1.setOnClickListener(new View.OnClickListener() {
			
			// Both comment previews open the full comment screen for the whole post, passing the
			// bound model itself as the extra.
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), WeiboCommentActivity.class);
				intent.putExtra("weibo_model", userWeiboModel);
				getContext().startActivity(intent);
			}
		});
		
		// 评论布局
		commentLayout2.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), WeiboCommentActivity.class);
				intent.putExtra("weibo_model", userWeiboModel);
				getContext().startActivity(intent);
			}
		});
	}

	/**
	 * Resolves each child view by id from the inflated layout; initView calls it before adding
	 * listeners, because those listeners are attached to the fields it fills.
	 */
	public void initViews(View v) {
		
		detail = (TextView)v.findViewById(R.id.weibo_detail_text);
		post = (TextView)v.findViewById(R.id.weibo_post_text);
		date = (TextView)v.findViewById(R.id.weibo_date_text);
		weiboName1 = (TextView)v.findViewById(R.id.weibo_comment1_name_text);
		weiboName2 = (TextView)v.findViewById(R.id.weibo_comment2_name_text);
		comment1 = (TextView)v.findViewById(R.id.weibo_comment1_detail_text);
		comment2 = (TextView)v.findViewById(R.id.weibo_comment2_detail_text);
		img1 = (ImageView)v.findViewById(R.id.weibo_pic1_img);
		img2 = (ImageView)v.findViewById(R.id.weibo_pic2_img);
		img3 = (ImageView)v.findViewById(R.id.weibo_pic3_img);
		commentBtn = (Button)v.findViewById(R.id.weibo_comment_btn);
		transmitBtn = (Button)v.findViewById(R.id.weibo_transmit_btn);
		commentBtn = (Button)v.findViewById(R.id.weibo_comment_btn);
		transmitBtn = (Button)v.findViewById(R.id.weibo_transmit_btn);
		commentLayout1 = (RelativeLayout)v.findViewById(R.id.weibo_comment1_layout);
		commentLayout2 = (RelativeLayout)v.findViewById(R.id.weibo_comment2_layout);
	}

	public void updateView(Object Object, String TAG) {
		
		this.TAG = TAG;
		userWeiboModel = (UserWeiboModel) Object;
		// Concatenating with an empty string turns the id into text; for example, an id of 1024
		// becomes "1024", the form the click handlers send as weibo_id.
		weiboId = userWeiboModel.getId()+"";
		
		// 微博内容
		if (TextUtils.isEmpty(userWeiboModel.getDetail())) {
			// Null or empty detail clears the text, so text from a previously bound post is not
			// left showing.
			detail.setText("");
		} else {
			detail.setText(userWeiboModel.getDetail());
		}
		// 被转发的微博
		post.setText(userWeiboModel.getPost());
		// 转发微博日期
		date.setText(MyTimeUtil.getString(userWeiboModel.getDate()));
		// Both previews are hidden first, so a row rebound to a post with fewer comments does not
		// keep the old ones; the checks below turn them back on.
		commentLayout1.setVisibility(View.GONE);
		commentLayout2.setVisibility(View.GONE);
		
		// 评论
		List<WeiboCommentModel> commentList = userWeiboModel.getCommentList();
		if (commentList != null) {
			// With one comment only the first preview shows. With two or more, the next block
			// shows both, and comments past the second are not shown; for example, a list of three
			// shows entries 0 and 1.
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
		
		// Thumbnails are reset the same way; each slot below is shown only if the list reaches its
		// index, up to three.
		img1.setVisibility(View.GONE);
		img2.setVisibility(View.GONE);
		img3.setVisibility(View.GONE);
		
		// 图片1
		final List<String> imgList = userWeiboModel.getImages();
		if(imgList!=null){
			if (imgList.size()>0) {
				img1.setVisibility(View.VISIBLE);
				// The placeholder goes in before loading, so a bitmap from a previous binding is
				// not displayed while the new one loads.
				img1.setImageResource(R.drawable.default_75_57);
				// The tag records which URL this ImageView now expects; callbacks compare against
				// it because a load started for an earlier binding can finish after a rebind.
				img1.setTag(imgList.get(0));
				AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,
						imgList.get(0), new AsyncTaskLoaderImage.BitmapImageCallback() {

							public void onImageLoaded(final Bitmap bitmap,
									final String url) {

								if (bitmap != null) {
									// The view change is posted through mHandler so it runs on the
									// thread that owns the views, whichever thread delivers the
									// callback.
									mHandler.post(new Runnable() {

										public void run() {
											// A stale result is dropped. If the row was rebound
											// from URL A to URL B and A's bitmap arrives late, the
											// tag is B, so nothing is set.
											if (url.equals(img1.getTag()
													.toString())) {
												// Only bitmaps that were displayed are recorded, so
												// the detach call receives the URLs this view has
												// shown.
												urlMap.put(imgList.get(0), true);
												img1.setImageBitmap(bitmap);
											}
										}
									});
								} else {
									// A failed load puts the placeholder back, on the same thread
									// and with the same tag check as the success path.
									mHandler.post(new Runnable() {

										public void run() {
											// Calling equals on the list entry means a null tag
											// simply fails the check.
											if (imgList.get(0).equals(img1.getTag())) {
												img1.setImageResource(R.drawable.default_75_57);
											}
										}
									});
								}
							}
						});
			}
			
			// 图片2
			if (imgList.size()>1) {
				// The second and third slots repeat the first slot's steps with indexes 1 and 2.
				img2.setVisibility(View.VISIBLE);
				img2.setImageResource(R.drawable.default_75_57);
				img2.setTag(imgList.get(1));
				AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,
						imgList.get(1), new AsyncTaskLoaderImage.BitmapImageCallback() {

							public void onImageLoaded(final Bitmap bitmap,
									final String url) {

								if (bitmap != null) {
									mHandler.post(new Runnable() {

										public void run() {
											if (url.equals(img2.getTag()
													.toString())) {
												urlMap.put(imgList.get(1), true);
												img2.setImageBitmap(bitmap);
											}
										}
									});
								} else {
									mHandler.post(new Runnable() {

										public void run() {
											if (imgList.get(1).equals(img2.getTag())) {
												img2.setImageResource(R.drawable.default_75_57);
											}
										}
									});
								}
							}
						});
			}
			
			// 图片3
			if (imgList.size()>2) {
				img3.setVisibility(View.VISIBLE);
				img3.setImageResource(R.drawable.default_75_57);
				img3.setTag(imgList.get(2));
				AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,
						imgList.get(2), new AsyncTaskLoaderImage.BitmapImageCallback() {

							public void onImageLoaded(final Bitmap bitmap,
									final String url) {

								if (bitmap != null) {
									mHandler.post(new Runnable() {

										public void run() {
											if (url.equals(img3.getTag()
													.toString())) {
												urlMap.put(imgList.get(2), true);
												img3.setImageBitmap(bitmap);
											}
										}
									});
								} else {
									mHandler.post(new Runnable() {

										public void run() {
											if (imgList.get(2).equals(img3.getTag())) {
												img3.setImageResource(R.drawable.default_75_57);
											}
										}
									});
								}
							}
						});
			}
		}
		
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		// Passes the last bound TAG and every URL recorded in urlMap back to the loader once the
		// row leaves the window.
		AsyncTaskLoaderImage.getInstance(context).recycleBooleanBitmaps(TAG, urlMap);
	}
}
