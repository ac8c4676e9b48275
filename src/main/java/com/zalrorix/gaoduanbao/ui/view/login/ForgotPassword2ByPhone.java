/*
 * Phone recovery view. It collects the number, new password, confirmation and SMS code, validates
 * them, and hands them to doForgotPassword with emailOrTel set to false. A separate button
 * requests a code through doGetCode, which runs GetCodeXmlHelper in a DataXmlAsyncTask using the
 * same progress-dialog pattern as the base class. An inner BroadcastReceiver on the action
 * packageName + ".getCode" switches the code button between a clickable label and a disabled
 * countdown. That receiver is registered in initView and kept in step with window attach and
 * detach through getCodeReceiverRegistered.
 */
package com.zalrorix.gaoduanbao.ui.view.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.model.LoginResult;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.service.net.xml.GetCodeXmlHelper;
import com.zalrorix.gaoduanbao.ui.util.HomeActivityUtil;

public class ForgotPassword2ByPhone extends ForgotPassword implements View.OnClickListener {

	private View doRegisterBtn;
	private TextView doCodeBtn;
	private EditText telNumberEditText;
	private EditText passwordEditText;
	private EditText rePasswordEditText;
	private EditText authCodeEditText;
	private TextView promptText;

	private String packageName;
	/**
	 * Created once in initView and reused across every detach and attach cycle.
	 */
	private GetCodeBroadReciever getCodeBroadReciever;
	/**
	 * Lets detach unregister only once, and lets attach re-register only after a detach.
	 * Context.unregisterReceiver throws for a receiver that is not registered.
	 */
	private boolean getCodeReceiverRegistered;
	/**
	 * Set only by the code button click. The submit path reads the number from the field again.
	 */
	private String tel; // 验证码需要

	public ForgotPassword2ByPhone(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ForgotPassword2ByPhone(Context context) {
		super(context);
	}

	protected void initView() {
		super.initView();
		
		// Kept in a field so onAttachedToWindow can build the same action filter again.
		packageName = AppUtil.getPackageName(mContext);

		/* 注册广播接受者来收听自己app的包名；
		 * 通过包名来定义name，包名可以在ApkManifest里面查看 */
		IntentFilter intentFilter = new IntentFilter(packageName + ".getCode");
		getCodeBroadReciever = new GetCodeBroadReciever();
		// Registered on the activity at construction; unregistered on detach, registered again on attach.
		mContext.registerReceiver(getCodeBroadReciever, intentFilter);
		getCodeReceiverRegistered = true;

		
		LayoutInflater.from(mContext).inflate(resourceUtil.getLayoutId("forgot_password_2_phone"), this, true);

		doRegisterBtn = findViewById(resourceUtil.getViewId("do_register_btn"));
		doCodeBtn = (TextView) findViewById(resourceUtil.getViewId("do_code_btn"));// 获取验证码
		doRegisterBtn.setOnClickListener(this);
		doCodeBtn.setOnClickListener(this);
		telNumberEditText = (EditText) findViewById(resourceUtil.getViewId("tel_number_editText"));
		View promptTextView =  findViewById(resourceUtil.getViewId("prompt_text"));
		// prompt_text is optional in the layout. When it is present, its string resource is
		// rendered as HTML.
		if(promptTextView != null){
			promptText = (TextView)promptTextView;
			promptText.setText(Html.fromHtml( resourceUtil.getString("prompt_text") ) );
		}
		passwordEditText = (EditText) findViewById(resourceUtil.getViewId("password_editText"));
		rePasswordEditText = (EditText) findViewById(resourceUtil.getViewId("re_password_editText"));
		authCodeEditText = (EditText) findViewById(resourceUtil.getViewId("auth_code_editText"));

		// These length caps pair with the checks in onClick. The number must be exactly 11
		// characters and the code exactly 6. The password is capped at 16 typed characters.
		telNumberEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		passwordEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		rePasswordEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		authCodeEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });

