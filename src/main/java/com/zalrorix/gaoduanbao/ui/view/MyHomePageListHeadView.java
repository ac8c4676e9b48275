/*
 * Header for the signed-in user's home-page list: an avatar, a background image and buttons that
 * open FindFriendActivity and FriendCricleActivity. initData shows placeholder images, tags each
 * view with its URL and starts async loads under the caller's TAG. Results are applied on the main
 * thread through mHandler, and only if the URL still matches the view's tag. Every URL displayed
 * is recorded in urlMap, which recycleBitmaps passes back to the loader with the same TAG, so it
 * should follow initData.
 */
package com.zalrorix.gaoduanbao.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.BitmapUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.MyHomePageListModel;
import com.zalrorix.gaoduanbao.ui.activity.FindFriendActivity;
import com.zalrorix.gaoduanbao.ui.activity.FriendCricleActivity;
import com.zalrorix.gaoduanbao.ui.activity.UserInfoActivity;
import com.zalrorix.gaoduanbao.ui.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**我的主页的listview对应 的头部view
 * 
 * 
 *
 */
public class MyHomePageListHeadView extends LinearLayout {
	private View view;
	private Button findFriendBtn;
	private Button friendCricleBtn;
	private ImageView bgImg;
	private Handler mHandler = new Handler();
	private ImageView avatar;
	private String TAG;
	private Context context;
	/**
	 * Keys are URLs of bitmaps placed on a view, each mapped to true.
	 */
	private Map<String,Boolean> urlMap;
	public MyHomePageListHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// initView works from its argument; the context field and urlMap are set only after it
		// returns.
		this.initView(context);
		this.context = context;
		urlMap = new HashMap<String, Boolean>();
	}

	public MyHomePageListHeadView(Context context) {
		super(context);
		this.initView(context);
		this.context = context;
		urlMap = new HashMap<String, Boolean>();
	}
	
	private void initView(Context context){
		view = LayoutInflater.from(context).inflate(R.layout.my_home_page_list_headview, this,true);
		findFriendBtn = (Button)view.findViewById(R.id.find_friend_btn);
		friendCricleBtn = (Button)view.findViewById(R.id.friend_circle_btn);
		avatar = (ImageView)view.findViewById(R.id.avatar_img);
		bgImg = (ImageView)view.findViewById(R.id.cricle_main_bg_img);
		findFriendBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(),FindFriendActivity.class);
				getContext().startActivity(intent);
			}
		});
		friendCricleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(),FriendCricleActivity.class);
				getContext().startActivity(intent);
			}
		});
		
		avatar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(),UserInfoActivity.class);
				// The avatar opens the stored user's own profile, with the user id read from
				// SharedPreferencesUtil at tap time and loadInfoType 1.
				intent.putExtra("userIDStr", SharedPreferencesUtil.getUserId(getContext()));
				intent.putExtra("loadInfoType", 1);
				getContext().startActivity(intent);
			}
		});
	}

	public void goneView(){
	}
	
	public void initData(final MyHomePageListModel model,String TAG){
		// TAG is kept so recycleBitmaps can hand the loader the same key used for these loads.
		this.TAG = TAG;
		avatar.setImageResource(R.drawable.default_friend_head_icon);
		avatar.setTag(model.getIcon());
		AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, model.getIcon(), new AsyncTaskLoaderImage.BitmapImageCallback() {

			@Override
			public void onImageLoaded(final Bitmap bitmap, final String url) {
				if(bitmap != null){
					mHandler.post(new Runnable() {	
						@Override
						public void run() {
							// Drops results from an earlier initData: if the tag now holds a newer
							// URL, the bitmap is neither shown nor recorded.
							if(url.equals(avatar.getTag().toString())){
								urlMap.put(model.getIcon(), true);
								// The avatar shows the bitmap returned by BitmapUtil.toRoundCorner
								// rather than the raw one.
								avatar.setImageBitmap(BitmapUtil.toRoundCorner(bitmap, -1, -1));
							}
						}
					});
				}else{
					avatar.setImageResource(R.drawable.default_friend_head_icon);
				}
			}
		});
		
		bgImg.setImageResource(R.drawable.default_headview_bg);
		bgImg.setTag(model.getBackImg());
		AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, model.getBackImg(), new AsyncTaskLoaderImage.BitmapImageCallback() {
			@Override
			public void onImageLoaded(final Bitmap bitmap, final String url) {
				if(bitmap != null){
					mHandler.post(new Runnable() {						
						@Override
						public void run() {
							// Same stale-result check for the background, which shows the bitmap
							// unchanged.
							if(url.equals(bgImg.getTag().toString())){
								urlMap.put(model.getBackImg(), true);
								bgImg.setImageBitmap(bitmap);
							}
						}
					});
				}else{
					bgImg.setImageResource(R.drawable.default_headview_bg);
				}
			}
		});
	}
	public void recycleBitmaps(){
		AsyncTaskLoaderImage.getInstance(context).recycleBooleanBitmaps(TAG, urlMap);
	}
}
