/*
 * Shows one forwarded post as a row in a feed list. The constructor inflates the layout once and
 * attaches click handlers that open the comment, forward, profile, picture and comment-list
 * screens. updateView fills the row from a MainWeiboModel each time the row is bound, and stores
 * the fields that those handlers later read, so it must run before any click. Avatar and picture
 * bitmaps load through AsyncTaskLoaderImage, and each ImageView's tag holds the URL it currently
 * expects, so a late result meant for an earlier binding is dropped. URLs whose bitmaps were shown
 * are collected in urlMap and passed to the loader, with TAG, when the view leaves the window.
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

/**
 * 大厅转播item
 */
public class ForwardedCricleitemListElement extends LinearLayout implements
        ListElement {

    private TextView name;          // 第一名称
    private TextView post;          // 转播评论内容
    private TextView detail;        // 微博内容
    private TextView date;          // 转播时间
    private TextView weiboName1;    // 第一条评论名称
    private TextView weiboName2;    // 第二条评论名称
    private TextView comment1;      // 第一条评论
    private TextView comment2;      // 第二条评论

    private ImageView icon;         // 头像
    private ImageView img1;         // 转播图片一
    private ImageView img2;         // 转播图片二
    private ImageView img3;         // 转播图片三

    private Button commentBtn;            // 评论
    private Button transmitBtn;           // 转播

    private RelativeLayout commentLayout1;
    private RelativeLayout commentLayout2;

    /**
     * Created on the thread that builds the view, which binds it to that thread's Looper. Image
     * callbacks post through it so ImageViews are only touched on that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * The model from the last updateView call. Click handlers read it and cast it back to
     * MainWeiboModel.
     */
    private UserWeiboModel userWeiboModel; // 数据载体Model

    /**
     * Text form of the model id, built in updateView and sent as "weibo_id" by both buttons.
     */
    private String weiboId; // 本条微博id

    private String masterId; // 本条微博发布者
    /**
     * Set to the same master id as masterId; it is the "userId" extra for FriendPageActivity.
     */
    private String userId;
    /**
     * Follow state and display name of the publisher, copied from the model so the profile
     * handlers can pass them on.
     */
    private boolean isFollow;
    private String userName;

    private Context context;

    /**
     * Group key handed to every loadAsync call in updateView, kept so onDetachedFromWindow can
     * pass the same key back to the loader.
     */
    private String TAG;

    /**
     * Maps image URL to true for each bitmap actually set on one of this row's ImageViews. Entries
     * build up over every binding made during this view's life.
     */
    private Map<String, Boolean> urlMap;

    /**
     * initView runs before context and urlMap are assigned. That works because initView only
     * inflates and attaches listeners, and the listeners call getContext() when clicked rather
     * than reading the field.
     */
    public ForwardedCricleitemListElement(Context context) {
        super(context);
        initView(context);
        this.context = context;
        urlMap = new HashMap<String, Boolean>();
    }

    /**
     * Inflating with this as the root attaches the layout's children directly to this
     * LinearLayout. initViews must run before any setOnClickListener call, since it is what
     * assigns the view fields.
     */
    @Override
    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.forwarded_cricle_item_list_element, this);

        initViews(view);

        commentBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 评论
                Intent intent = new Intent(getContext(),
                        TransmitCommentActivity.class);
                // Both buttons open TransmitCommentActivity with the same extras, and only
                // submit_type differs: 1 for comment here and 2 for forward below.
                intent.putExtra("submit_type", 1);
                intent.putExtra("weibo_id", weiboId);
                intent.putExtra("weibo_comment", userWeiboModel.getPost());
                intent
                        .putExtra("weibo_detail", userWeiboModel.getDetail());
                // The cast holds because updateView only ever stores a MainWeiboModel.
                intent.putExtra("weibo_name",
                        ((MainWeiboModel) userWeiboModel).getName());
                getContext().startActivity(intent);
            }

        });

        transmitBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 转播
                Intent intent = new Intent(getContext(),
                        TransmitCommentActivity.class);
                intent.putExtra("submit_type", 2);
                intent.putExtra("weibo_id", weiboId);
                intent.putExtra("weibo_comment", userWeiboModel.getPost());
                intent
                        .putExtra("weibo_detail", userWeiboModel.getDetail());
                intent.putExtra("weibo_name",
                        ((MainWeiboModel) userWeiboModel).getName());
                getContext().startActivity(intent);

            }
        });
        icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The publisher id is compared with the signed-in user's id from
                // SharedPreferencesUtil. masterId is set in updateView, so the row must be bound
                // first.
                String myId = SharedPreferencesUtil
                        .getUserId(getContext());
                if (masterId.equals(myId)) {// 自己

                    // The user's own post leads to MyHomePageActivity with no extras.
                    Intent intent = new Intent();
                    intent.setClass(getContext(),
                            MyHomePageActivity.class);
                    getContext().startActivity(intent);
                } else {

                    Intent intent = new Intent(getContext(),
                            FriendPageActivity.class);
                    intent.putExtra("userId", userId);
                    // When the publisher has no name, the id is sent in its place, matching the
                    // label that updateView puts on the name view.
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
        // Same logic as the avatar handler, so a tap on the name or the picture leads to the same
        // page; change both together.
        name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String myId = SharedPreferencesUtil
                        .getUserId(getContext());
                if (masterId.equals(myId)) {// 自己

                    Intent intent = new Intent();
                    intent.setClass(getContext(),
                            MyHomePageActivity.class);
                    getContext().startActivity(intent);
                } else {

                    Intent intent = new Intent(getContext(),
                            FriendPageActivity.class);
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
        
        // Each picture view opens the URL at its own index, 0 to 2. updateView only makes imgN
        // visible when the list has at least N entries, so a visible picture has its entry.
        img1.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),
                        ShowPicActivity.class);
                intent.putExtra("show_pic",
                        userWeiboModel.getImages().get(0));
                getContext().startActivity(intent);
                
            }
        });
        
        img2.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),
                        ShowPicActivity.class);
                intent.putExtra("show_pic",
                        userWeiboModel.getImages().get(1));
                getContext().startActivity(intent);
                
            }
        });
        
        img3.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),
                        ShowPicActivity.class);
                intent.putExtra("show_pic",
                        userWeiboModel.getImages().get(2));
                getContext().startActivity(intent);
                
            }
        });
        
        // Both comment previews open the full comment screen with the whole post model, not the
        // single comment that was tapped.
        commentLayout1.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),
                        WeiboCommentActivity.class);
                intent.putExtra("weibo_model",
                        userWeiboModel);
                getContext().startActivity(intent);
                
            }
        });
        
        commentLayout2.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),
                        WeiboCommentActivity.class);
                intent.putExtra("weibo_model",
                        userWeiboModel);
                getContext().startActivity(intent);
                
            }
        });
    }

    // 初始化view
    public void initViews(View view) {

        // These ids come from forwarded_cricle_item_list_element. Every field found here is used
        // by updateView or by a listener.
        name = (TextView) view.findViewById(R.id.weibo_name_text);
        post = (TextView) view.findViewById(R.id.weibo_post_text);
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

    @Override
    public void updateView(Object object, String TAG) {
        // Stored for onDetachedFromWindow, which releases this row's bitmaps under the same key.
        this.TAG = TAG;
        // Any other model type fails here with a ClassCastException.
        final MainWeiboModel model = (MainWeiboModel) object;

        userWeiboModel = model;

        // weibo id
        weiboId = new StringBuilder().append(model.getId()).toString();

        // userId and masterId both take the master id: one is sent as an extra, the other is
        // compared with the signed-in id.
        userId = model.getMasterId();
        isFollow = model.isFollow();

        // 发布者
        masterId = model.getMasterId();
        userName = model.getName();
        
        // An empty or null name falls back to the master id, so the label is never left blank by
        // this branch.
        if (!TextUtils.isEmpty(model.getName())) {
            name.setText(model.getName());
        } else {
            name.setText(model.getMasterId());
        }

        
        // Empty or null detail is set to "" so a reused row does not keep the previous post's
        // text.
        if (TextUtils.isEmpty(model.getDetail())) {
            detail.setText("");
        } else {
            detail.setText(model.getDetail());
        }
        
        // 转播微博
        post.setText(model.getPost());
        // 时间
        date.setText(MyTimeUtil.getString(model.getDate()));
        
        // Both previews are hidden first so a recycled row that showed comments before does not
        // keep them. Sizes map as 0 → none shown, 1 → first only, 2 or more → first two, and later
        // comments are not shown.
        commentLayout1.setVisibility(View.GONE);
        commentLayout2.setVisibility(View.GONE);

        List<WeiboCommentModel> commentList = model.getCommentList();
        if (commentList != null) {
            if (commentList.size() > 0) {
                commentLayout1.setVisibility(View.VISIBLE);
                weiboName1.setText(commentList.get(0).getName()
                        + context.getString(R.string.cricle_comment_sign));
                comment1.setText(commentList.get(0).getDetail());
            }
            if (commentList.size() > 1) {
                // When there are at least two comments this block sets the first row again with
                // the same values as the block above, then fills the second.
                commentLayout1.setVisibility(View.VISIBLE);
                commentLayout2.setVisibility(View.VISIBLE);
                weiboName1.setText(commentList.get(0).getName()
                        + context.getString(R.string.cricle_comment_sign));
                weiboName2.setText(commentList.get(1).getName()
                        + context.getString(R.string.cricle_comment_sign));
                comment1.setText(commentList.get(0).getDetail());
                comment2.setText(commentList.get(1).getDetail());
            }
        }

        // The default avatar is shown at once so a recycled row does not flash the previous
        // avatar. The tag set next records which URL this binding expects.
        icon.setImageResource(R.drawable.default_cricle_head_icon);

        // 头像
        icon.setTag(model.getIcon());

        // The callback can arrive after the row has been rebound to another post, so the result is
        // only applied if the URL still matches the tag.
        AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,
                model.getIcon(), new AsyncTaskLoaderImage.BitmapImageCallback() {

                    @Override
                    public void onImageLoaded(final Bitmap bitmap, final String url) {
                        // A null bitmap means the load failed. The avatar goes back to the
                        // default, still only if the tag matches.
                        if (bitmap != null) {
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    // If the row was rebound meanwhile, the tag holds the new URL,
                                    // so this result is dropped and is not recorded in urlMap.
                                    if (url.equals(icon.getTag().toString())) {
                                        // 添加到MAP中管理
                                        urlMap.put(model.getIcon(), true);
                                        icon.setImageBitmap(bitmap);
                                    }
                                }

                            });
                        } else {
                            // 加载图片失败，将原头像重置，防止图片重用
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (url.equals(icon.getTag().toString())) {
                                        icon.setImageResource(R.drawable.default_cricle_head_icon);
                                    }
                                }

                            });
                        }
                    }
                });
        
        // All three are hidden first, then shown by count. For example, two URLs give img1 and
        // img2 visible and img3 gone, and only the first three URLs are ever shown.
        img1.setVisibility(View.GONE);
        img2.setVisibility(View.GONE);
        img3.setVisibility(View.GONE);

        // Declared final so the anonymous callbacks below can read it when they record the loaded
        // URL.
        final List<String> imgList = model.getImages();

        if (imgList != null) {
            if (imgList.size() > 0) {
                img1.setVisibility(View.VISIBLE);
                // Each picture gets a placeholder and its URL tag before loading starts, the same
                // pattern used for the avatar.
                img1.setImageResource(R.drawable.default_75_57);
                // 大图
                img1.setTag(imgList.get(0));

                AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,
                        imgList.get(0),
                        new AsyncTaskLoaderImage.BitmapImageCallback() {

                            @Override
                            public void onImageLoaded(final Bitmap bitmap, final String url) {
                                if (bitmap != null) {
                                    mHandler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            // Checks that the first picture's tag still names this
                                            // URL before showing it and recording it in urlMap.
                                            if (url.equals(img1.getTag().toString())) {
                                                // 添加到MAP中管理
                                                urlMap.put(imgList.get(0), true);
                                                img1.setImageBitmap(bitmap);
                                            }
                                        }

                                    });
                                } else {
                                    // 加载图片失败，将原图片重置，防止图片重用
                                    mHandler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            // On failure the placeholder is restored only if the
                                            // view still expects this URL, so a newer binding's
                                            // picture is not overwritten.
                                            if (url.equals(img1.getTag().toString())) {
                                                img1.setImageResource(R.drawable.default_75_57);
                                            }
                                        }

                                    });
                                }
                            }
                        });
            }

            // Second picture, handled the same way as the first, with index 1 for the URL, tag and
            // map entry.
            if (imgList.size() > 1) {
                img2.setVisibility(View.VISIBLE);
                img2.setImageResource(R.drawable.default_75_57);
                // 大图
                img2.setTag(imgList.get(1));

                AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,
                        imgList.get(1),
                        new AsyncTaskLoaderImage.BitmapImageCallback() {

                            @Override
                            public void onImageLoaded(final Bitmap bitmap, final String url) {
                                if (bitmap != null) {
                                    mHandler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            // Same stale-result check for the second picture.
                                            if (url.equals(img2.getTag().toString())) {
                                                // 添加到MAP中管理
                                                urlMap.put(imgList.get(1), true);
                                                img2.setImageBitmap(bitmap);
                                            }
                                        }

                                    });
                                } else {
                                    // 加载图片失败，将原图片重置，防止图片重用
                                    mHandler.post(new Runnable() {

                                        @Override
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

            // Third picture, index 2. It is the last slot, so extra URLs in the list are ignored.
            if (imgList.size() > 2) {
                img3.setVisibility(View.VISIBLE);
                img3.setImageResource(R.drawable.default_75_57);
                // 大图
                img3.setTag(imgList.get(2));

                AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,
                        imgList.get(2),
                        new AsyncTaskLoaderImage.BitmapImageCallback() {

                            @Override
                            public void onImageLoaded(final Bitmap bitmap, final String url) {
                                if (bitmap != null) {
                                    mHandler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            // Same stale-result check for the third picture.
                                            if (url.equals(img3.getTag().toString())) {
                                                // 添加到MAP中管理
                                                urlMap.put(imgList.get(2), true);
                                                img3.setImageBitmap(bitmap);
                                            }
                                        }

                                    });
                                } else {
                                    // 加载图片失败，将原图片重置，防止图片重用
                                    mHandler.post(new Runnable() {

                                        @Override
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

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Hands the loader the same TAG used in updateView, plus every URL recorded as shown, so
        // it can act on the bitmaps this row displayed.
        AsyncTaskLoaderImage.getInstance(context).recycleBooleanBitmaps(TAG, urlMap);
    }

}
