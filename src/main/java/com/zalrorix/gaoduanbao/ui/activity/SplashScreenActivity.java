/*
 * Shows a loading image while an ad path is fetched, then opens the ad screen or the home screen
 * and closes itself. The fetch callback stores the path and sends message 0. The handler measures
 * time since the fetch started and delays the jump so the splash stays up at least MIN_TIME. After
 * the jump, message 1 finishes the activity a second later, and a result from a started activity
 * also finishes it.
 */
package com.zalrorix.gaoduanbao.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.zalrorix.android.util.AppUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.ui.util.AbsFetchADFactory;
import com.zalrorix.gaoduanbao.ui.util.FetchADWithHttp;

public class SplashScreenActivity extends BaseRaindrop3Activity{

	private String ADPath;

	private long startTime;

	private ImageView loadingImg;

	private static long MIN_TIME = 2000;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Example: a path that arrives after 500 ms waits another 1500 ms, while one
				// arriving after 2500 ms jumps at once.
				long wasteTime = System.currentTimeMillis() - startTime;
				Log.d(TAG, "wasteTime = " + wasteTime);
				if (wasteTime > MIN_TIME) {
					jumpPage();
				} else {
					postDelayed(new Runnable() {

						@Override
						public void run() {
							jumpPage();
						}
					}, MIN_TIME - wasteTime);
				}
				break;
			case 1:
				if (!isFinishing()) {
					finish();
				}
				break;
			}
		}

		private void jumpPage() {
			// An empty path means no ad, so the home screen is started through an implicit action
			// built from the package name. Otherwise ADActivity receives the path under
			// ad_path_uri.
			if (TextUtils.isEmpty(ADPath)) {
				Intent intent = new Intent();
				intent.setAction(AppUtil.getPackageName(getApplicationContext()) + "._home.activity");
				startActivity(intent);
			} else {
				Intent adIntent = new Intent(SplashScreenActivity.this, ADActivity.class);
				adIntent.putExtra( "ad_path_uri", ADPath );
				SplashScreenActivity.this.startActivity(adIntent);
			}
			mHandler.sendEmptyMessageDelayed(1, 1000);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(!isFinishing()){
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initViews();
		initWidgetActions();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.splash_screen_activity);
		loadingImg = (ImageView) findViewById(R.id.loading_img);
		loadingImg.setImageResource(R.drawable.loading_page);
	}

	@Override
	protected void initWidgetActions() {
		final AbsFetchADFactory adUtil = new FetchADWithHttp(this);
		startTime = System.currentTimeMillis();
		adUtil.excuteFetchAD(new AbsFetchADFactory.OnFetchADUrlPathStringListener() {

			@Override
			public void onFetch(String ADPath) {
				SplashScreenActivity.this.ADPath = ADPath;
				if (!isFinishing()) {
					mHandler.sendEmptyMessage(0);
				}
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		loadingImg.setImageDrawable(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning false without calling super skips the default back handling, so back
			// cannot close the splash.
			return false;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
