/*
 * Shows one forwarded post as a list row with a delete button, along with the forwarding text, the
 * forwarded post, a formatted date, up to two comment previews and up to three thumbnails. The
 * constructor inflates the layout and attaches the click listeners once; updateView binds a
 * UserWeiboModel, and the listeners read that model and weiboId at click time. Deletion is not
 * done here: the click hands weiboId to a ForwardDeleteWeiboListener supplied through the setter.
 * Thumbnails load through AsyncTaskLoaderImage and are applied through the Handler only while the
 * ImageView's tag still matches the URL, and the URLs that were displayed go back to the loader
 * when the view detaches.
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
import com.zalrorix.gaoduanbao.ui.activity.WeiboCommentActivity;
import com.zalrorix.gaoduanbao.ui.util.MyTimeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForwardMyHomePageItemElement extends LinearLayout implements ListElement {
	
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
	private Button deleteBtn;
	private UserWeiboModel userWeiboModel;
	private RelativeLayout commentLayout1;
	private RelativeLayout commentLayout2;
	
	// 微博ID
	private String weiboId;

	/**
	 * Key for loadAsync and for the recycle call in onDetachedFromWindow; it takes the value from
	 * the most recent updateView.
	 */
	private String TAG;
	/**
	 * Bound to the Looper of the thread that constructs the view; all ImageView changes from load
	 * callbacks are posted through it.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Holds the URLs whose bitmaps were set on a thumbnail, always with the value true; it is
	 * filled only on successful loads.
	 */
	private Map<String, Boolean> urlMap;
	private Context context;
	
	/**
	 * Optional; it stays null until setfDeleteWeiboListener is called.
	 */
	private ForwardDeleteWeiboListener fDeleteWeiboListener;

	/**
	 * The view tree and all listeners are built once here, and each later updateView only rebinds
	 * data.
	 */
	public ForwardMyHomePageItemElement(Context context) {
		super(context);
		initView(context);
		this.context = context;
		urlMap = new HashMap<String, Boolean>();
	}

	/**
	 * The layout is inflated straight into this LinearLayout, then the child views are looked up
	 * before any listener is attached to them.
	 */
	public void initView(final Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View subView = inflater.inflate(
				R.layout.forward_my_home_page_item_element, this, true);
		initViews(subView);
		
		// 删除
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// While no listener is set, a delete click does nothing; the id passed is the one
				// stored by the latest updateView.
				if (fDeleteWeiboListener != null) {
					fDeleteWeiboListener.fDoDelete(weiboId);
				}
			}
		});
		
		// 图片1
		img1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ShowPicActivity.class);
				// Slot indexes 0, 1 and 2 match the order in which updateView fills the
				// thumbnails; a slot is visible only when the list has that entry.
				intent.putExtra("show_pic", userWeiboModel.getImages().get(0));
				getContext().startActivity(intent);
			}
		});
		
		// 图片2
		img2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ShowPicActivity.class);
				intent.putExtra("show_pic", userWeiboModel.getImages().get(1));
				getContext().startActivity(intent);
			}
		});
		
		// 图片3
		img3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ShowPicActivity.class);
				intent.putExtra("show_pic", userWeiboModel.getImages().get(2));
				getContext().startActivity(intent);
			}
		});
		
		// 评论布局
		commentLayout1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), WeiboCommentActivity.class);
				// Tapping either comment preview opens the comment screen for the whole bound
				// post.
				intent.putExtra("weibo_model", userWeiboModel);
				getContext().startActivity(intent);
			}
		});
		
		// 评论布局
		commentLayout2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), WeiboCommentActivity.class);
				intent.putExtra("weibo_model", userWeiboModel);
				getContext().startActivity(intent);
			}
		});
	}

	/**
	 * Fills the view fields by id; every listener and updateView reads these fields, so this
	 * lookup runs first in initView.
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
		deleteBtn = (Button)v.findViewById(R.id.delete_btn);
		commentLayout1 = (RelativeLayout)v.findViewById(R.id.weibo_comment1_layout);
		commentLayout2 = (RelativeLayout)v.findViewById(R.id.weibo_comment2_layout);
	}

	public void updateView(Object Object, String TAG) {
		
		this.TAG = TAG;
		userWeiboModel = (UserWeiboModel) Object;
		// The id is turned into text by concatenation, for example 57 becomes "57", and it is kept
		// for the delete callback.
		weiboId = userWeiboModel.getId()+"";
		
		// 微博内容
		if (TextUtils.isEmpty(userWeiboModel.getDetail())) {
			// An empty or null detail clears the field, so a reused row does not keep an earlier
			// post's text.
			detail.setText("");
		} else {
			detail.setText(userWeiboModel.getDetail());
		}
		// 被转发的微博
		post.setText(userWeiboModel.getPost());
		// 转发微博日期
		date.setText(MyTimeUtil.getString(userWeiboModel.getDate()));
		// Both previews start hidden on every bind and are shown again below only for comments
		// that exist.
		commentLayout1.setVisibility(View.GONE);
		commentLayout2.setVisibility(View.GONE);
		
		// 评论
		List<WeiboCommentModel> commentList = userWeiboModel.getCommentList();
		if (commentList != null) {
			// One comment shows just the first preview; two or more show both, and a list of five
			// still shows only entries 0 and 1.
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
		
		// Every slot is hidden first; a slot is shown again only when the image list has an entry
		// at its index.
		img1.setVisibility(View.GONE);
		img2.setVisibility(View.GONE);
		img3.setVisibility(View.GONE);
		
		// 图片1
		final List<String> imgList = userWeiboModel.getImages();
		if(imgList!=null){
			if (imgList.size()>0) {
				img1.setVisibility(View.VISIBLE);
				// The placeholder replaces any bitmap left from an earlier binding while the new
				// load runs.
				img1.setImageResource(R.drawable.default_75_57);
				// The URL stored as the tag is what every callback checks before changing this
				// view.
				img1.setTag(imgList.get(0));
				AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,
						imgList.get(0), new AsyncTaskLoaderImage.BitmapImageCallback() {

							@Override
							public void onImageLoaded(final Bitmap bitmap,
									final String url) {

								if (bitmap != null) {
									// Posting through mHandler keeps the ImageView change on the
									// thread that owns the view.
									mHandler.post(new Runnable() {

										@Override
										public void run() {
											// A late result for a URL the view no longer expects
											// is ignored; for example, after a rebind from A to B,
											// A's bitmap does not replace B's placeholder.
											if (url.equals(img1.getTag()
													.toString())) {
												// Recording happens only after a bitmap is actually
												// shown, so urlMap lists the URLs this view
												// displayed.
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
											// This failure check compares the callback's url with
											// the tag, so a failure for a URL the view no longer
											// holds leaves the current image alone.
											if (url.equals(img1.getTag().toString())) {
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
				// Slots two and three follow the same steps as the first, using indexes 1 and 2.
				img2.setVisibility(View.VISIBLE);
				img2.setImageResource(R.drawable.default_75_57);
				img2.setTag(imgList.get(1));
				AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,
						imgList.get(1), new AsyncTaskLoaderImage.BitmapImageCallback() {

							@Override
							public void onImageLoaded(final Bitmap bitmap,
									final String url) {

								if (bitmap != null) {
									mHandler.post(new Runnable() {

										@Override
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
			}
			
			// 图片3
			if (imgList.size()>2) {
				img3.setVisibility(View.VISIBLE);
				img3.setImageResource(R.drawable.default_75_57);
				img3.setTag(imgList.get(2));
				AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,
						imgList.get(2), new AsyncTaskLoaderImage.BitmapImageCallback() {

							@Override
							public void onImageLoaded(final Bitmap bitmap,
									final String url) {

								if (bitmap != null) {
									mHandler.post(new Runnable() {

										@Override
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
	 * Replaces any earlier listener; passing null makes delete clicks do nothing again.
	 */
	public void setfDeleteWeiboListener(ForwardDeleteWeiboListener fDeleteWeiboListener) {
		this.fDeleteWeiboListener = fDeleteWeiboListener;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		// When the row leaves the window, the last TAG and the recorded URLs are handed to the
		// loader's recycleBooleanBitmaps.
		AsyncTaskLoaderImage.getInstance(context).recycleBooleanBitmaps(TAG, urlMap);
	}
	

	/**
	 * Receives the bound post's id as text when the delete button is clicked.
	 */
	public interface ForwardDeleteWeiboListener {
		public void fDoDelete(String weiboId);
	}
}
