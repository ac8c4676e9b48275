/*
 * Inflates a header with two toggle buttons, an avatar and a background image, and fills the two
 * images from a CricleMainListModel through the shared AsyncTaskLoaderImage. Clicking either
 * button reports 1 or 2 to an optional listener and then leaves only the clicked button selected.
 * Clicking the avatar opens MyHomePageActivity. Each image view's tag holds the URL it last
 * requested, so a callback for an older URL is dropped. initData should run before recycleBitmaps,
 * since it stores the TAG that recycleBitmaps passes to the loader along with the URLs whose
 * bitmaps were shown.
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
import com.zalrorix.gaoduanbao.service.model.CricleMainListModel;
import com.zalrorix.gaoduanbao.ui.activity.MyHomePageActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 圈子列表主view的头部view
 *
 */
public class NewCricleListHeadView extends LinearLayout {
    
    /**
     * Loader group key stored by initData and reused by recycleBitmaps; it stays null until
     * initData runs.
     */
    private String TAG;

    private View view;
    
    private ImageView avatar; //头像
    
    //顶部背景的图片
    private ImageView bgImg;
    
    private Button hotBut;
    
    private Button attentionBut;
    
    /**
     * Handler() binds to the looper of the thread that builds the view, so loader callbacks post
     * here to touch the image views on that thread.
     */
    private Handler mHandler = new Handler();
    
    private Context context;
    
    /**
     * Only URLs whose bitmap was actually placed on screen are added, and each value is true.
     */
    private Map<String, Boolean> urlMap; //用于存储bitmap的url，然后在退出activity的时候对bitmap进行回收操作
    
    /**
     * May be null, in which case button clicks only change the selection.
     */
    private ChangeButListener butListener;

    public NewCricleListHeadView(Context context) {
        super(context);
        initView(context);
        this.context = context;
        urlMap = new HashMap<String, Boolean>();
    }
    
    public NewCricleListHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        this.context = context;
        urlMap = new HashMap<String, Boolean>();
    }
    
    /**
     * 初始化view
     */
    private void initView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.new_cricle_list_headview, this, true);
        hotBut = (Button) view.findViewById(R.id.hot_btn);
        attentionBut = (Button) view.findViewById(R.id.attention_btn);
        avatar = (ImageView) view.findViewById(R.id.avatar_img);
        bgImg = (ImageView) view.findViewById(R.id.cricle_main_bg_img);
        // The hot button starts selected, which matches choice 1 before any click.
        hotBut.setSelected(true); //默认是选中的状态
        hotBut.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(butListener != null){
                    // The listener runs before updateBtn, so during the call the buttons still
                    // show the previous selection.
                    butListener.choiceBut(1);
                }
                updateBtn(v);
            }
        });
        attentionBut.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(butListener != null){
                    butListener.choiceBut(2);
                }
                updateBtn(v);
            }
        });
        
        avatar.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), MyHomePageActivity.class);
                getContext().startActivity(intent);
            }
        });
    }
    
    /**
     * 更新热点和关注按钮的状态
     * @param v
     */
    private void updateBtn(View v){
        // Clearing both and then selecting v keeps exactly one of the two buttons selected.
        hotBut.setSelected(false);
        attentionBut.setSelected(false);
        v.setSelected(true);
    }
    
    /**
     * 初始化view的上的数据
     */
    public void initData(final CricleMainListModel model, final String TAG) {
        this.TAG = TAG;
        //头像
        avatar.setImageResource(R.drawable.default_friend_head_icon);
        // The tag records the URL being requested so the callback can tell whether it is still
        // current.
        avatar.setTag(model.getIcon());
        AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,
                model.getIcon(), new AsyncTaskLoaderImage.BitmapImageCallback() {
                    @Override
                    public void onImageLoaded(final Bitmap bitmap, final String url) {
                        if (bitmap != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Example: initData runs with icon A and then with icon B
                                    // before A arrives; the tag is now B, so A's callback fails
                                    // this test and neither shows A nor records it.
                                    if (url.equals(avatar.getTag()
                                            .toString())) {
                                        urlMap.put(model.getIcon(), true);
                                        // Only the avatar goes through BitmapUtil.toRoundCorner;
                                        // the background bitmap is shown unchanged.
                                        avatar.setImageBitmap(BitmapUtil
                                                .toRoundCorner(bitmap, -1, -1));
                                    }
                                }
                            });
                        } else {
                            // A null bitmap puts the default icon back instead of leaving the view
                            // empty.
                            avatar.setImageResource(R.drawable.default_friend_head_icon);
                        }
                    }
                });
        
        //顶部的背景图片
        bgImg.setImageResource(R.drawable.default_headview_bg);
        bgImg.setTag(model.getBackImg());
        AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,
                model.getBackImg(), new AsyncTaskLoaderImage.BitmapImageCallback() {
                    @Override
                    public void onImageLoaded(final Bitmap bitmap, final String url) {
                        if (bitmap != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (url.equals(bgImg.getTag().toString())) {
                                    	urlMap.put(model.getBackImg(), true);
                                        bgImg.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        } else {
                        	bgImg.setImageResource(R.drawable.default_headview_bg);
                        }
                    }
                });
    }

    public void goneView() {
    }
    
    /**
     * 回收bitmap
     */
    public void recycleBitmaps(){
    	// Nothing in this class calls this, so the owner must call it; before initData, TAG is
    	// null.
    	AsyncTaskLoaderImage.getInstance(context).recycleBooleanBitmaps(TAG, urlMap);
    }
    
    /**
     * 设置监听事件
     * @param listener
     */
    public void setChangeButListener(ChangeButListener listener){
    	// Only one listener is kept, and a new call replaces the previous one.
    	this.butListener = listener;
    }
    
    /**
     * 切换按钮监听
     *
     */
    public interface ChangeButListener{
    	/**
    	 * Receives 1 from the hot button and 2 from the attention button.
    	 */
    	public abstract void choiceBut(int but);
    }
}
