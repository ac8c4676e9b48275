/*
 * newInstance puts the image model in the arguments bundle, and getImageModel reads it back from
 * there. onCreateView builds a FrameLayout holding a full-size PointImageView and a centred
 * spinner, then starts an asynchronous load keyed by this instance's tag. The load callback is
 * posted to the main thread, where it checks that the view is still this page's current one. It
 * then hides the spinner, shows the bitmap and notifies the activity. onDestroyView drops the view
 * reference, and onDestroy asks the loader to recycle the bitmap under the same tag and URL.
 */
package com.zalrorix.android.widget.largerview.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zalrorix.android.model.RichImageModel;
import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.widget.largerview.PointImageView;

/**
 * One page of the image viewer: loads its RichImageModel's picture into a zoomable PointImageView.
 * Its activity, as an ImageViewerFragmentSelectedListener, is told of single taps and of the picture
 * being shown.
 */
public class ImageViewerFragment extends Fragment {

	private static final String IMAGE_MODEL = "imageModel";
	/**
	 * The tag combines the class name with this instance's identity hash, so the loader's request
	 * and the later recycle call are tied to this fragment object.
	 */
	private final String tag = getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));
	/**
	 * The handler is bound to the main looper, so the callback's view updates run on the UI thread
	 * whichever thread the loader calls back on.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private PointImageView imageView;

	/**
	 * The model has to be Serializable to go into the bundle, and keeping it in the arguments lets
	 * a recreated fragment still find it.
	 */
	public static ImageViewerFragment newInstance(RichImageModel model) {
		ImageViewerFragment fragment = new ImageViewerFragment();
		Bundle args = new Bundle();
		args.putSerializable(IMAGE_MODEL, model);
		fragment.setArguments(args);
		return fragment;
	}

	public RichImageModel getImageModel() {
		return (RichImageModel) getArguments().getSerializable(IMAGE_MODEL);
	}

	public String getImageUrl() {
		return getImageModel().getImageUrl();
	}

	/**
	 * The page's view while it has one, else null.
	 */
	public ImageView getImageView() {
		return imageView;
	}

	private ImageViewerFragmentSelectedListener getListener() {
		// The listener is looked up on each call. It is null when the fragment is detached or the
		// activity does not implement the interface, and then taps and load events are dropped.
		return getActivity() instanceof ImageViewerFragmentSelectedListener
				? (ImageViewerFragmentSelectedListener) getActivity() : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		final PointImageView view = new PointImageView(getActivity());
		final ProgressBar progress = new ProgressBar(getActivity());
		root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		view.setOnSingleTapListener(new PointImageView.OnSingleTapListener() {
			@Override
			public void onSingleTap(MotionEvent e) {
				if (getListener() != null) {
					getListener().onSingleTap(e);
				}
			}
		});
		// imageView is set before the load starts, so a callback for this load passes the identity
		// check below.
		imageView = view;
		AsyncTaskLoaderImage.getInstance(getActivity()).loadAsync(tag, getImageUrl(), view,
				new AsyncTaskLoaderImage.BitmapImageCallback() {
					@Override
					public void onImageLoaded(final Bitmap bitmap, String url) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								// the page may have been closed meanwhile
								if (imageView != view) {
									// After onDestroyView the field is null, or it holds the view
									// from a later onCreateView, so a stale result never touches
									// an old view.
									return;
								}
								progress.setVisibility(View.GONE);
								// For a null or recycled bitmap the spinner is still hidden, but
								// no picture is set and onSelected is not called.
								if (bitmap != null && !bitmap.isRecycled()) {
									view.setImageBitmap(bitmap);
									if (getListener() != null) {
										getListener().onSelected();
									}
								}
							}
						});
					}
				});
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the field makes pending load callbacks stop at their identity check, and
		// getImageView returns null until a new view exists.
		imageView = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This is done in onDestroy rather than onDestroyView, so the bitmap is recycled once,
		// when the fragment itself goes away.
		AsyncTaskLoaderImage.getInstance(getActivity()).recycleBitmap(tag, getImageUrl());
	}

	/**
	 * The viewer activity's side of its pages.
	 */
	public interface ImageViewerFragmentSelectedListener {
		/**
		 * A single tap on the picture.
		 */
		void onSingleTap(MotionEvent e);

		/**
		 * The page's picture is shown.
		 */
		void onSelected();
	}
}
