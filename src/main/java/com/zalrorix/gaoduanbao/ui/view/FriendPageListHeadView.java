/*
 * Header for a friend's home-page list: an avatar, a background image and a follow/unfollow
 * button. initData stores the friend's id and name, shows placeholder images and starts async
 * loads for both images under the caller's TAG; loaded bitmaps reach the views on the main thread
 * through mHandler. Each URL that gets displayed is recorded in urlMap, and recycleBitmaps passes
 * that map with the same TAG back to the loader, so it should be called only after initData. The
 * relation button only forwards to RelationListener, and updateAttentionViews sets its label.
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
import com.zalrorix.gaoduanbao.ui.activity.UserInfoActivity;

import java.util.HashMap;
import java.util.Map;

/**朋友的主页的listview对应 的头部view
 * 
 * 
 *
 */
public class FriendPageListHeadView extends LinearLayout {
	private View view;
	private Button relationBtn;
	private ImageView bgImg;
	private Handler mHandler = new Handler();
	private ImageView avatar;
	private String TAG;
	private Context context;
	/**
	 * URLs whose bitmaps were put on a view, each mapped to true; recycleBitmaps hands this to the
	 * loader.
	 */
	private Map<String,Boolean> urlMap;
	private RelationListener relationListener;
	private String userId;
	private String userName;
	
	public FriendPageListHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// initView works from its argument; the context field and urlMap are assigned only after
		// it returns.
		this.initView(context);
		this.context = context;
		urlMap = new HashMap<String, Boolean>();
	}

	public FriendPageListHeadView(Context context) {
		super(context);
		this.initView(context);
		this.context = context;
		urlMap = new HashMap<String, Boolean>();
	}
	
	private void initView(Context context){
		view = LayoutInflater.from(context).inflate(R.layout.friend_page_list_headview, this,true);
		relationBtn = (Button)view.findViewById(R.id.friend_relation_btn);
		avatar = (ImageView)view.findViewById(R.id.avatar_img);
		bgImg = (ImageView)view.findViewById(R.id.cricle_main_bg_img);
		relationBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(relationListener != null){
					relationListener.doRelation();
				}
			}
		});
		
		avatar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// userId and userName are read when tapped, so they hold whatever the last
				// initData set.
				Intent intent = new Intent(getContext(),UserInfoActivity.class);
				intent.putExtra("userIDStr", userId);
				intent.putExtra("loadInfoType", 2);
				intent.putExtra("friendNameTitle", userName);
				getContext().startActivity(intent);
			}
		});
	}

	public void initData(final MyHomePageListModel model,String TAG,String userId,String userName){
		this.TAG = TAG;
		this.userId = userId;
		this.userName = userName;
		avatar.setImageResource(R.drawable.default_friend_head_icon);
		// The tag holds the URL of the latest request, so a callback for an older URL can be
		// recognised and dropped.
		avatar.setTag(model.getIcon());
		AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, model.getIcon(), new AsyncTaskLoaderImage.BitmapImageCallback() {

			@Override
			public void onImageLoaded(final Bitmap bitmap, final String url) {
				if(bitmap != null){
					mHandler.post(new Runnable() {	
						@Override
						public void run() {
							// Example: initData runs with icon A, then with icon B; when A's
							// bitmap arrives the tag is B, so A is ignored and only B is shown and
							// recorded.
							if(url.equals(avatar.getTag().toString())){
								urlMap.put(model.getIcon(), true);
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
	
	public void updateAttentionViews(boolean isFollowType){
		// True means the friend is already followed, so the button offers to cancel.
		if(isFollowType){//关注
			relationBtn.setText(context.getString(R.string.cricle_cancel_attention_friend_text));
		}else{//没关注
			relationBtn.setText(context.getString(R.string.cricle_friend_cricle_attention));
		}
	}
	
	public void setRelationListener(RelationListener relationListener) {
		this.relationListener = relationListener;
	}

	public interface RelationListener{
		void doRelation();
	}
	
	public void recycleBitmaps(){
		AsyncTaskLoaderImage.getInstance(context).recycleBooleanBitmaps(TAG, urlMap);
	}
}
