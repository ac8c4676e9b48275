/*
 * Implements a login screen that accepts either an account name and password or a third-party
 * login through QQ or Sina inside a sliding drawer. Typed credentials are checked in onClick and
 * passed to the inherited doLogin. A social login runs in steps: the share utility's listener
 * fills a user model, posts QQ_LOGIN or SINA_LOGIN to the handler, and the handler loads
 * jsonHelper and runs a DataJsonAsyncTask on dataPool. Its result comes back through
 * dataServiceHelper.postExecute to updateView, which saves the user and finishes the host activity
 * on success. The fields openId and userName are set in the handler and read later by updateView.
 */
package com.zalrorix.gaoduanbao.ui.view.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SlidingDrawer;
import android.widget.Toast;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataJsonAsyncTask;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.helper.UserDetailUtil;
import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.service.model.ResultModel;
import com.zalrorix.gaoduanbao.service.net.json.LoginThreeJsonHelper;
import com.zalrorix.gaoduanbao.ui.activity.login.ForgotPasswordActivity;
import com.zalrorix.gaoduanbao.ui.activity.login.RegisterActivity;
import com.zalrorix.share.model.UserDetailModel;
import com.zalrorix.share.qq.util.QQShareUtil;
import com.zalrorix.share.sina.util.SinaShareUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login view with social-login buttons; initView builds every helper, listener and view reference
 * that onClick and the handler rely on, so it must run before any click or callback arrives.
 */
public class Login2 extends Login implements View.OnClickListener {

	private Button qq;
	private Button sina;
	private EditText nameEditText;
	private EditText passwordEditText;
	private View login;
	private View register;
	private View forgot;
	private SlidingDrawer sd;

	private DataAsyncTaskPool dataPool;
	private DataServiceHelper dataServiceHelper;
	private LoginThreeJsonHelper jsonHelper;
	private DataJsonAsyncTask asyncTask;
	/**
	 * Set to "1" for QQ or "2" for Sina when a social button is clicked, and passed to
	 * UserDetailUtil when the Sina user data arrives.
	 */
	private String loginType;
	private SinaShareUtil sinaShareUtil;
	private UserDetailModel userDetailModel;
	
	private QQShareUtil qqShareUtil;
	/**
	 * Filled from the "openid" field of the QQ getValues response, and paired with the profile
	 * JSON when getUserMessage builds qqUserDetailModel.
	 */
	private String qqOpenid;
	private UserDetailModel qqUserDetailModel;
	/**
	 * Taken from the social user model in the handler and stored by updateView when the server
	 * reports success, so it must be set before the login result returns.
	 */
	private String openId;
	private String userName;
	/**
	 * Message codes the share listeners post to the handler; each one picks which user model feeds
	 * the login request.
	 */
	public static final int QQ_LOGIN=1;
	public static final int SINA_LOGIN=2;