		rePasswordEditText.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					hideKeyboard(rePasswordEditText);
				}
				return false;
			}
		});

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// On the first attach, initView has already registered the receiver, so the flag skips
		// this step. After a detach, the receiver is registered again with a fresh filter.
		if (!getCodeReceiverRegistered && getCodeBroadReciever != null) {
			mContext.registerReceiver(getCodeBroadReciever, new IntentFilter(packageName + ".getCode"));
			getCodeReceiverRegistered = true;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The receiver is dropped while the view is detached, so broadcasts stop updating
		// doCodeBtn.
		if (getCodeReceiverRegistered) {
			mContext.unregisterReceiver(getCodeBroadReciever);
			getCodeReceiverRegistered = false;
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == resourceUtil.getViewId("do_register_btn")) {
			// The number is not trimmed, so spaces count toward the length check and go to
			// isMobileNO.
			String name = telNumberEditText.getText().toString();
			if (name == null || name.equals("")) {
				Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("dns_phone_name_not_null")), Toast.LENGTH_SHORT).show();
				return;
			}

			// With the 11-character filter, length < 11 means exactly 11 characters are required.
			// For example, a 10-digit entry fails here before isMobileNO is evaluated.
			if (name.length() < 11 || !LoginUtil.isMobileNO(name)) {
				Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("dns_phone_name_editor_error")), Toast.LENGTH_SHORT).show();
				return;
			}

			// The trimmed password must be 6 to 16 characters long and pass
			// LoginUtil.validatorString1. For example, " abc123 " trims to 6 characters and goes
			// on to the rule check.
			String password = passwordEditText.getText().toString().trim();
			if (password == null || password.equals("")) {
				Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("dns_password_not_null")), Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (!LoginUtil.validatorString1(password) || password.length() < 6) {
				Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("pass_word_not_rules")), Toast.LENGTH_SHORT).show();
				return;
			} 
				
			String rePassword = rePasswordEditText.getText().toString().trim();
			// The confirmation is trimmed the same way, so surrounding spaces alone do not cause a
			// mismatch.
			if (!password.equals(rePassword)) {
				Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("register_re_password_cannot_null")), Toast.LENGTH_SHORT).show();
				return;
			}

			String code = authCodeEditText.getText().toString().trim();
			// The field filter blocks a seventh character, and shorter codes are rejected here, so
			// the code must be exactly 6 characters.
			if (code == null || code.equals("") || code.length() < 6) {
				Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("dns_register_auth_code_cannot_null")), Toast.LENGTH_SHORT).show();
				return;
			}

			// The flag is shared with the base class. Setting it to false makes doForgotPassword
			// build the phone helper with all three values.
			emailOrTel = false;
			doForgotPassword(name, password, code);

		} else if (v.getId() == resourceUtil.getViewId("do_code_btn")) {

			// The number is stored in the tel field and also passed on to doGetCode.
			tel = telNumberEditText.getText().toString();
			if (tel == null || tel.equals("")) {
				Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("dns_phone_name_not_null")), Toast.LENGTH_SHORT).show();
				return;
			}

			if (tel.length() < 11 || !LoginUtil.isMobileNO(tel)) {
				Toast.makeText(mContext, mContext.getString(resourceUtil.getStringId("dns_phone_name_editor_error")), Toast.LENGTH_SHORT).show();
				return;
			}
			
			doGetCode(tel);
			
		}

	}
    
	/**
	 * Requests an SMS code for tel. It reuses the progressDialog field, so starting this request
	 * closes any dialog still open from doForgotPassword, and the reverse.
	 */
	protected void doGetCode(String tel) {
		GetCodeXmlHelper loginService = new GetCodeXmlHelper(tel, mContext);

		DataServiceHelper dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					progressDialog = null;
				}

				progressDialog = new ProgressDialog(mContext);
				progressDialog.setMessage(mContext.getString(resourceUtil.getStringId("sending_get_code_request")));
				progressDialog.setCancelable(false);
				progressDialog.show();
			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

			@Override
			public void postExecute(String TAG, Object result, Object... params) {

				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				// On result "0", a toast shows the mapped message and getcodeED is called on the
				// home activity from HomeActivityUtil. Any other result shows the server message
				// in an alert.
				if (result != null && result instanceof LoginResult) {
					LoginResult loginResult = ((LoginResult) result);
					if (loginResult.getResult().equals("0")) {
						ToastUtil.warnMessageByStr(mContext, ErrorCodeUtil.convertErrorCode(mContext, loginResult.getMsg()));
						HomeActivityUtil.getInstans().getHomeActivity().getcodeED();
					} else {
						new AlertDialog.Builder(mContext).setTitle("提示").setMessage(loginResult.getMsg()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create().show();
					}
				} else if (result != null && result instanceof ErrorModel) {
					ErrorModel errorModel = ((ErrorModel) result);
					ToastUtil.warnMessageByStr(mContext, ErrorCodeUtil.convertErrorCode(mContext, errorModel.getErrorCode()));
				}

			}
		};

		DataXmlAsyncTask dataXmlAsyncTask = new DataXmlAsyncTask(null, dataServiceHelper, loginService);
		dataXmlAsyncTask.execute();

	}
	
    /**
     * Updates doCodeBtn from broadcasts. The extra isGetCodeBundle selects the state, and
     * getCodeIntKey carries the seconds, read as 0 when absent. Any other state value is ignored,
     * including the default -1 used when the key is missing.
     */
    public class GetCodeBroadReciever extends BroadcastReceiver 
    {
 
        @Override
        public void onReceive(Context context, Intent intent) 
        {
            Bundle bundle = intent.getExtras();
            int isLoginBundle = bundle.getInt("isGetCodeBundle",-1);
        	int second = bundle.getInt("getCodeIntKey");
        	switch (isLoginBundle) {
        	// State 355 restores the request label and makes the button clickable again.
        	case 355:
                doCodeBtn.setText(mContext.getString(resourceUtil.getStringId("register_touch_get_auth_code_title")));
                doCodeBtn.setClickable(true);
            	break;
        	case 356:
                // State 356 puts the seconds into the countdown string; for example, 30 formats
                // into that string in place of its placeholder. It also disables clicks, so no new
                // request can start while the countdown runs.
                doCodeBtn.setText(String.format(mContext.getString(resourceUtil.getStringId("second_later_get_code_again")),second));
                doCodeBtn.setClickable(false);
            	break;
    		default:
    			break;
    		}
        	
        }
 
    }
	
}
