package com.zalrorix.gaoduanbao.ui.activity;

import android.os.Bundle;

/**
 * Base of the app's fragment activities: keeps the channels over a recreation (through
 * BaseRaindrop3FragmentActivity) and runs initData, initViews and initWidgetActions, in that order,
 * when it is created.
 */
public abstract class BaseGdbFragmentActivity extends BaseRaindrop3FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate so the restored channels exist; initViews may rely on what
		// initData has set.
		initData();
		initViews();
		initWidgetActions();
	}
}
