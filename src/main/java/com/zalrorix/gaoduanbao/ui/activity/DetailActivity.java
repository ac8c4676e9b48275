package com.zalrorix.gaoduanbao.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.ui.manager.StyleControllerManager;

/**
 * Hosts the page of the int extra style_id (a fragment of StyleControllerManager) in its content
 * box; the fragment reads the other extras from this activity's intent, and gets them as its
 * arguments too. A style id without a fragment leaves the page empty.
 */
public class DetailActivity extends BaseShareActivity {

	@Override
	protected void initViews() {
		// Set before super.initViews so the base works on this layout; subclasses change the
		// layout through getLayoutId.
		setContentView(getLayoutId());
		super.initViews();
		// After a recreation the fragment manager restores the page itself, so a new one is added
		// only when content_box is empty.
		if (getSupportFragmentManager().findFragmentById(R.id.content_box) == null) {
			Fragment fragment = (Fragment) new StyleControllerManager().searchStyle(getIntent().getIntExtra("style_id", 0));
			if (fragment != null) {
				Bundle args = getIntent().getExtras();
				// An empty Bundle when there are no extras, so the arguments are never null.
				fragment.setArguments(args != null ? args : new Bundle());
				getSupportFragmentManager().beginTransaction().replace(R.id.content_box, fragment).commit();
			}
		}
	}

	/**
	 * The layout, with a content_box for the page.
	 */
	protected int getLayoutId() {
		return R.layout.detail_activity;
	}
}
