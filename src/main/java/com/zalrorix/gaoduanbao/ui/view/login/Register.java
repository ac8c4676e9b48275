/*
 * Provides the base view for the registration screens, holding the host Activity, resource lookup
 * and a shared progress dialog. Subclasses inflate their own layout in initView, which both
 * constructors call, and then call doRegister or doGetCode. Each of those wraps a network helper
 * in a DataXmlAsyncTask whose callback shows the dialog before the request and reports the outcome
 * after it.
 */
package com.zalrorix.gaoduanbao.ui.view.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.model.LoginResult;
import com.zalrorix.android.net.LoginNet;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.KeyBoardUtil;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.service.net.xml.RegisterXmlHelper;
import com.zalrorix.gaoduanbao.ui.util.HomeActivityUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册页面基类
 */
public class Register extends LinearLayout {
	/**
	 * Not read or written by any of the shown registration views.
	 */
	protected int loginType = 0;
	/**
	 * Both constructors cast the given context to Activity, so this view can only be created in an
	 * Activity.
	 */
	protected Activity mContext;
	protected ResourceUtil resourceUtil;
	/**
	 * Shared by doRegister and doGetCode; each preExecute dismisses and replaces any earlier
	 * dialog, so only one is ever shown.
	 */
	private ProgressDialog progressDialog;

	public Register(Context context) {
		super(context);
		mContext = (Activity) context;
		resourceUtil = ResourceUtil.getInstance(context);
		// Runs before subclass field initializers. A subclass field assigned in initView must have
		// no initializer, or that initializer would overwrite it once this constructor returns.
		initView();
	}

	public Register(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		mContext = (Activity) context;
		resourceUtil = ResourceUtil.getInstance(context);
		initView();
	}

	/**
	 * Empty hook that subclasses override to inflate their layout and wire up views.
	 */
	protected void initView() {
	}

	/**
	 * Sends tel and password through RegisterXmlHelper. On result "0" it saves the user, using the
	 * auto_CheckBox in this view's layout as the auto-login flag, returns result code 291 and
	 * finishes the Activity. Other result codes show an alert, and an ErrorModel shows a toast.
	 */
	protected void doRegister(final String tel, final String password,
			final String code) {
		RegisterXmlHelper loginService = new RegisterXmlHelper(tel, password,
				mContext);

		DataServiceHelper dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
				if (progressDialog != null) {
					if (progressDialog.isShowing())
						progressDialog.dismiss();
					progressDialog = null;
				}
				progressDialog = new ProgressDialog(mContext);
				progressDialog
						.setMessage(mContext.getString(resourceUtil.getStringId("sending_register_request")));
				// Not cancelable, so the user stays on this screen until postExecute dismisses the
				// dialog.
				progressDialog.setCancelable(false);
				progressDialog.show();
			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

			@Override
			public void postExecute(String TAG, Object result,
					Object... params) {
				// Relies on preExecute having created the dialog before this callback runs.
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				if (result != null && result instanceof LoginResult) {
					LoginResult loginResult = (LoginResult) result;
					if (loginResult.getResult().equals("0")) {
						// The subclass layout must contain auto_CheckBox, or isChecked below
						// throws a NullPointerException.
						CheckBox autoCheckBox = (CheckBox) findViewById(resourceUtil
								.getViewId("auto_CheckBox"));
						LoginUtil
								.saveUser(mContext, tel, password,
										loginResult.getTel(),
										autoCheckBox.isChecked());
						// Sets 291 before finish so the caller that started this screen with
						// request code 290 gets it in onActivityResult.
						mContext.setResult(291, null);
						mContext.finish();
						ToastUtil.warnMessageByStr(
								mContext,
								ErrorCodeUtil.convertErrorCode(mContext,
										loginResult.getMsg()));
					} else {
						new AlertDialog.Builder(mContext)
								.setTitle("提示")
								.setMessage(loginResult.getMsg())
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										}).create().show();
					}
				} else if (result != null && result instanceof ErrorModel) {
					ErrorModel errorModel = (ErrorModel) result;
					ToastUtil.warnMessageByStr(
							mContext,
							ErrorCodeUtil.convertErrorCode(mContext,
									errorModel.getErrorCode()));
				}
			}
		};
		// Passes null as the task tag, because the callback above does not use it.
		DataXmlAsyncTask dataXmlAsyncTask = new DataXmlAsyncTask(null,
				dataServiceHelper, loginService);
		dataXmlAsyncTask.execute();
	}

	/**
	 * Asks the server to send a code to tel. Success is the result string "true", unlike "0" in
	 * doRegister; on success it shows the message and calls getcodeED on the home activity. On
	 * failure it shows an alert or an error toast.
	 */
	protected void doGetCode(final String tel) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("tel", tel);
		map.put("mode", "2.32");
		LoginNet loginService = new LoginNet(mContext, map);

		DataServiceHelper dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
				if (progressDialog != null) {
					if (progressDialog.isShowing())
						progressDialog.dismiss();
					progressDialog = null;
				}
				progressDialog = new ProgressDialog(mContext);
				progressDialog
						.setMessage(mContext.getString(resourceUtil.getStringId("sending_get_code_request")));
				progressDialog.setCancelable(false);
				progressDialog.show();
			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

			@Override
			public void postExecute(String TAG, Object result,
					Object... params) {
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				if (result != null && result instanceof LoginResult) {
					LoginResult loginResult = (LoginResult) result;
					if (loginResult.getResult().equals("true")) {
						ToastUtil.warnMessageByStr(
								mContext,
								ErrorCodeUtil.convertErrorCode(mContext,
										loginResult.getMsg()));
						HomeActivityUtil.getInstans().getHomeActivity().getcodeED();
					} else {
						new AlertDialog.Builder(mContext)
								.setTitle("提示")
								.setMessage(loginResult.getMsg())
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										}).create().show();
					}
				} else if (result != null && result instanceof ErrorModel) {
					ErrorModel errorModel = (ErrorModel) result;
					ToastUtil.warnMessageByStr(
							mContext,
							ErrorCodeUtil.convertErrorCode(mContext,
									errorModel.getErrorCode()));
				}
			}
		};
		DataXmlAsyncTask dataXmlAsyncTask = new DataXmlAsyncTask(null,
				dataServiceHelper, loginService);
		dataXmlAsyncTask.execute();

	}

	/**
	 * Hides the soft keyboard only when isShowKeyboard returns true for the given field.
	 */
	protected void hideKeyboard(EditText editText) {
		if (isShowKeyboard(editText)) {
			KeyBoardUtil.hideSoftKeyboard((Activity) getContext());
		}
	}

	/**
	 * Returns what KeyBoardUtil.openSoftKeyboard reports for the field; getContext() must be an
	 * Activity for the cast.
	 */
	protected boolean isShowKeyboard(EditText editText) {
		return KeyBoardUtil.openSoftKeyboard(editText,
				(Activity) getContext());
	}
}
