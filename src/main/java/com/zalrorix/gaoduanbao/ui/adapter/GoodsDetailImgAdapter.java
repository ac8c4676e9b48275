package com.zalrorix.gaoduanbao.ui.adapter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The image pager of the goods detail: GoodsDetailImageAdapter's zoomable pages over the goods'
 * image urls.
 */
public class GoodsDetailImgAdapter extends GoodsDetailImageAdapter {

	public GoodsDetailImgAdapter(String TAG, Activity activity) {
		super(TAG, activity);
	}

	public void setUrlList(List<String> urls) {
		// The urls are copied, so later changes to the caller's list don't reach the pager.
		setData(new ArrayList<String>(urls));
	}

	/**
	 * Marks the page now shown: the pages are put back to their fitted size, so a page zoomed and
	 * swiped away is not left zoomed.
	 */
	public void setIndex(int index) {
		reset();
	}

	/**
	 * Frees the loaded images.
	 */
	public void clear() {
		gc();
	}
}
