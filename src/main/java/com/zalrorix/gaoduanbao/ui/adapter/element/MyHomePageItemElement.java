/*
 * A list row view for one of the user's own posts: its text, date, up to two comments, up to three
 * thumbnails and a delete button. The constructor inflates the layout and wires every click
 * listener once. updateView rebinds the row each time it is reused and stores the current model,
 * so the click handlers always read the latest post. Thumbnails load asynchronously; each result
 * is posted through a Handler and applied only if the image's tag still holds that URL. URLs that
 * were shown are collected in urlMap and handed to the loader for recycling when the view leaves
 * the window.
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
import com.zalrorix.gaoduanbao.ui.activity.WeiboCommentActivity;
import com.zalrorix.gaoduanbao.ui.util.MyTimeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyHomePageItemElement extends LinearLayout implements ListElement {
	private TextView detail;
	private TextView date;
	private TextView weiboName1;
	private TextView weiboName2;
	private TextView comment1;
	private TextView comment2;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private RelativeLayout commentLayout1;
	private RelativeLayout commentLayout2;
	/**
	 * Handler() binds to the Looper of the thread that builds this view, so loader callbacks post
	 * their view changes back to that thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Group key from updateView, used both for loads and for recycling on detach.
	 */
	private String TAG;
	private Button deleteBtn;
	/**
	 * String form of the bound post's id, set by updateView and handed to the delete listener.
	 */
	private String weiboId;
	private DeleteWeiboListener deleteWeiboListener;
	private UserWeiboModel userWeiboModel;
	/**
	 * URLs whose bitmaps were actually displayed; keyed by URL, so a repeated URL is stored once.
	 */
	private Map<String, Boolean> urlMap;
	private Context context;

	/**
	 * initView uses its parameter rather than the context field, so calling it before the field is
	 * set works; urlMap must exist before the first updateView stores into it.
	 */
	public MyHomePageItemElement(Context context) {
		super(context);
		initView(context);
		this.context=context;
		urlMap = new HashMap<String, Boolean>();
	}

	@Override
	public void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.my_home_page_item_element, this, true);
		initViews(view);
		// Sends the id from the most recent updateView; with no listener set, the click does
		// nothing.
		deleteBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (deleteWeiboListener != null) {
					deleteWeiboListener.doDelete(weiboId);
				}
			}
		});
		// An image view is visible, and so clickable, only when the list has that many entries, so
		// get(0), get(1) and get(2) stay in range for the bound model.
		img1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ShowPicActivity.class);
				intent.putExtra("show_pic",userWeiboModel.getImages().get(0));
				getContext().startActivity(intent);
			}
		});
		img2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ShowPicActivity.class);
				intent.putExtra("show_pic",userWeiboModel.getImages().get(1));
				getContext().startActivity(intent);
			
			}
		});
		img3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ShowPicActivity.class);
				intent.putExtra("show_pic",userWeiboModel.getImages().get(2));
				getContext().startActivity(intent);
			}
		});
		// Both comment rows open the same screen with the whole post, not a single comment.
		commentLayout1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(),
						WeiboCommentActivity.class);
				intent.putExtra("weibo_model", userWeiboModel);
				getContext().startActivity(intent);

			}
		});
		commentLayout2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(),
						WeiboCommentActivity.class);
				intent.putExtra("weibo_model", userWeiboModel);
				getContext().startActivity(intent);

			}
		});
	}
     
	/**
	 * Must run before listeners are attached or updateView is called, since both use these fields.
	 */
	public void initViews(View view){
		detail = (TextView) view.findViewById(R.id.weibo_detail_text);
		date = (TextView) view.findViewById(R.id.weibo_date_text);
		weiboName1 = (TextView) view.findViewById(R.id.weibo_comment1_name_text);
		weiboName2 = (TextView) view.findViewById(R.id.weibo_comment2_name_text);
		comment1 = (TextView) view.findViewById(R.id.weibo_comment1_detail_text);
		comment2 = (TextView) view.findViewById(R.id.weibo_comment2_detail_text);
		img1 = (ImageView) view.findViewById(R.id.weibo_pic1_img);
		img2 = (ImageView) view.findViewById(R.id.weibo_pic2_img);
		img3 = (ImageView) view.findViewById(R.id.weibo_pic3_img);
		deleteBtn = (Button) view.findViewById(R.id.delete_btn);
		commentLayout1 = (RelativeLayout) view.findViewById(R.id.weibo_comment1_layout);
		commentLayout2 = (RelativeLayout) view.findViewById(R.id.weibo_comment2_layout);
	}

	@Override
	public void updateView(Object object, String TAG) {
		// Kept so onDetachedFromWindow recycles under the same key the loads used.
		this.TAG = TAG;
		final UserWeiboModel obj = (UserWeiboModel) object;
		userWeiboModel = obj;
		// Concatenating with an empty string turns the id into text, e.g. 57 becomes "57".
		weiboId = obj.getId() + "";
		detail.setText(obj.getDetail());
		date.setText(MyTimeUtil.getString(obj.getDate()));
		
		//文本评论
		commentLayout1.setVisibility(View.GONE);
		commentLayout2.setVisibility(View.GONE);
		final List<WeiboCommentModel> commentList = obj.getCommentList();
		// Null or empty keeps both hidden, one comment shows the first row, two or more show both
		// rows; with 3 comments only the first two appear.
		if (commentList != null) {
			if (commentList.size() > 0) {
				//评论1
				commentLayout1.setVisibility(View.VISIBLE);
				weiboName1.setText(commentList.get(0).getName() + context.getString(R.string.cricle_comment_sign));
				comment1.setText(commentList.get(0).getDetail());
			} 
             if (commentList.size() > 1) {
            	 commentLayout1.setVisibility(View.VISIBLE);
 				 commentLayout2.setVisibility(View.VISIBLE);
            	//评论1
				weiboName1.setText(commentList.get(0).getName() + context.getString(R.string.cricle_comment_sign));
				weiboName2.setText(commentList.get(1).getName() + context.getString(R.string.cricle_comment_sign));
				comment1.setText(commentList.get(0).getDetail());
				comment2.setText(commentList.get(1).getDetail());
			}
		}

		// Same reset for images, so a post with fewer pictures does not show leftovers from the
		// previous binding.
		img1.setVisibility(View.GONE);
		img2.setVisibility(View.GONE);
		img3.setVisibility(View.GONE);
		//图片
		final List<String> imgList = obj.getImages();
		if (imgList != null) {
			if (imgList.size() > 0) {
				img1.setVisibility(View.VISIBLE);
				// The placeholder replaces any bitmap from the previous binding while the new one
				// loads.
				img1.setImageResource(R.drawable.default_75_57);
				// If a row is bound to URL A and then reused for B, A's late callback finds tag B
				// and is dropped.
				img1.setTag(imgList.get(0));// 避免同一张素材闪现多次
				AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, imgList.get(0),
						new AsyncTaskLoaderImage.BitmapImageCallback() {
							@Override
							public void onImageLoaded(final Bitmap bitmap,
									final String url) {
								// A null bitmap puts the placeholder back, under the same tag
								// check as success.
								if (bitmap != null) {
									mHandler.post(new Runnable() {
										public void run() {
											if (url.equals(img1.getTag()
													.toString())) {
												// Recorded only once the bitmap is really shown, so
												// recycling covers displayed images.
												urlMap.put(imgList.get(0), true);
												img1.setImageBitmap(bitmap);
											}
										}
									});
								} else {
									// Like the success path, this goes through the Handler and
									// checks the tag first.
									mHandler.post(new Runnable() {
										public void run() {
											if (url.equals(img1.getTag().toString())) {
												img1.setImageResource(R.drawable.default_75_57);
											}
										}
									});
								}
							}
						});
			} if (imgList.size() > 1) {
				// The three size checks are independent, so a three-image post runs all of them,
				// each with its own index and view.
				img2.setVisibility(View.VISIBLE);
				img2.setImageResource(R.drawable.default_75_57);
				img2.setTag(imgList.get(1));// 避免同一张素材闪现多次
				AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, imgList.get(1),
						new AsyncTaskLoaderImage.BitmapImageCallback() {
							@Override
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
											if (url.equals(img2.getTag().toString())) {
												img2.setImageResource(R.drawable.default_75_57);
											}
										}
									});
								}
							}
						});
				
			}if (imgList.size() > 2) {
				// Third slot; images beyond index 2 are never shown.
				img3.setVisibility(View.VISIBLE);
				img3.setImageResource(R.drawable.default_75_57);
				img3.setTag(imgList.get(2));// 避免同一张素材闪现多次
				AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, imgList.get(2),
						new AsyncTaskLoaderImage.BitmapImageCallback() {
							@Override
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
											if (url.equals(img3.getTag().toString())) {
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

	/**
	 * Replaces any earlier listener; passing null turns the delete button off.
	 */
	public void setDeleteWeiboListener(DeleteWeiboListener deleteWeiboListener) {
		this.deleteWeiboListener = deleteWeiboListener;
	}

	public interface DeleteWeiboListener {
		public void doDelete(String weiboId);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Releases, under this row's TAG, the bitmaps recorded in urlMap once the view is off
		// screen.
		AsyncTaskLoaderImage.getInstance(context).recycleBooleanBitmaps(TAG, urlMap);
	}

}