	@SuppressLint("HandlerLeak")
	Handler handler=new Handler() {
		
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case QQ_LOGIN:
				userName=qqUserDetailModel.getNickName();
				openId=qqUserDetailModel.getUserId();
				// The second argument marks the provider, "1" for QQ, the same value onClick
				// stores in loginType.
				jsonHelper.updateData(qqUserDetailModel.getNickName(), "1", openId);
				asyncTask = new DataJsonAsyncTask("LOING2",
						dataServiceHelper, jsonHelper);
				dataPool.execute(asyncTask);
				break;
			case SINA_LOGIN:
				userName=userDetailModel.getNickName();
				openId=userDetailModel.getUserId();
				// Sina uses provider "2"; the user id passed here is the same value just stored in
				// openId.
				jsonHelper.updateData(userDetailModel.getNickName(), "2", userDetailModel.getUserId());
				asyncTask = new DataJsonAsyncTask("LOING2",
						dataServiceHelper, jsonHelper);
				dataPool.execute(asyncTask);
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		// 注册
		if (v.getId() == resourceUtil.getViewId("dns_register_but")) {
			Intent intent = new Intent();
			intent.setClass(mContext, RegisterActivity.class);
			// Register and forgot password both use request code 290, so the host activity's
			// result handling treats the two screens the same.
			mContext.startActivityForResult(intent, 290);
		} else
		// 登录
		if (v.getId() == resourceUtil.getViewId("dns_login_but")) {
			String phoneName = nameEditText.getText().toString().trim();
			if (phoneName != null && !phoneName.equals("")) {

				// Because && binds tighter than ||, a name is rejected if it is neither an email
				// nor a mobile number, or if it is shorter than 2 characters.
				if (!LoginUtil.isEmail(phoneName)
						&& !LoginUtil.isMobileNO(phoneName)
						|| phoneName.length() < 2) {
					Toast.makeText(
							mContext,
							mContext.getString(resourceUtil
									.getStringId("user_name_not_rules")),
							Toast.LENGTH_SHORT).show();
				} else {
					String password = passwordEditText.getText().toString()
							.trim();
					if (password != null && !password.equals("")) {
						// Password checks run in order: not empty, passes validatorString1, then
						// at least 6 characters; the input filter in initView caps it at 20, so
						// "abc12" (5 characters) shows pass_word_not_rules.
						if (LoginUtil.validatorString1(password)) {
							if (password.length() < 6) {
								Toast.makeText(
										mContext,
										mContext.getString(resourceUtil
												.getStringId("pass_word_not_rules")),
										Toast.LENGTH_SHORT).show();
							} else {
								doLogin(phoneName, password);
							}
						} else {
							Toast.makeText(
									mContext,
									mContext.getString(resourceUtil
											.getStringId("pass_word_not_rules")),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(
								mContext,
								mContext.getString(resourceUtil
										.getStringId("dns_password_not_null")),
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(
						mContext,
						mContext.getString(resourceUtil
								.getStringId("dns_login_phone_email_cannot_null")),
						Toast.LENGTH_SHORT).show();
			}
		} else
		// 忘记密码
		if (v.getId() == resourceUtil.getViewId("forgot_but")) {
			Intent intent = new Intent();
			intent.setClass(mContext, ForgotPasswordActivity.class);
			mContext.startActivityForResult(intent, 290);
		} else if (v.getId() == R.id.touch) {
			// Only clickable while the drawer is open (see the open and close listeners), so this
			// toggle closes it.
			sd.toggle();
		} else if (v.getId() == R.id.qq_login) {
			sina.setSelected(false);
			qq.setSelected(true);
			// Choosing a provider also toggles the drawer, and the selected state marks which
			// provider was picked.
			sd.toggle();
			loginType="1";
			// Logging out before login makes QQ go through authorization again, which fires
			// getValues and then getUserMessage.
			qqShareUtil.logout();
			qqShareUtil.login();
		} else if (v.getId() == R.id.sina_login) {
			qq.setSelected(false);
			sina.setSelected(true);
			sd.toggle();
			loginType="2";
			sinaShareUtil.authorizedSina();
		}
	}

	public Login2(Context context) {
		super(context);
	}

	public Login2(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public Login2(Context context, boolean isShowBackBtn) {
		super(context, isShowBackBtn);
	}

	@Override
	protected void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.login_2, this, true);
		dataPool = new DataAsyncTaskPool();
		jsonHelper = new LoginThreeJsonHelper(mContext);
		dataServiceHelper = new DataServiceHelper() {
			
			@Override
			public void preExecute() {
			}
			
			@Override
			public Object doInBackground(Object... params) {
				return null;
			}
			
			@Override
			public void postExecute(String TAG, Object result, Object... params) {
				updateView(result);
			}
		};

		sinaShareUtil = new SinaShareUtil(mContext);
		qqShareUtil = new QQShareUtil(mContext);
		
		register = findViewById(R.id.dns_register_but);
		login = findViewById(R.id.dns_login_but);
		forgot = findViewById(R.id.forgot_but);
		qq= (Button) findViewById(R.id.qq_login);
		sina=(Button) findViewById(R.id.sina_login);
		sd= (SlidingDrawer) findViewById(R.id.sliding_drawer);

		register.setOnClickListener(this);
		login.setOnClickListener(this);
		forgot.setOnClickListener(this);
		qq.setOnClickListener(this);
		sina.setOnClickListener(this);

		nameEditText = (EditText) findViewById(resourceUtil
				.getViewId("name_EditText"));
		passwordEditText = (EditText) findViewById(resourceUtil
				.getViewId("password_EditText"));
		// Limits the password to 20 characters; together with the 6-character minimum in onClick,
		// valid lengths are 6 to 20.
		passwordEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		
		passwordEditText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Checks the event's key code without regard to action, so hideKeyboard can run
				// for both key down and key up. Returning false lets the EditText still handle the
				// key.
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					hideKeyboard(passwordEditText);
				}
				return false;
			}
		});

		sd.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

			@Override
			public void onDrawerClosed() {
				// The touch overlay is shown only while the drawer is open, so tapping outside the
				// drawer closes it through onClick.
				findViewById(R.id.touch).setVisibility(View.GONE);
			}
		});

		sd.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
				findViewById(R.id.touch).setVisibility(View.VISIBLE);
			}
		});

		findViewById(R.id.touch).setOnClickListener(this);
		sinaShareUtil.setSinaShareListener(new SinaShareUtil.SinaShareListener() {

			@Override
			public void shareValues(Bundle values) {
			}

			@Override
			public void shareUserMessage(String values) {
				Log.e("tag", "----values-----" + values);
				// Builds the Sina user model from the returned profile text using the provider
				// type that onClick stored, then hands the login off to the handler.
				userDetailModel = UserDetailUtil.getUserDetail(values, loginType);
				handler.sendEmptyMessage(SINA_LOGIN);
			}

			@Override
			public void getFriends(String values) {

			}

			/**
			 * 分享成功
			 */
			@Override
			public void shareSuccess() {
				Toast.makeText(mContext, "成功", Toast.LENGTH_SHORT).show();
			}

			/**
			 * 分享失败
			 */
			@Override
			public void shareFail() {
				Toast.makeText(mContext, "失败", Toast.LENGTH_SHORT).show();
			}
		});

		qqShareUtil.setQqShareListener(new QQShareUtil.QQShareListener() {

			@Override
			public void shareSuccess() {
			}

			@Override
			public void shareFail() {
			}

			@Override
			public void getValues(String values) {
				JSONObject jo;
				try {
					jo = new JSONObject(values);
					// If parsing fails, qqOpenid keeps its earlier value, and the user info
					// request below still runs.
					qqOpenid=jo.optString("openid");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Requests the QQ profile; its reply arrives in getUserMessage, which continues
				// the login.
				qqShareUtil.getUserInfo();

			}

			@Override
			public void getUserMessage(String values) {
				Log.e("tag", "---getUserMessage----" + values);
				qqUserDetailModel = UserDetailUtil.getUserQQDetails(qqOpenid, values);
				handler.sendEmptyMessage(QQ_LOGIN);
			}
		});

	}

	
	/**
	 * Turns a task result into user feedback. Null shows load_data_fail. An ErrorModel shows its
	 * message when isError is true and its error code otherwise. Any other object is treated as a
	 * ResultModel, where rs "yes" means success and anything else shows the server's message.
	 */
	protected void updateView(Object object) {
		if (object == null) {
			ToastUtil.warnMessageById(mContext, "load_data_fail");
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			if (errorModel.isError()) {
				ToastUtil.warnMessageByStr(
						mContext,
						ErrorCodeUtil.convertErrorCode(mContext,
								errorModel.getMsg()));
			} else {
				ToastUtil.warnMessageByStr(
						mContext,
						ErrorCodeUtil.convertErrorCode(mContext,
								errorModel.getErrorCode()));
			}
		}else{
			ResultModel resultModel = (ResultModel) object;
			if (resultModel != null) {
				// Compares with getRs() as the receiver, so a null rs would throw here.
				if (resultModel.getRs().equals("yes")) {
					Toast.makeText(mContext, "登录成功！", Toast.LENGTH_SHORT).show();
					// Saves openId with auto-login off, then closes the host activity.
					LoginUtil.saveUser(mContext, openId, "",
							resultModel.getUserId(), false);
					mContext.finish();
				} else {
					Toast.makeText(mContext, resultModel.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
