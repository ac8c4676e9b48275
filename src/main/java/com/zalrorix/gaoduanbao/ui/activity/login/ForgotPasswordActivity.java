/*
 * Shows the password recovery view chosen by the inherited loginType and passes a successful login
 * back to its caller. When a child started with LOGIN_REQUEST_CODE returns LOGIN_RESULT_CODE, this
 * screen sets that same result code and finishes.
 */
package com.zalrorix.gaoduanbao.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.ui.view.login.ForgotPassword;
import com.zalrorix.gaoduanbao.ui.view.login.ForgotPassword2;

/**
 * 找回密码窗口：选择找回方式，通过手机重置密码（已自动登录）后带 291 返回
 */
public class ForgotPasswordActivity extends SubActivty {

	private ForgotPassword forgotPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only loginType 1 creates a view; the switch has no other case that assigns
		// forgotPassword.
		switch (this.loginType) {
		case 1:
			forgotPassword = new ForgotPassword2(this);
			break;
		default:
			break;
		}
		addContentView(forgotPassword, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result code must match, so a cancelled or unrelated child
		// result leaves this screen open.
		if (requestCode == LoginUtil.LOGIN_REQUEST_CODE && resultCode == LoginUtil.LOGIN_RESULT_CODE) {
			setResult(LoginUtil.LOGIN_RESULT_CODE);
			finish();
		}
	}
}
