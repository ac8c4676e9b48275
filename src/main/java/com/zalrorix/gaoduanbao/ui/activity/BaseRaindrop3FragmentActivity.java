/*
 * Fragment-activity counterpart of the plain base activity. It creates an ActivityObservable with
 * one ActivityObserver for itself, passes onCreate and onSaveInstanceState on to it, and
 * unregisters all observers on destroy. Destroy and state saving are also logged at error level
 * with the activity's toString. observable exists only after super.onCreate has run.
 */
package com.zalrorix.gaoduanbao.ui.activity;

import android.os.Bundle;
import android.util.Log;

import com.zalrorix.android.activity.BaseFragmentActivity;
import com.zalrorix.gaoduanbao.ui.activity.observable.ActivityObservable;
import com.zalrorix.gaoduanbao.ui.activity.observable.ActivityObserver;

public abstract class BaseRaindrop3FragmentActivity extends BaseFragmentActivity {

	protected ActivityObservable observable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		observable = new ActivityObservable();
		observable.registerObserver(new ActivityObserver(this));

		observable.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Log.e("", toString() + " onDestroy");
		observable.unregisterAll();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.e("", toString() + " onSaveInstanceState");
		observable.onSaveInstanceState(outState);
	}

}
