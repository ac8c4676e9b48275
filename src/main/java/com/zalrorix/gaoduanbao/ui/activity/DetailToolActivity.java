package com.zalrorix.gaoduanbao.ui.activity;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.ui.view.CommonTopBar;

/**
 * Hosts the pages that have no bar of their own (search, web, my messages, more's channels...):
 * a DetailActivity under a top bar with a back button and the title extra.
 */
public class DetailToolActivity extends DetailActivity {

	@Override
	protected void initViews() {
		// After super.initViews, so the layout holding top_bar_box is already set. A missing title
		// extra gives a null title.
		super.initViews();
		((CommonTopBar) findViewById(R.id.top_bar_box)).setTitleText(getIntent().getStringExtra("title"));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.common_detail_activity;
	}
}
