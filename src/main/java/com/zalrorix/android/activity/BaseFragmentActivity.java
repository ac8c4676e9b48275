package com.zalrorix.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zalrorix.android.util.ResourceUtil;

/**
 * Base of the fragment activities: gives TAG (the class name and this instance's id, so that
 * images loaded under it belong to this screen alone) and resourceUtil. Subclasses call initData,
 * initViews and initWidgetActions themselves.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	/**
	 * identityHashCode makes TAG differ between two open instances of one class, e.g.
	 * "...HomeActivity@1a2b3c".
	 */
	protected String TAG = getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));
	protected ResourceUtil resourceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, because that call restores saved fragments, which may already
		// reach resourceUtil.
		resourceUtil = ResourceUtil.getInstance(this);
		super.onCreate(savedInstanceState);
	}

	protected abstract void initData();

	protected abstract void initViews();

	protected abstract void initWidgetActions();
}
