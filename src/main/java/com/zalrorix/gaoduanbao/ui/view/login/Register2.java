/*
 * Shows a screen for choosing how to register: each of its two buttons opens
 * RegisterSelectedActivity with a selectType extra, 0 for phone number and 1 for email. Results
 * return to the host Activity under request code 290.
 */
package com.zalrorix.gaoduanbao.ui.view.login;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zalrorix.gaoduanbao.ui.activity.login.RegisterSelectedActivity;

/**
 * 注册选择
 */
public class Register2 extends Register implements View.OnClickListener {

	/**
	 * Assigned in initView during the super constructor; no initializer, so the value is kept
	 * after construction.
	 */
	private View selectTelNumberBtn;
	private View selectEmailBtn;

	public Register2(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public Register2(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		super.initView();
		LayoutInflater.from(mContext).inflate(
				resourceUtil.getLayoutId("register_2"), this, true);

		selectTelNumberBtn = findViewById(resourceUtil
				.getViewId("select_tel_number_btn"));
		selectEmailBtn = findViewById(resourceUtil
				.getViewId("select_email_btn"));
		selectTelNumberBtn.setOnClickListener(this);
		selectEmailBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 手机号注册
		if (v.getId() == resourceUtil.getViewId("select_tel_number_btn")) {
			Intent intent = new Intent();
			intent.setClass(mContext, RegisterSelectedActivity.class);
			intent.putExtra("selectType", 0);
			// Request code 290 is the same one the login view uses, so the caller handles both
			// results in one place.
			mContext.startActivityForResult(intent, 290);
		} else
		// 邮箱注册
		if (v.getId() == resourceUtil.getViewId("select_email_btn")) {
			Intent intent = new Intent();
			intent.setClass(mContext, RegisterSelectedActivity.class);
			intent.putExtra("selectType", 1);
			mContext.startActivityForResult(intent, 290);
		}
	}
}
