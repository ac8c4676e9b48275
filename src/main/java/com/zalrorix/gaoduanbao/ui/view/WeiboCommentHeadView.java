/*
 * Shows a post's detail, optional forwarded text, date and up to three thumbnails, and opens
 * activities to comment, forward, or view a full picture. initData fills the views from a
 * UserWeiboModel and resets the visibility of the forwarded area and of every thumbnail each time,
 * so a reused view drops the previous post's state. Thumbnails load through the shared
 * AsyncTaskLoaderImage under the caller's TAG. The URLs whose bitmaps reached the screen collect
 * in urlMap, which onDetachedFromWindow hands to the loader for recycling. The thumbnail click
 * handlers read userWeiboModel, so they depend on initData having run.
 */
package com.zalrorix.gaoduanbao.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.UserWeiboModel;
import com.zalrorix.gaoduanbao.ui.activity.ShowPicActivity;
import com.zalrorix.gaoduanbao.ui.activity.TransmitCommentActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeiboCommentHeadView extends LinearLayout {
    
    /**
     * Loader group key stored by initData; it is null until then and is still passed on detach.
     */
    private String TAG;

    private View view;
    
    private TextView detail;
    
    private TextView post;
    
    private TextView date;
    
    private ImageView img1;
    
    private ImageView img2;
    
    private ImageView img3;
    
    private Button commentBtn;
    
    private Button transmitBtn;
    
    private Handler mHandler = new Handler();
    
    private Context context;
    
    /**
     * String form of the model id, sent as the weibo_id extra by both buttons.
     */
    private String weiboId;
    
    private Map<String, Boolean> urlMap; //用于存储bitmap的url，然后在退出activity的时候对bitmap进行回收操作
    
    /** 需要显示的微博的原始实体 **/
    private UserWeiboModel userWeiboModel;
    
    public WeiboCommentHeadView(Context context) {
        super(context);
        initView(context);
        this.context = context;
        urlMap = new HashMap<String, Boolean>();
    }
    
    public WeiboCommentHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        this.context = context;
        urlMap = new HashMap<String, Boolean>();
    }
    
    private void initView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.weibo_comment_headview, this, true);
        initViews(view);
        // The comment button sends submit_type 1 and the forward button sends submit_type 2; both
        // send weiboId, which is null before initData.
        commentBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getContext(), TransmitCommentActivity.class);
				intent.putExtra("submit_type", 1);
				intent.putExtra("weibo_id", weiboId);
				getContext().startActivity(intent);
			}
		});
        img1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getContext(), ShowPicActivity.class);
				// Each thumbnail opens the URL at its own index. After initData, img1 is visible
				// only when the list has at least one entry, img2 only with two, and img3 only
				// with three.
				intent.putExtra("show_pic", userWeiboModel.getImages().get(0));
				getContext().startActivity(intent);
			}
		});
        img2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getContext(), ShowPicActivity.class);
				intent.putExtra("show_pic", userWeiboModel.getImages().get(1));
				getContext().startActivity(intent);
			}
		});
        img3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getContext(), ShowPicActivity.class);
				intent.putExtra("show_pic", userWeiboModel.getImages().get(2));
				getContext().startActivity(intent);
			}
		});
        transmitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getContext(), TransmitCommentActivity.class);
				intent.putExtra("submit_type", 2);
				intent.putExtra("weibo_id", weiboId);
				getContext().startActivity(intent);
			}
		});
    }
    
    /**
     * Called from initView before any listener is attached, because the listeners need these
     * fields to be non-null.
     */
    public void initViews(View view) {
        detail = (TextView)view.findViewById(R.id.weibo_detail_text);
        date = (TextView)view.findViewById(R.id.weibo_date_text);
        post = (TextView)view.findViewById(R.id.weibo_post_text);
        img1 = (ImageView)view.findViewById(R.id.weibo_pic1_img);
        img2 = (ImageView)view.findViewById(R.id.weibo_pic2_img);
        img3 = (ImageView)view.findViewById(R.id.weibo_pic3_img);
        commentBtn = (Button)view.findViewById(R.id.weibo_comment_btn);
        transmitBtn = (Button)view.findViewById(R.id.weibo_transmit_btn);
        commentBtn = (Button)view.findViewById(R.id.weibo_comment_btn);
        transmitBtn = (Button)view.findViewById(R.id.weibo_transmit_btn);
    }
    
    public void initData(final UserWeiboModel model, final String TAG) {
    	this.TAG = TAG;
    	userWeiboModel = model;
    	//没有转发内容时隐藏转发区域
    	if(TextUtils.isEmpty(model.getPost())){
    		// The detail text color depends on whether forwarded content is present.
    		detail.setTextColor(context.getResources().getColor(R.color.cricle_weibo_detail_color));
    		post.setVisibility(View.GONE);
    		findViewById(R.id.image_sanjiao).setVisibility(View.GONE);
    		findViewById(R.id.transmit_layout).setVisibility(View.GONE);
    	}else {
    		detail.setTextColor(context.getResources().getColor(R.color.cricle_weibo_comment_detail_color));
    		// Makes the post area visible again for reused views, including image_sanjiao and
    		// transmit_layout.
    		post.setVisibility(View.VISIBLE);
    		findViewById(R.id.image_sanjiao).setVisibility(View.VISIBLE);
    		findViewById(R.id.transmit_layout).setVisibility(View.VISIBLE);
    		post.setText(model.getPost());
		}
    	detail.setText(model.getDetail());
    	// Concatenation turns the id into a string; for example, id 42 becomes "42".
    	weiboId = model.getId() + "";
		date.setText(model.getDate());
		
		// Hiding all three first matters on reuse: for example, if the previous post had three
		// images and this one has one, only img1 becomes visible again.
		img1.setVisibility(View.GONE);
		img2.setVisibility(View.GONE);
		img3.setVisibility(View.GONE);
		// A null list leaves all three thumbnails hidden.
		final List<String> imgList = model.getImages();
		if(imgList != null){
			if(imgList.size() > 0){
				img1.setVisibility(View.VISIBLE);
				img1.setImageResource(R.drawable.default_75_57);
				// The tag holds the requested URL so that a late callback for another URL can be
				// told apart.
				img1.setTag(imgList.get(0));
				AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,
					imgList.get(0), new AsyncTaskLoaderImage.BitmapImageCallback() {
						@Override
						public void onImageLoaded(final Bitmap bitmap, final String url) {
							if (bitmap != null) {
								mHandler.post(new Runnable() { 
									@Override
									public void run() {
										// Stale callbacks fail this test and are dropped without
										// recording their URL, so urlMap lists only bitmaps that
										// were shown.
										if (url.equals(img1.getTag().toString())) {
											urlMap.put(imgList.get(0), true);
											img1.setImageBitmap(bitmap);
										}
									}
								});
							} else {
								img1.setImageResource(R.drawable.default_75_57);
							}
						}
					});
			}
			if(imgList.size() > 1){
				img2.setVisibility(View.VISIBLE);
				img2.setImageResource(R.drawable.default_75_57);
				img2.setTag(imgList.get(1));
				AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,
					imgList.get(1), new AsyncTaskLoaderImage.BitmapImageCallback() {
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
								img2.setImageResource(R.drawable.default_75_57);
							}
						}
					});
			}
			if(imgList.size() > 2){
				img3.setVisibility(View.VISIBLE);
				img3.setImageResource(R.drawable.default_75_57);
				img3.setTag(imgList.get(2));
				AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,
					imgList.get(2), new AsyncTaskLoaderImage.BitmapImageCallback() {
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
								img3.setImageResource(R.drawable.default_75_57);
							}
						}
					});
			}
		}
    }
    
    @Override  
    protected void onDetachedFromWindow() {  
        super.onDetachedFromWindow();
        // Runs after super, so images are recycled each time the view leaves the window, using the
        // TAG and URLs gathered by initData.
        AsyncTaskLoaderImage.getInstance(context).recycleBooleanBitmaps(TAG, urlMap);
    }
}
