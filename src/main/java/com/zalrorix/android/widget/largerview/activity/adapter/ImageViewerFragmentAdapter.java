package com.zalrorix.android.widget.largerview.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.zalrorix.android.model.RichImageModel;
import com.zalrorix.android.widget.largerview.fragment.ImageViewerFragment;

import java.util.List;

/**
 * The image viewer's pages, one ImageViewerFragment per image. getItem gives the same fragment for
 * a position each time, so the viewer can reach the page it shows; a new list makes new pages.
 */
public class ImageViewerFragmentAdapter extends FragmentStatePagerAdapter {

	private List<RichImageModel> imageUrlList;
	/**
	 * Pages are kept by position so that getItem returns the same fragment each time.
	 */
	private final SparseArray<ImageViewerFragment> fragments = new SparseArray<ImageViewerFragment>();

	public ImageViewerFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setImageUrlList(List<RichImageModel> imageUrlList) {
		this.imageUrlList = imageUrlList;
		// The kept pages belong to the old list's images, so they are dropped together with it.
		fragments.clear();
	}

	@Override
	public Fragment getItem(int position) {
		ImageViewerFragment fragment = fragments.get(position);
		if (fragment == null) {
			fragment = ImageViewerFragment.newInstance(imageUrlList.get(position));
			fragments.put(position, fragment);
		}
		return fragment;
	}

	@Override
	public int getCount() {
		// Before any list is set, the pager is empty.
		return imageUrlList == null ? 0 : imageUrlList.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE for every page makes notifyDataSetChanged rebuild all pages, so a new list
		// shows its own images.
		return POSITION_NONE;
	}
}
