/*
 * Base login view. Subclasses build their layout in initView and call doLogin with the entered
 * credentials. doLogin runs LoginXmlHelper through a DataXmlAsyncTask and shows a non-cancelable
 * progress dialog meanwhile. On success it saves the user with the auto-login checkbox state. It
 * then calls the registered LoginSuccListener, or sets result 291 and finishes the activity if
 * none is set. Failures show the server message in an alert, or a mapped error code in a toast.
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
import com.zalrorix.android.util.KeyBoardUtil;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.service.net.xml.LoginXmlHelper;

public class Login extends LinearLayout {

	protected ResourceUtil resourceUtil;

	protected int loginType = 0;

	/**
	 * The third constructor sets this before initView runs, so subclasses can read it while
	 * building their layout. The other two constructors leave it true.
	 */
	protected boolean isShowBackBtn = true;

	/**
	 * When this is null, a successful login finishes the activity. When it is set, succ() is
	 * called instead and the activity stays open.
	 */
	protected LoginSuccListener loginSuccListener;

	/**
	 * Private here, so only the callbacks in doLogin create and dismiss it.
	 */
	private ProgressDialog progressDialog;
	protected Activity mContext;
	public Login(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast requires an Activity context, because setResult and finish are later called on
		// it.
		mContext = (Activity) context;
		resourceUtil = ResourceUtil.getInstance(context);
		// initView runs inside this constructor, before subclass field initializers. Subclass
		// fields assigned in initView must not have initializers, or the initializers would
		// overwrite those values.
		initView();
	}

	public Login(Context context) {
		super(context);
		mContext = (Activity) context;
		resourceUtil = ResourceUtil.getInstance(context);
		initView();
	}

	public Login(Context context, boolean isShowBackBtn) {
		super(context);
		this.isShowBackBtn = isShowBackBtn;
		mContext = (Activity) context;
		resourceUtil = ResourceUtil.getInstance(context);
		initView();
	}
	
	protected void initView(){
	};

	protected void setLoginType(int type) {
		this.loginType = type;
	}

	/**
	 * The username and password are final because the callbacks below use them to save the user
	 * after a successful login.
	 */
	protected void doLogin(final String username, final String password) {
		LoginXmlHelper loginService = new LoginXmlHelper(username, password, mContext);
		DataServiceHelper dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
				// Replaces any dialog left from an earlier login, so at most one progress dialog
				// belongs to this view.
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					progressDialog = null;
				}

				progressDialog = new ProgressDialog(mContext);
				progressDialog.setMessage(mContext.getString(resourceUtil.getStringId("sending_login_request")));
				progressDialog.setCancelable(false);
				progressDialog.show();
			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

			@Override
			public void postExecute(String TAG, Object result, Object... params) {
				// Dismissed before the result is inspected, so a null or unrecognised result still
				// clears the dialog.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				      
				if(result != null && result instanceof LoginResult){
                	 LoginResult loginResult = ((LoginResult)result);
    		         // Result "0" means success. The credentials are stored before the toast, and
    		         // before the activity finishes or the listener runs.
    		         if(loginResult.getResult().equals("0")){
	
		                 // The layout built in initView must contain auto_CheckBox. Otherwise
		                 // findViewById returns null and isChecked throws.
		                 CheckBox autoCheckBox = (CheckBox)findViewById(resourceUtil.getViewId("auto_CheckBox"));
		                 LoginUtil.saveUser(mContext, username, password, loginResult.getTel(),autoCheckBox.isChecked());
		                 ToastUtil.warnMessageByStr(mContext, ErrorCodeUtil.convertErrorCode(mContext,loginResult.getMsg()));
	                     if(loginSuccListener == null){
			                mContext.setResult(291, null);
			    			mContext.finish();
	                     }else{
	                    	loginSuccListener.succ();
	                     }
                    }else{
                      	// Any result other than "0" shows the server's message in an alert. Its
                      	// button has an empty handler, so it only closes the dialog.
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
	
	protected void hideKeyboard(EditText editText) {
		if (isShowKeyboard(editText)) {
			KeyBoardUtil.hideSoftKeyboard((Activity) getContext());
		}
	}
	
	/**
	 * hideKeyboard uses this as its test and hides the keyboard only when it returns true.
	 */
	protected boolean isShowKeyboard(EditText editText) {
		return KeyBoardUtil.openSoftKeyboard( editText, (Activity) getContext());
	}
	
    /**
     * Callback for hosts that keep the activity open after login. doLogin calls succ() in place of
     * setting result 291 and finishing.
     */
    public interface LoginSuccListener{
    	public void succ();
    	public void error(String error);
    }

	public void setLoginSuccListener(LoginSuccListener loginSuccListener) {
		this.loginSuccListener = loginSuccListener;
	}
	
}
