package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrorix.android.fragment.BaseFragment;
import com.zalrorix.gaoduanbao.ui.activity.DetailActivity;
import com.zalrorix.gaoduanbao.ui.manager.StyleControllerManager;

import java.io.Serializable;

/**
 * Base of the detail, web, search and "my" pages: builds the page in onCreateView through initData,
 * initViews and initWidgetActions, and opens the comment list of a news item or goods.
 */
public abstract class BaseDetailFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Data comes first so initViews can fill views from the intent. Listeners are attached
		// last, once the views exist.
		initData();
		View view = initViews(inflater, container, savedInstanceState);
		initWidgetActions();
		return view;
	}

	@Override
	protected void initData() {
	}

	/**
	 * Called by the pages with the view they inflated.
	 */
	protected void initViews(View view) {
	}

	@Override
	protected void initWidgetActions() {
	}

	/**
	 * Opens the comments of the model (a NewsModel or a GoodsInfoModel).
	 */
	protected void startCommentList(Serializable model) {
		// The model travels in the Intent under "intentKey", so it must be Serializable.
		Intent intent = new Intent(getActivity(), DetailActivity.class);
		intent.putExtra("style_id", StyleControllerManager.STYLE_COMMENTLIST_FRAGMENT);
		intent.putExtra("intentKey", model);
		startActivity(intent);
	}
}
