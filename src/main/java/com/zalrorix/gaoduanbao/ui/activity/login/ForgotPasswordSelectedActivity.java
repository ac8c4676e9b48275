/*
 * Shows the password-recovery screen for the method picked on the previous screen. onCreate reads
 * the "selectType" extra after the base class has set loginType, and initView uses both values to
 * build the matching ForgotPassword view and add it full-screen.
 */
package com.zalrorix.gaoduanbao.ui.activity.login;

import android.os.Bundle;
import android.view.ViewGroup;

import com.zalrorix.gaoduanbao.ui.view.login.ForgotPassword;
import com.zalrorix.gaoduanbao.ui.view.login.ForgotPassword2ByEmail;
import com.zalrorix.gaoduanbao.ui.view.login.ForgotPassword2ByPhone;

/**
 * 找回密码方式窗口
 */
public class ForgotPasswordSelectedActivity extends SubActivty {

	private int selectType; // 0:通过手机， 1：通过邮箱
	private ForgotPassword forgotPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getIntent().getExtras();
		if (null != bundle) {
			// Without extras, or without this key, selectType stays 0, which picks the phone form.
			selectType = bundle.getInt("selectType", 0);
		}
		// This must follow super.onCreate, because initView switches on loginType and the base
		// class only sets it there.
		this.initView();
	}

	private void initView() {
		switch (this.loginType) {
		case 1:
			switch (selectType) {
			case 0:
				this.forgotPassword = new ForgotPassword2ByPhone(this);
				break;
			case 1:
				this.forgotPassword = new ForgotPassword2ByEmail(this);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		addContentView(this.forgotPassword, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

}
