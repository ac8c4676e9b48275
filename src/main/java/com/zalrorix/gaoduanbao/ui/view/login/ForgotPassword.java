/*
 * Base view for the password recovery screens. Subclasses inflate their own layout in initView,
 * set emailOrTel, and then call doForgotPassword with the values they collected. doForgotPassword
 * picks the email or phone helper and runs it through a DataXmlAsyncTask, with a non-cancelable
 * progress dialog shown meanwhile. In postExecute it turns a LoginResult or an ErrorModel into a
 * toast, an alert, or a saved login that finishes the activity with result 291. The progressDialog
 * field is shared by every request this view starts.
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
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.service.impl.helper.BaseXmlHelper;
import com.zalrorix.android.util.KeyBoardUtil;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.service.net.xml.FindByEmailXmlHelper;
import com.zalrorix.gaoduanbao.service.net.xml.FindByPhoneXmlHelper;

public class ForgotPassword extends LinearLayout{

	protected ResourceUtil resourceUtil;
	protected int loginType = 0;
    /**
     * Must be set before doForgotPassword runs. True sends only the address to the email helper.
     * False sends the phone number, password and code to the phone helper.
     */
    protected boolean emailOrTel; // true Email false tel
	protected ProgressDialog progressDialog;
	/**
	 * Both constructors cast the context they are given, so this view can only be created inside
	 * an Activity.
	 */
	protected Activity mContext;

	public ForgotPassword(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = (Activity) context;
		resourceUtil = ResourceUtil.getInstance(context);
		// initView runs inside this constructor, before any subclass field initializers run. A
		// subclass field set in initView must therefore have no initializer of its own, or the
		// initializer would overwrite the value.
		initView();
	}

	public ForgotPassword(Context context) {
		super(context);
		mContext = (Activity) context;
		resourceUtil = ResourceUtil.getInstance(context);
		initView();
	}

	/**
	 * Empty hook. Subclasses call super.initView() and then inflate their own layout into this
	 * view.
	 */
	protected void initView(){
	};

	/**
	 * On the email path, tel holds the email address and both password and code are null. The null
	 * password also skips the saved-login step on success.
	 */
	protected void doForgotPassword(String tel, final String password , String code) {
		
		BaseXmlHelper loginService;
		if(emailOrTel){
			loginService = new FindByEmailXmlHelper(tel, mContext);
		}else{
			loginService = new FindByPhoneXmlHelper(mContext, tel, password, code);
		}
		
		DataServiceHelper dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
				// Closes and drops any dialog left from an earlier request, so this view shows at
				// most one dialog at a time.
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					progressDialog = null;
				}

				progressDialog = new ProgressDialog(mContext);
				progressDialog.setMessage(mContext.getString(resourceUtil.getStringId("sending_find_password_request")));
				progressDialog.setCancelable(false);
				progressDialog.show();
			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

			@Override
			public void postExecute(String TAG, Object result, Object... params) {

				// The dialog is dismissed first, so every outcome clears it, including a null or
				// unrecognised result that does nothing else.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				
				 if(result != null && result instanceof LoginResult){
                 	 LoginResult loginResult = ((LoginResult)result);
     		         if(loginResult.getResult().equals("0")){
                     	// Only the phone path passes a password. On that path it stores the
                     	// credentials with the auto-login checkbox state, sets result 291 and
                     	// finishes the activity. The toast below runs on both paths.
                     	if(password != null){
     	 	                // The subclass layout must contain auto_CheckBox. Otherwise
     	 	                // findViewById returns null and isChecked throws.
     	 	                CheckBox autoCheckBox = (CheckBox)findViewById(resourceUtil.getViewId("auto_CheckBox"));
     	 	                LoginUtil.saveUser(mContext, tel, password, loginResult.getTel(),autoCheckBox.isChecked());
     		                mContext.setResult(291, null);
     		    			mContext.finish();
                     	}
     	 	            ToastUtil.warnMessageByStr(mContext, ErrorCodeUtil.convertErrorCode(mContext,loginResult.getMsg()));
                     }else{
                       	new AlertDialog.Builder(mContext).setTitle("提示").setMessage(loginResult.getMsg()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
     						@Override
     						public void onClick(DialogInterface dialog, int which) {
     						}
     					}).create().show();
                     }
                 }else  if (result != null && result instanceof ErrorModel) {
						ErrorModel errorModel = ((ErrorModel)result);
						// The error code is mapped to display text by ErrorCodeUtil before the
						// toast is shown.
						ToastUtil.warnMessageByStr(mContext, ErrorCodeUtil.convertErrorCode(mContext, errorModel.getErrorCode()));
                }

			}
		};

		DataXmlAsyncTask dataXmlAsyncTask = new DataXmlAsyncTask(null,
				dataServiceHelper, loginService);
		dataXmlAsyncTask.execute();
	}
	
	/**
	 * Hides the soft keyboard only when isShowKeyboard returns true for this field.
	 */
	protected void hideKeyboard(EditText editText) {
		if (isShowKeyboard(editText)) {
			KeyBoardUtil.hideSoftKeyboard((Activity) getContext());
		}
	}
	
	protected boolean isShowKeyboard(EditText editText) {
		return KeyBoardUtil.openSoftKeyboard( editText, (Activity) getContext());
	}
    
	
}
