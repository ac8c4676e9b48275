/*
 * Stand-in for the Tencent Weibo SDK's Authorize activity (web sign-in): there is no sign-in page
 * here, so it finishes at once.
 */
package com.tencent.weibo.sdk.android.component;

import android.app.Activity;
import android.os.Bundle;

public class Authorize extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Closes at once; the SDK shows a sign-in page.
		finish();
	}
}
