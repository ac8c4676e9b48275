/*
 * Shows the registration screen for the method picked earlier. onCreate reads the "selectType"
 * extra once SubActivty has set loginType, and initView builds the phone or email Register view
 * from the two values and adds it full-screen.
 */
package com.zalrorix.gaoduanbao.ui.activity.login;

import android.os.Bundle;
import android.view.ViewGroup;

import com.zalrorix.gaoduanbao.ui.view.login.Register;
import com.zalrorix.gaoduanbao.ui.view.login.Register2ByEmail;
import com.zalrorix.gaoduanbao.ui.view.login.Register2ByPhone;

/**
 * 注册方式窗口
 */
public class RegisterSelectedActivity extends SubActivty {

	private int selectType; // 0:通过手机注册， 1：通过邮箱注册
	private Register register;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			// A missing key falls back to 0, and a missing bundle leaves the field at 0, so either
			// way the phone form is chosen.
			selectType = bundle.getInt("selectType", 0);
		}
		this.initView();
	}

	private void initView() {
		// Only loginType 1 chooses a form: selectType 0 gives Register2ByPhone and 1 gives
		// Register2ByEmail.
		switch (this.loginType) {
		case 1:
			switch (selectType) {
			case 0:
				register = new Register2ByPhone(this);
				break;
			case 1:
				register = new Register2ByEmail(this);
				break;
			default:
				break;
			}
			break;

		case 2:
			switch (selectType) {
			default:
				break;
			}
			break;

		default:
			break;
		}

		addContentView(register, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}
}
