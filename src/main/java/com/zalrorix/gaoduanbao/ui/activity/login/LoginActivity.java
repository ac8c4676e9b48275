/*
 * Shows the login view chosen by the inherited loginType and relays a successful login from a
 * child screen to its own caller by setting LOGIN_RESULT_CODE and finishing. Every activity result
 * is handed to the Sina helper first.
 */
package com.zalrorix.gaoduanbao.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.ui.view.login.Login;
import com.zalrorix.gaoduanbao.ui.view.login.Login2;
import com.zalrorix.share.sina.util.SinaShareUtil;

/**
 * 登录窗口：注册或找回密码成功后（已自动登录）也带 291 返回
 */
public class LoginActivity extends SubActivty {

	private Login login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only loginType 1 creates a view; no other case assigns login.
		switch (this.loginType) {
		case 1:
			login = new Login2(this);
			break;
		default:
			break;
		}
		addContentView(login, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The Sina callback is called for every result before the login check, so it is handed
		// every request and result code, not only its own.
		super.onActivityResult(requestCode, resultCode, data);
		// 新浪 SSO 授权结果
		new SinaShareUtil(this).sinaCallBack(requestCode, resultCode, data);
		// Both codes must match; on a match the result is passed up the chain, so the whole login
		// flow closes together.
		if (requestCode == LoginUtil.LOGIN_REQUEST_CODE && resultCode == LoginUtil.LOGIN_RESULT_CODE) {
			setResult(LoginUtil.LOGIN_RESULT_CODE);
			finish();
		}
	}
}
