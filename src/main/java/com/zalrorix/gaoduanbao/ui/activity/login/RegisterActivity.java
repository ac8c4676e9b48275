/*
 * Shows the registration view picked by the inherited loginType, and closes itself once a login
 * activity it started reports success.
 */
package com.zalrorix.gaoduanbao.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.ui.view.login.Register;
import com.zalrorix.gaoduanbao.ui.view.login.Register2;

/**
 * 注册窗口：选择注册方式，注册成功（已自动登录）后带 291 返回
 */
public class RegisterActivity extends SubActivty {

	private Register register;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only loginType 1 builds a view here: a Register2 that takes this activity as its
		// context.
		switch (this.loginType) {
		case 1:
			register = new Register2(this);
			break;
		default:
			break;
		}
		addContentView(register, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result that carries both login codes is passed up unchanged before this screen
		// finishes, so the activity that opened registration gets the same success code.
		if (requestCode == LoginUtil.LOGIN_REQUEST_CODE && resultCode == LoginUtil.LOGIN_RESULT_CODE) {
			setResult(LoginUtil.LOGIN_RESULT_CODE);
			finish();
		}
	}
}
