/*
 * Implements email registration: initView inflates the form and caps both password fields at 16
 * characters, and onClick checks the input before calling the inherited doRegister. Checks run in
 * a fixed order and stop at the first failure, each with its own toast: the email is present and
 * valid, the password is present and at least 6 characters, and it matches the repeat field. On
 * success the email serves as the account id, with an empty code.
 */
package com.zalrorix.gaoduanbao.ui.view.login;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;

/**
 * 邮件注册
 */
public class Register2ByEmail extends Register implements View.OnClickListener {
	/**
	 * Set in initView, which runs inside the super constructor, so none of these fields may have
	 * an initializer.
	 */
	private EditText emailEditText;
	private EditText passwordEditText;
	private EditText rePasswordEditText;
	private View doRegisterBtn;

	public Register2ByEmail(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public Register2ByEmail(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		super.initView();
		LayoutInflater.from(mContext).inflate(
				resourceUtil.getLayoutId("register_2_email"), this, true);
		doRegisterBtn = findViewById(resourceUtil.getViewId("do_register_btn"));
		doRegisterBtn.setOnClickListener(this);

		emailEditText = (EditText) findViewById(resourceUtil
				.getViewId("email_editText"));
		passwordEditText = (EditText) findViewById(resourceUtil
				.getViewId("password_editText"));
		rePasswordEditText = (EditText) findViewById(resourceUtil
				.getViewId("re_password_editText"));

		// With the 6-character minimum in onClick, valid passwords are 6 to 16 characters.
		passwordEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		rePasswordEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });

		rePasswordEditText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Hides the keyboard on Enter in the last field; returning false leaves the key to
				// normal processing.
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					hideKeyboard(rePasswordEditText);
				}
				return false;
			}
		});

	}

	@Override
	public void onClick(View v) {
		// 确定注册
		if (v.getId() == resourceUtil.getViewId("do_register_btn")) {
			String email = emailEditText.getText().toString().trim();
			if (email.equals("")) {
				Toast.makeText(
						mContext,
						mContext.getString(resourceUtil
								.getStringId("register_email_cannot_null")),
						Toast.LENGTH_SHORT).show();
			} else if (!LoginUtil.isEmail(email)) {
				Toast.makeText(
						mContext,
						mContext.getString(resourceUtil
								.getStringId("email_not_rules")),
						Toast.LENGTH_SHORT).show();
			} else {
				// Both passwords are trimmed before comparison, so leading and trailing spaces are
				// ignored in the match.
				String password = passwordEditText.getText().toString().trim();
				if (password.equals("")) {
					Toast.makeText(
							mContext,
							mContext.getString(resourceUtil
									.getStringId("dns_password_not_null")),
							Toast.LENGTH_SHORT).show();
				} else if (password.length() < 6) {
					Toast.makeText(
							mContext,
							mContext.getString(resourceUtil
									.getStringId("pass_word_not_rules")),
							Toast.LENGTH_SHORT).show();
				} else {
					String rePassword = rePasswordEditText.getText().toString()
							.trim();

					if (!password.equals(rePassword)) {
						Toast.makeText(
								mContext,
								mContext.getString(resourceUtil
										.getStringId("dns_register_re_password_cannot_null")),
								Toast.LENGTH_SHORT).show();
					} else {
						// rePassword equals password at this point, so either could be passed.
						doRegister(email, rePassword, "");
					}

				}
			}

		}
	}
}
