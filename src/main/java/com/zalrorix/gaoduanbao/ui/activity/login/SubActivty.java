/*
 * Base activity for the login-area sub-screens. It reads the numeric login type from resources in
 * onCreate, before subclasses build their views, and on every start it wires the back button and,
 * where the layout has one, the title skin background.
 */
package com.zalrorix.gaoduanbao.ui.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.zalrorix.android.activity.BaseActivity;

/**
 * 子窗口基类
 */
public class SubActivty extends BaseActivity {

	protected int loginType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// login_type is a string resource parsed as an integer, so a non-numeric value throws
		// NumberFormatException here.
		loginType = Integer.valueOf(getString(resourceUtil.getStringId("login_type")));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on each start, so the back listener and skin background are set again whenever the
		// activity returns to the foreground.
		initViews();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initViews() {
		// Every subclass layout needs a btn_back view, because the lookup result is used without a
		// null check.
		findViewById(resourceUtil.getViewId("btn_back")).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SubActivty.this.finish();

			}
		});

		FrameLayout skinLayout = (FrameLayout) findViewById(resourceUtil.getViewId("lyt_skin_for_change_title"));
		if (skinLayout != null) {
			skinLayout.setBackgroundResource(resourceUtil.getDrawableId("login_top_bg"));
		}
	}

	@Override
	protected void initWidgetActions() {

	}

}
