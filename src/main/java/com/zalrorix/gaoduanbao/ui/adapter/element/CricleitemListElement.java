/*
 * Renders one post in a list: author name and icon, text, formatted date, up to two comments and
 * up to three pictures. The constructor inflates the layout, looks up the child views and attaches
 * every click listener once. updateView is then called per item and copies the model's fields into
 * instance fields that those listeners read at click time. Images load through the shared
 * AsyncTaskLoaderImage, and each result is posted back through mHandler and kept only if the
 * view's tag still names that URL. URLs shown successfully are collected in urlMap and handed to
 * the loader with the last TAG when the view is detached.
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
import com.zalrorix.gaoduanbao.service.model.MainWeiboModel;
import com.zalrorix.gaoduanbao.service.model.UserWeiboModel;
import com.zalrorix.gaoduanbao.service.model.WeiboCommentModel;
import com.zalrorix.gaoduanbao.ui.activity.FriendPageActivity;
import com.zalrorix.gaoduanbao.ui.activity.MyHomePageActivity;
import com.zalrorix.gaoduanbao.ui.activity.ShowPicActivity;
import com.zalrorix.gaoduanbao.ui.activity.TransmitCommentActivity;
import com.zalrorix.gaoduanbao.ui.activity.WeiboCommentActivity;
import com.zalrorix.gaoduanbao.ui.util.MyTimeUtil;
import com.zalrorix.gaoduanbao.ui.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CricleitemListElement extends LinearLayout implements ListElement {

    /**
     * Created when the view is constructed, so it posts to the Looper of the constructing thread;
     * every image result is applied through it.
     */
    private Handler mHandler = new Handler();
    private Context context;
    private ImageView icon;
    private TextView name;
    private TextView detail;
    private TextView date;
    private TextView weiboName1;
    private TextView weiboName2;
    private TextView comment1;
    private TextView comment2;
    private RelativeLayout commentLayout1;
    private RelativeLayout commentLayout2;
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private Button commentBtn;
    private Button transmitBtn;
    /**
     * weiboId, userId and isFollow are refreshed by every updateView call and read by the click
     * listeners, so a click uses the post bound at that moment.
     */
    private String weiboId;
    private String userId;
    private boolean isFollow;
    /**
     * URLs whose bitmaps were actually placed into a view; failed loads are never added. Handed to
     * recycleBooleanBitmaps on detach.
     */
    private Map<String, Boolean> urlMap;

    /**
     * The bound model; the comment and transmit listeners cast it to MainWeiboModel, which holds
     * because updateView only stores a MainWeiboModel here.
     */
    private UserWeiboModel userWeiboModel;

    /**
     * masterId and userId both come from getMasterId; masterId is compared with the stored user
     * id, and userName may be empty.
     */
    private String masterId;
    private String userName;
    /**
     * The last TAG passed to updateView, reused on detach so the loader gets the same TAG the
     * loads were made with.
     */
    private String TAG;

    public CricleitemListElement(Context context) {
        super(context);
        initView(context);
        // context is assigned after initView, which uses its parameter and getContext() instead;
        // updateView relies on this field.
        this.context = context;
        this.urlMap = new HashMap<String, Boolean>();
    }

    /**
     * Wires all listeners once per view. They hold no data of their own and read the fields set by
     * updateView, so updateView must run before any click is handled.
     */
    public void initView(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.cricle_item_list_element, this, true);
        initViews(view);

        // Comment and transmit open the same activity with the same extras; only submit_type
        // differs, 1 here and 2 for transmitBtn.
        commentBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TransmitCommentActivity.class);
                intent.putExtra("submit_type", 1);
                intent.putExtra("weibo_id", weiboId);
                intent.putExtra("weibo_comment", userWeiboModel.getPost());
                intent.putExtra("weibo_detail", userWeiboModel.getDetail());
                intent.putExtra("weibo_name", ((MainWeiboModel) userWeiboModel).getName());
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
                intent.putExtra("weibo_name", ((MainWeiboModel) userWeiboModel).getName());
                getContext().startActivity(intent);
            }
        });
        
        // Icon and name share the same logic: the signed-in user's own post opens
        // MyHomePageActivity with no extras, and any other author opens FriendPageActivity.
        icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (masterId.equals(SharedPreferencesUtil.getUserId(getContext()))) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), MyHomePageActivity.class);
                    getContext().startActivity(intent);

                } else {
                    Intent intent = new Intent(getContext(), FriendPageActivity.class);
                    intent.putExtra("userId", userId);
                    // Falls back to masterId as the display name when the model had no name,
                    // matching what updateView shows in the name view.
                    if (!TextUtils.isEmpty(userName)) {
                        intent.putExtra("userName", userName);
                    } else {
                        intent.putExtra("userName", masterId);
                    }
                    intent.putExtra("isFollow", isFollow);
                    getContext().startActivity(intent);
                }
            }
        });

        name.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (masterId.equals(SharedPreferencesUtil.getUserId(getContext()))) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), MyHomePageActivity.class);
                    getContext().startActivity(intent);

                } else {
                    Intent intent = new Intent(getContext(), FriendPageActivity.class);
                    intent.putExtra("userId", userId);
                    if (!TextUtils.isEmpty(userName)) {
                        intent.putExtra("userName", userName);
                    } else {
                        intent.putExtra("userName", masterId);
                    }
                    intent.putExtra("isFollow", isFollow);
                    getContext().startActivity(intent);
                }
            }
        });

        // Each picture opens the image at its own index. A slot is visible only when the list has
        // more entries than that index, so a hidden slot cannot be clicked.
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
        
        // Either visible comment row opens the full comment screen for the whole post, passing the
        // model itself as an extra.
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
     * Must run before the listeners are attached in initView, since every listener target is
     * looked up here.
     */
    public void initViews(View view) {
        name = (TextView) view.findViewById(R.id.weibo_name_text);
        detail = (TextView) view.findViewById(R.id.weibo_detail_text);
        date = (TextView) view.findViewById(R.id.weibo_date_text);
        weiboName1 = (TextView) view.findViewById(R.id.weibo_comment1_name_text);
        weiboName2 = (TextView) view.findViewById(R.id.weibo_comment2_name_text);
        comment1 = (TextView) view.findViewById(R.id.weibo_comment1_detail_text);
        comment2 = (TextView) view.findViewById(R.id.weibo_comment2_detail_text);
        icon = (ImageView) view.findViewById(R.id.weibo_icon_img);
        img1 = (ImageView) view.findViewById(R.id.weibo_pic1_img);
        img2 = (ImageView) view.findViewById(R.id.weibo_pic2_img);
        img3 = (ImageView) view.findViewById(R.id.weibo_pic3_img);
        commentBtn = (Button) view.findViewById(R.id.weibo_comment_btn);
        transmitBtn = (Button) view.findViewById(R.id.weibo_transmit_btn);
        commentLayout1 = (RelativeLayout) view.findViewById(R.id.weibo_comment1_layout);
        commentLayout2 = (RelativeLayout) view.findViewById(R.id.weibo_comment2_layout);
    }

    /**
     * Binds one MainWeiboModel; the cast fails for any other type. Fields for the listeners are
     * stored first, then the text views, comments, icon and pictures. Each of these is hidden or
     * reset before it is filled, so nothing from the previously bound post remains.
     */
    @Override
    public void updateView(Object object, String TAG) {
        this.TAG = TAG;
        final MainWeiboModel model = (MainWeiboModel) object;

        userWeiboModel = model;
        // Concatenating with an empty string turns the id into its text form for the intent extra.
        weiboId = model.getId() + "";
        userId = model.getMasterId();
        isFollow = model.isFollow();
        masterId = model.getMasterId();
        userName = model.getName();

        // A null or empty name shows the master id instead.
        if (!TextUtils.isEmpty(model.getName())) {
            name.setText(model.getName());
        } else {
            name.setText(model.getMasterId());
        }

        detail.setText(model.getDetail());

        date.setText(MyTimeUtil.getString(model.getDate()));
        // Both comment rows start hidden, so a post with fewer comments never shows rows left from
        // an earlier binding.
        commentLayout1.setVisibility(View.GONE);
        commentLayout2.setVisibility(View.GONE);
        final List<WeiboCommentModel> commentList = model.getCommentList();
        if (commentList != null) {
            // Only the first two comments are shown. With one comment only row 1 appears; with
            // three, rows 1 and 2 show entries 0 and 1 and entry 2 is ignored. The size > 1 branch
            // sets row 1 again with the same values.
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
       // The placeholder goes in first, then the tag is set to the URL being loaded. The callback
       // compares against this tag to drop results for a URL this view no longer shows.
       icon.setImageResource(R.drawable.default_cricle_head_icon);
       icon.setTag(model.getIcon());
       AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,model.getIcon(), new AsyncTaskLoaderImage.BitmapImageCallback() {
            @Override
            public void onImageLoaded(final Bitmap bitmap, final String url) {
                // A non-null bitmap is applied and recorded in urlMap; a null one restores the
                // placeholder.
                if (bitmap != null) {
                    mHandler.post(new Runnable() {
                        public void run() {
                            // If updateView has since bound another post, the tag holds the new
                            // URL and this stale bitmap is dropped without being recorded.
                            if (url.equals(icon.getTag().toString())) {
                                urlMap.put(model.getIcon(), true);
                                icon.setImageBitmap(bitmap);
                            }
                        }
                    });
                } else {
                    // Posted to the handler like the success path, with the same tag check.
                    mHandler.post(new Runnable() {
                        public void run() {
                            if (url.equals(icon.getTag().toString())) {
                                icon.setImageResource(R.drawable.default_cricle_head_icon);
                            }
                        }
                    });
                }
            }
        });
       
        // Same pattern as the comments: all three slots start hidden, and the placeholder
        // default_75_57 shows until the slot's bitmap arrives.
        img1.setVisibility(View.GONE);
        img2.setVisibility(View.GONE);
        img3.setVisibility(View.GONE);
        final List<String> imgList = model.getImages();
        // A null image list leaves all three slots hidden. With two images, img1 and img2 are
        // shown and img3 stays gone.
        if (imgList != null) {
            if (imgList.size() > 0) {
                img1.setVisibility(View.VISIBLE);
                img1.setImageResource(R.drawable.default_75_57);
                img1.setTag(imgList.get(0));
                AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,imgList.get(0), new AsyncTaskLoaderImage.BitmapImageCallback() {
                    @Override
                    public void onImageLoaded(final Bitmap bitmap, final String url) {
                        if (bitmap != null) {
                            mHandler.post(new Runnable() {
                                public void run() {
                                    if (url.equals(img1.getTag().toString())) {
                                        // The URL is recorded only when the bitmap is actually
                                        // displayed, so urlMap lists just the images this view has
                                        // shown.
                                        urlMap.put(imgList.get(0), true);
                                        img1.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        } else {
                            mHandler.post(new Runnable() {
                                public void run() {
                                    // A failed load resets the slot to the placeholder, again only
                                    // if it still shows this URL.
                                    if (url.equals(img1.getTag().toString())) {
                                        img1.setImageResource(R.drawable.default_75_57);
                                    }
                                }
                            });
                        }
                    }
                });
            }

            // Second slot, same steps as the first with index 1.
            if (imgList.size() > 1) {
                img2.setVisibility(View.VISIBLE);
                img2.setImageResource(R.drawable.default_75_57);
                img2.setTag(imgList.get(1));
                AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,imgList.get(1), new AsyncTaskLoaderImage.BitmapImageCallback() {
                    @Override
                    public void onImageLoaded(final Bitmap bitmap, final String url) {
                        if (bitmap != null) {
                            mHandler.post(new Runnable() {
                                public void run() {
                                    if (url.equals(img2.getTag().toString())) {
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

            // Third slot, index 2; any images beyond the third are not shown.
            if (imgList.size() > 2) {
                img3.setVisibility(View.VISIBLE);
                img3.setImageResource(R.drawable.default_75_57);
                img3.setTag(imgList.get(2));
                AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,imgList.get(2), new AsyncTaskLoaderImage.BitmapImageCallback() {
                    @Override
                    public void onImageLoaded(final Bitmap bitmap, final String url) {
                        if (bitmap != null) {
                            mHandler.post(new Runnable() {
                                public void run() {
                                    if (url.equals(img3.getTag().toString())) {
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
     * When the view leaves the window, the loader receives this view's TAG and the URLs it
     * displayed, via recycleBooleanBitmaps.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AsyncTaskLoaderImage.getInstance(context).recycleBooleanBitmaps(TAG,urlMap);
    }
}
