/*
 * Shows a list of RichImageModel images full screen in a ViewPager, opening at the entry whose URL
 * matches the "imageUrl" extra. onCreate calls initData, initViews and initWidgetActions in that
 * order because the adapter needs the list and the click handlers need the views. Page changes
 * keep currentImageUrl and currentImageModel in step with the visible page, and the download
 * button reads them. The shared MCImageViewerHelper singleton carries a size listener that
 * replaces the list and a page listener that is told of each selected page; onDestroy clears both.
 */
package com.zalrorix.android.widget.largerview.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalrorix.android.activity.BaseFragmentActivity;
import com.zalrorix.android.model.RichImageModel;
import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.ImageUtil;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.android.util.PhoneUtil;
import com.zalrorix.android.util.StringUtil;
import com.zalrorix.android.widget.largerview.ImageViewPager;
import com.zalrorix.android.widget.largerview.PointImageView;
import com.zalrorix.android.widget.largerview.activity.adapter.ImageViewerFragmentAdapter;
import com.zalrorix.android.widget.largerview.activity.helper.MCImageViewerHelper;
import com.zalrorix.android.widget.largerview.fragment.ImageViewerFragment;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerFragmentActivity extends BaseFragmentActivity implements ImageViewerFragment.ImageViewerFragmentSelectedListener{

    private ImageViewPager mPager;
    private ImageViewerFragmentAdapter fragmentAdapter;
    private int imageIndex;
    private RelativeLayout topBarBox;
    private ImageButton backBtn;
    private ImageButton downloadBtn;
    /**
     * Drag direction flags, set in onPageScrolled and read in onPageSelected to pick the neighbour
     * page whose zoom gets reset.
     */
    private boolean left = false;
    private boolean right = false;
    private boolean isScrolling = false;
    /**
     * Offset from the previous scroll callback; -1 means no callback has arrived yet.
     */
    private int lastValue = -1;
    protected int currentPosition = 0;
    private String currentImageUrl = null;
    private List<RichImageModel> imageUrlList;
    private RichImageModel currentImageModel = null;
    private int screenWidth;
    private int screenHeight;
    
    /**
     * Replaces the list contents in place rather than the reference, then hands the list to the
     * adapter and refreshes the pages.
     */
    private MCImageViewerHelper.ImageViewerSizeListener viewSizeListener = new MCImageViewerHelper.ImageViewerSizeListener() {
		public void onViewerSizeListener(List<RichImageModel> imageReadList) {
			imageUrlList.clear();
			imageUrlList.addAll(imageReadList);
			fragmentAdapter.setImageUrlList(imageUrlList);
			fragmentAdapter.notifyDataSetChanged();
		}
	};
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initViews builds the adapter from the list loaded here, and
        // initWidgetActions needs the buttons found there.
        initData();
        initViews();
        initWidgetActions();
    }

    protected void initData() {
    	screenWidth = PhoneUtil.getDisplayWidth(getApplicationContext());
		screenHeight = PhoneUtil.getDisplayHeight(getApplicationContext());
    	Intent intent = getIntent();
        imageUrlList = (ArrayList<RichImageModel>) intent.getSerializableExtra("imageList");
        String initImageUrl = intent.getStringExtra("imageUrl");
        //获取点击的指定图片
        imageIndex = getPosition(initImageUrl);
        currentPosition = imageIndex;
        MCImageViewerHelper.getInstance().setOnViewSizeListener(viewSizeListener);
    }

    protected void initViews() {
        setContentView(resourceUtil.getLayoutId("imageviewer_fragment_pager"));

        fragmentAdapter = new ImageViewerFragmentAdapter(getSupportFragmentManager());
        fragmentAdapter.setImageUrlList(imageUrlList);
        
        mPager = (ImageViewPager) findViewById(resourceUtil.getViewId("imageviewer_pager"));
        mPager.setAdapter(fragmentAdapter);
        // Called before the page listener is attached, so onPageSelected does not fire for this
        // first page; onSelected covers it.
        mPager.setCurrentItem(imageIndex);
        mPager.setOnPageChangeListener(new ViewPageChangeListener());
        mPager.setPageMargin((int) getResources().getDimension(resourceUtil.getDimenId("image_detail_pager_margin")));
        
        topBarBox = (RelativeLayout) findViewById(resourceUtil.getViewId("imageviewer_bar"));
        backBtn = (ImageButton) findViewById(resourceUtil.getViewId("img_back"));
        downloadBtn = (ImageButton) findViewById(resourceUtil.getViewId("img_download"));
    }

    protected void initWidgetActions() {
        backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
        downloadBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// currentImageUrl stays null until onPageSelected or onSelected fills it, so taps
				// before that do nothing.
				if(currentImageUrl !=null && !"".equals(currentImageUrl)){
					new AsyncTaskDownloadImage().execute();
				}
			}
		});
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the page-select listener and the size listener, which refers to this activity.
		MCImageViewerHelper.getInstance().setListener(null);
		MCImageViewerHelper.getInstance().setOnViewSizeListener(null);
	}

	public ViewPager getViewPager() {
        return mPager;
    }

    /**
     * page change listener
     */
    private class ViewPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int status) {
            // 1 is ViewPager.SCROLL_STATE_DRAGGING; idle and settling both clear the flag, so
            // direction is only tracked while the user's finger moves the pager.
            if (status == 1) {
                isScrolling = true;
            } else {
                isScrolling = false;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (isScrolling) {
                // Compares this offset with the last one: 300 then 250 gives right, 250 then 300
                // gives left, equal clears both. lastValue is updated even when not dragging.
                if (lastValue > positionOffsetPixels) {
                    right = true;
                    left = false;
                } else if (lastValue < positionOffsetPixels) {
                    right = false;
                    left = true;
                } else if (lastValue == positionOffsetPixels) {
                    left = right = false;
                }
            }
            lastValue = positionOffsetPixels;
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            
            ImageViewerFragment fragment = null;
            // Swiping from page 2 to 3 grows the offset, so left is set and position - 1 = 2 is
            // the page just left; the bounds checks stop the lookup at either end of the list.
            if (left && position - 1 >= 0) {
                fragment = (ImageViewerFragment) fragmentAdapter.getItem(position - 1);
            } else if (right && position + 1 < fragmentAdapter.getCount()) {
                fragment = (ImageViewerFragment) fragmentAdapter.getItem(position + 1);
            }
            // reset the zoom of the page that was just left
            if(fragment != null && fragment.getImageView() !=null){
            	// Only a PointImageView can be zoomed; it is zoomed to its own getScaleRate value
            	// around the screen centre with a duration argument of 200.
            	if(fragment.getImageView() instanceof PointImageView){
            		if (fragment != null && fragment.getImageView() != null) {
		                ((PointImageView)(fragment.getImageView())).zoomTo(((PointImageView)(fragment.getImageView())).getScaleRate(),
		                        screenWidth / 2, screenHeight / 2, 200f);
		            }
            	}
            }

            // Reads the new page's URL and model so the download button saves what is now shown.
            ImageViewerFragment currentFragment = (ImageViewerFragment) fragmentAdapter.getItem(currentPosition);
            if(currentFragment !=null){
            	currentImageUrl = currentFragment.getImageUrl();
            	currentImageModel = currentFragment.getImageModel();
            }
            // Tells the helper's page listener, if one is registered, which index is now showing.
            if(MCImageViewerHelper.getInstance().getListener() != null){
            	MCImageViewerHelper.getInstance().getListener().onViewerPageSelect(currentPosition);
            }
        }
    }
    /**
     * click image can exc this function.
     *
     * @param e MotionEvent
     */
    @Override
    public void onSingleTap(MotionEvent e) {
        // Hiding slides the bar up 80 pixels while fading it out over 200 ms; the
        // shared-interpolator set runs both together.
        if (topBarBox.getVisibility() == View.VISIBLE) {
        	AnimationSet animationSet = new AnimationSet(true);

            Animation translateAnimation = new TranslateAnimation(0,0, 0, -80);
            animationSet.addAnimation(translateAnimation);

            Animation alphaAnimation = new AlphaAnimation(1.0f, 0);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(200);
            topBarBox.startAnimation(animationSet);
            topBarBox.setVisibility(View.GONE);
        } else {
            // Showing only slides the bar back down 80 pixels, with no fade.
            Animation translateAnimation = new TranslateAnimation(0, 0, -80, 0);
            translateAnimation.setDuration(200);
            topBarBox.startAnimation(translateAnimation);
            topBarBox.setVisibility(View.VISIBLE);
        }
    }
 
    /**
     * Return View Position
     *
     * @param str image url to look up
     * @return position
     */
    private int getPosition(String str) {
        // The first matching entry wins, and 0 is returned when none match or the list is empty.
        int position = 0;
        for (int i = 0; i < imageUrlList.size(); i++) {
            if (imageUrlList.get(i).getImageUrl().equals(str)) {
                position = i;
                break;
            }
        }
        return position;
    }

	public void onBackPressed() {
		super.onBackPressed();
        // Applies the same exit transition as finish; the back button's click also goes through
        // finish.
        overridePendingTransition(resourceUtil.getAnimId("press_on_in"), resourceUtil.getAnimId("right_out"));
	}
	
	@Override
	public void finish() {
		super.finish();
        overridePendingTransition(resourceUtil.getAnimId("press_on_in"), resourceUtil.getAnimId("right_out"));
	}

	@Override
	public void onSelected() {
		// Only fills the fields for the opening page, which gets no onPageSelected call; other
		// pages are handled there.
		if(currentPosition == imageIndex){
	        ImageViewerFragment fragment = (ImageViewerFragment)fragmentAdapter.getItem(currentPosition);
	        currentImageUrl = fragment.getImageUrl();
        	currentImageModel = fragment.getImageModel();
		}
	}
	
	/**
	 * Copies the already cached file for currentImageUrl into the system gallery off the main
	 * thread and reports the outcome in a toast.
	 */
	private class AsyncTaskDownloadImage extends AsyncTask<Void, Void, Boolean>{
		@Override
		protected Boolean doInBackground(Void... params) {
			String logoName = ImageUtil.getPathName(currentImageUrl);
            boolean isSaveSucc = false;
			// A ".gif" extension, in any case, selects the GIF cache and a .gif name; every other
			// extension uses the image cache and a .jpg name.
			if ("gif".equals(StringUtil.getExtensionName(logoName).toLowerCase())) {
                // The cached file is found at the cache directory plus the hash of the URL, the
                // same key AsyncTaskLoaderImage uses.
                String gifImagePath = LibIOUtil.getGIFPath(getApplicationContext())
                        + AsyncTaskLoaderImage.getHash(currentImageUrl);
                isSaveSucc = LibIOUtil.addToSysGallery(getApplicationContext(), gifImagePath, logoName + ".gif");
            } else {
                String jpgImagePath = LibIOUtil.getImagePath(getApplicationContext())
                        + AsyncTaskLoaderImage.getHash(currentImageUrl);
                isSaveSucc = LibIOUtil.addToSysGallery(getApplicationContext(), jpgImagePath, logoName + ".jpg");
            }
			return isSaveSucc;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on the main thread, so showing the success or failure toast here is allowed.
			if(result){
				Toast.makeText(getApplicationContext(), resourceUtil.getStringId("add_to_sys_gallery_succ"), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getApplicationContext(), resourceUtil.getStringId("add_to_sys_gallery_fail"), Toast.LENGTH_SHORT).show();
			}
			
		}
	}
}
