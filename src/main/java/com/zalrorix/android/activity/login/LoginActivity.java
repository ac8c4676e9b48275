package com.zalrorix.android.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The library's way to the login screen: it opens the app's own login activity,
 * &lt;package&gt;.ui.activity.login.LoginActivity, and hands its result back to whoever started this
 * one.
 */
public class LoginActivity extends Activity {

	private static final int REQUEST_LOGIN = 0x122;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on a fresh start; after re-creation the app's login screen is already open and its
		// result still arrives here.
		if (savedInstanceState == null) {
			Intent intent = new Intent();
			intent.setClassName(this, getPackageName() + ".ui.activity.login.LoginActivity");
			startActivityForResult(intent, REQUEST_LOGIN);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code and data pass through unchanged, a cancel included.
		setResult(resultCode, data);
		finish();
	}
}
