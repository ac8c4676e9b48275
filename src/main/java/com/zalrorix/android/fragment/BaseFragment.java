package com.zalrorix.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrorix.android.util.ResourceUtil;

/**
 * Base of the fragments: gives TAG (the class name and this instance's id, so that images loaded
 * under it belong to this fragment alone) and resourceUtil, set when it is attached. Subclasses call
 * initData, initViews and initWidgetActions themselves, from onCreateView.
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * identityHashCode makes TAG differ between two instances of one fragment class shown at once.
	 */
	protected String TAG = getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));
	protected ResourceUtil resourceUtil;

	@Override
	public void onAttach(Context context) {
		// Set before super.onAttach, so resourceUtil is there from attach on, before onCreate and
		// onCreateView run.
		resourceUtil = ResourceUtil.getInstance(context);
		super.onAttach(context);
	}

	protected abstract void initData();

	protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	protected abstract void initWidgetActions();
}
