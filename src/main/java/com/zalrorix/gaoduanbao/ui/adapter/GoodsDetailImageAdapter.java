/*
 * Pager adapter that shows one zoomable PhotoView per image URL. instantiateItem creates a view,
 * tags it with its URL, adds it full-size to the container, starts the load through UpdateImgUtil
 * and records the view in table under its position. destroyItem only detaches the view, so table
 * keeps it until gc; reset forces a reset on every view still recorded. gc recycles the loader's
 * bitmaps and nulls imgUtil and table, after which instantiateItem and reset throw
 * NullPointerException.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zalrorix.gaoduanbao.ui.util.UpdateImgUtil;
import com.zalrorix.gaoduanbao.ui.widget.gestimgs.PhotoView;

import java.util.ArrayList;
import java.util.Hashtable;

public class GoodsDetailImageAdapter extends PagerAdapter {

    private UpdateImgUtil imgUtil = null;
    private ArrayList<String> urls = new ArrayList<String>();
    private Hashtable<Integer, PhotoView> table = new Hashtable<Integer, PhotoView>();

    /**
     * 图片画廊适配器构造函数
     * 
     * @param TAG
     *            图片加载标签
     * @param context
     *            上下文
     */
    public GoodsDetailImageAdapter(String TAG, Context context) {
        imgUtil = new UpdateImgUtil(TAG, context);
    }

    public void setData(ArrayList<String> urls) {
        // Keeps the caller's list by reference, and no notifyDataSetChanged is issued here.
        this.urls = urls;
    }

    public void reset() {
        // Every stored position is checked, whatever positions were instantiated.
        for (PhotoView p : table.values()) {
            if (p != null) p.guiqian_forceReset();
        }
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return arg0 == (arg1);
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(imgUtil.getContext());
        String url = urls.get(position);
        photoView.setTag(url);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imgUtil.updateImage(url, photoView);
        // A position instantiated again after destroyItem replaces the earlier view stored for
        // that position.
        table.put(position, photoView);
        return photoView;
    }

    public String getUrl(int position) {
        return urls.get(position);
    }

    public void gc() {
        imgUtil.recycleBitmaps();
        table.clear();
        table = null;
        imgUtil = null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
