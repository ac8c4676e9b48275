/*
 * Shows one banner page for a goods item: its name, a position label and an image that loads in
 * the background and fades in. The item, its zero-based index and the page count travel in the
 * arguments set by newInstance and are read back in onCreate, before initViews and
 * initWidgetActions fill the views. Tapping the image opens DetailActivity for the item, and
 * onDestroy recycles the bitmap the loader cached for its URL.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.Channel;
import com.zalrorix.gaoduanbao.service.model.GoodsCategoryModel;
import com.zalrorix.gaoduanbao.service.model.GoodsModel;
import com.zalrorix.gaoduanbao.ui.activity.DetailActivity;

public class ProductPagesHeadFragment extends BaseRaindrop3Fragment {
    public static final String INTENT = "intent";

    private ImageView imageView;
    private TextView title;
    private GoodsModel headModel;
    private Handler mHandler = new Handler();
    private TextView indexView;
    private int index;
    private int size;

    /**
     * Data goes into the arguments rather than fields, so a page rebuilt by the fragment manager
     * gets the same item; putSerializable requires the model to be Serializable.
     */
    public static ProductPagesHeadFragment newInstance(GoodsModel goodsModel, int index, int size) {
        ProductPagesHeadFragment fragment = new ProductPagesHeadFragment();

        Bundle args = new Bundle();
        args.putSerializable(INTENT, goodsModel);
        args.putInt("index", index);
        args.putInt("size", size);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present, as set by newInstance; they are read here so
        // initWidgetActions can use them.
        index = this.getArguments().getInt("index");
        size = this.getArguments().getInt("size");
        headModel = (GoodsModel) getArguments().getSerializable(INTENT);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_head_fragment, container, false);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        title = (TextView) view.findViewById(R.id.title);
        indexView = (TextView) view.findViewById(R.id.page_index);
        return view;
    }

    @Override
    protected void initWidgetActions() {
        title.setText(headModel.getName());
        String imgUrl = headModel.getImage();
        // Shows the one-based position, e.g. index 0 with size 5 reads "1/5".
        indexView.setText(new StringBuilder(String.valueOf(index + 1)).append("/").append(size).toString());
        // The placeholder is set first, so it stays when the URL is null or empty or the load
        // fails.
        imageView.setImageResource(R.drawable.default_640x300);
        if (null != imgUrl && !imgUrl.equals("")) {
            AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, imgUrl, imageView,
                    new AsyncTaskLoaderImage.BitmapImageCallback() {

                        @Override
                        public void onImageLoaded(final Bitmap bitmap, String url) {

                            // The callback may come on another thread, so the view update is
                            // posted to mHandler, which is bound to the thread that created this
                            // fragment.
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        // If the fragment has been detached by then, the bitmap is
                                        // not shown and is recycled at once; a null or recycled
                                        // bitmap falls back to the placeholder.
                                        if (getActivity() != null) {
                                            // Two-layer drawable that fades from the ColorDrawable
                                            // layer to the bitmap over 200 ms.
                                            TransitionDrawable td = new TransitionDrawable(
                                                    new Drawable[] {
                                                            new ColorDrawable(
                                                                    android.R.color.transparent),
                                                            new BitmapDrawable(
                                                                    context.getResources(),
                                                                    bitmap) });
                                            imageView.setImageDrawable(td);
                                            td.startTransition(200);
                                        } else {
                                            bitmap.recycle();
                                        }
                                    } else {
                                        imageView
                                                .setImageResource(R.drawable.default_640x300);
                                    }
                                }
                            });

                        }
                    });
        }
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickItem();
            }
        });

        // Returning false leaves the touch unconsumed, so the click listener above still fires.
        imageView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

    }

    @Override
    public void onDestroy() {
        // Releases the loader's bitmap for this URL under the same TAG used to load it; a null or
        // empty URL was never loaded, so it is skipped.
        String imgUrl = headModel.getImage();
        if (null != imgUrl && !imgUrl.equals("")) {
            AsyncTaskLoaderImage.getInstance(context).recycleBitmap(TAG, imgUrl);
        }
        super.onDestroy();
    }

    /**
     * Same launch as a row tap in the category list: a category from the item's id and name with
     * an empty image, style id 30001 and a channel with detail template 31001.
     */
    private void onClickItem() {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("style_id", 30001);
        GoodsCategoryModel goodsModel = new GoodsCategoryModel();
        goodsModel.setCategoryId(headModel.getId());
        goodsModel.setCategoryName(headModel.getName());
        goodsModel.setImage("");
        Channel channel = new Channel();
        channel.setDetailTemplateId(31001);
        intent.putExtra("GOODSLIST", goodsModel);
        intent.putExtra("channel", channel);
        startActivity(intent);
    }
}
