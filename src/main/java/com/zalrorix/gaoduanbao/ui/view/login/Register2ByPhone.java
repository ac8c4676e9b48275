/*
 * A phone registration form inflated through resourceUtil, with length filters on its four fields.
 * onClick checks the phone number for both buttons, then either requests a code or checks the
 * password, its confirmation and the code before doRegister. A receiver is registered in initView,
 * registered again on attach and unregistered on detach. It turns countdown broadcasts into the
 * code button's text and clickability, and getCodeReceiverRegistered keeps registering and
 * unregistering paired.
 */
package com.zalrorix.gaoduanbao.ui.view.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.android.util.AppUtil;
import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.ui.constant.GetCodeBroadcastConstant;

/**
 * 手机注册：手机号、验证码、密码；获取验证码后按钮随 HomeActivity 的倒计时广播变化
 */
public class Register2ByPhone extends Register implements View.OnClickListener {
	private EditText telNumberEditText;
	private EditText passwordEditText;
	private EditText rePasswordEditText;
	private EditText authCodeEditText;
	private TextView doCodeBtn;
	private GetCodeBroadReciever getCodeReceiver;
	/**
	 * Guards against registering twice, since both initView and onAttachedToWindow register, and
	 * against unregistering a receiver that is not registered, which the platform rejects with an
	 * exception.
	 */
	private boolean getCodeReceiverRegistered;

	public Register2ByPhone(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public Register2ByPhone(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		super.initView();
		getCodeReceiver = new GetCodeBroadReciever();
		registerGetCodeReceiver();

		LayoutInflater.from(mContext).inflate(resourceUtil.getLayoutId("register_2_phone"), this, true);
		doCodeBtn = (TextView) findViewById(resourceUtil.getViewId("do_code_btn"));
		doCodeBtn.setOnClickListener(this);
		findViewById(resourceUtil.getViewId("do_register_btn")).setOnClickListener(this);
		telNumberEditText = (EditText) findViewById(resourceUtil.getViewId("tel_number_editText"));
		passwordEditText = (EditText) findViewById(resourceUtil.getViewId("password_editText"));
		rePasswordEditText = (EditText) findViewById(resourceUtil.getViewId("re_password_editText"));
		authCodeEditText = (EditText) findViewById(resourceUtil.getViewId("auth_code_editText"));

		// The filters only cap the length; the lower limits are checked in onClick.
		telNumberEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(LoginUtil.PHONE_NUM_MAX) });
		passwordEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(LoginUtil.PASSWORD_NUM_16_MAX) });
		rePasswordEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(LoginUtil.PASSWORD_NUM_16_MAX) });
		authCodeEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(LoginUtil.CODE_NUM_MAX) });
	}

	@Override
	public void onClick(View v) {
		// Both buttons go through this phone check first, so requesting a code also needs a valid
		// number.
		String tel = telNumberEditText.getText().toString().trim();
		if (tel.equals("")) {
			toast("dns_phone_name_not_null");
		} else if (!LoginUtil.isMobileNO(tel)) {
			toast("dns_phone_name_editor_error");
		} else if (v.getId() == resourceUtil.getViewId("do_code_btn")) {
			// 获取验证码
			doGetCode(tel);
		} else {
			// 确定注册
			String password = passwordEditText.getText().toString().trim();
			String code = authCodeEditText.getText().toString().trim();
			if (password.equals("")) {
				toast("dns_password_not_null");
			} else if (!LoginUtil.validatorString1(password) || password.length() < 6) {
				toast("pass_word_not_rules");
			} else if (!password.equals(rePasswordEditText.getText().toString().trim())) {
				toast("register_re_password_cannot_null");
			} else if (code.length() < LoginUtil.CODE_NUM_MAX) {
				toast("dns_register_auth_code_cannot_null");
			} else {
				doRegister(tel, password, code);
			}
		}
	}

	/**
	 * Looks up the message by resource name through resourceUtil, so callers pass names rather
	 * than ids.
	 */
	private void toast(String name) {
		Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId(name)), Toast.LENGTH_SHORT).show();
	}

	private void registerGetCodeReceiver() {
		if (!getCodeReceiverRegistered) {
			// The action is the app's package name followed by the constant, so only broadcasts
			// with this app's prefix reach the receiver.
			mContext.registerReceiver(getCodeReceiver, new IntentFilter(AppUtil.getPackageName(mContext)
					+ GetCodeBroadcastConstant.GET_CODE_INTENT_FILTER));
			getCodeReceiverRegistered = true;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Skips registration while the receiver has not yet been created in initView.
		if (getCodeReceiver != null) {
			registerGetCodeReceiver();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (getCodeReceiverRegistered) {
			mContext.unregisterReceiver(getCodeReceiver);
			getCodeReceiverRegistered = false;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * 倒计时广播：355 可再次获取，356 显示剩余秒数
	 */
	private class GetCodeBroadReciever extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// -1 matches neither case, so a broadcast without the key changes nothing.
			switch (intent.getIntExtra(GetCodeBroadcastConstant.IS_GET_CODE_BUNDLE_KEY, -1)) {
			case GetCodeBroadcastConstant.GET_CODE_CAN_CLICK_TAG:
				doCodeBtn.setText(resourceUtil.getString("register_touch_get_auth_code_title"));
				// Clickable again only when the countdown signals the end, so no new code can be
				// requested while it runs.
				doCodeBtn.setClickable(true);
				break;
			case GetCodeBroadcastConstant.GET_CODE_WAIT_CLICK_TAG:
				// The seconds left fill the format string and default to 0 when the extra is
				// missing.
				doCodeBtn.setText(String.format(resourceUtil.getString("second_later_get_code_again"),
						intent.getIntExtra(GetCodeBroadcastConstant.GET_CODE_INT_KEY, 0)));
				doCodeBtn.setClickable(false);
				break;
			default:
				break;
			}
		}
	}
}
