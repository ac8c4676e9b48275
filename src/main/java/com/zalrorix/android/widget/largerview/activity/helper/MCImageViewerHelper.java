/*
 * Lazily created, process-wide singleton that holds two callbacks for the image viewer: one told
 * which page index was selected, and one handed a replacement list of images. Each setter replaces
 * the previous callback, and null clears it.
 */
package com.zalrorix.android.widget.largerview.activity.helper;

import com.zalrorix.android.model.RichImageModel;

import java.util.List;

public class MCImageViewerHelper {

	private static MCImageViewerHelper helper;
	private ImageViewerListener listener;
	private ImageViewerSizeListener onViewSizeListener;

	public static MCImageViewerHelper getInstance() {
		if (helper == null) {
			helper = new MCImageViewerHelper();
		}
		return helper;
	}
	
	public ImageViewerListener getListener() {
		return listener;
	}

	public void setListener(ImageViewerListener listener) {
		this.listener = listener;
	}
	
	public ImageViewerSizeListener getOnViewSizeListener() {
		return onViewSizeListener;
	}

	public void setOnViewSizeListener(ImageViewerSizeListener onViewSizeListener) {
		this.onViewSizeListener = onViewSizeListener;
	}

	public interface ImageViewerListener{
		public void onViewerPageSelect(int position);
	}
	
	public interface ImageViewerSizeListener{
		
		public void onViewerSizeListener(List<RichImageModel> imageReadList);
	}
}
