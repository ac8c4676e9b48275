/*
 * Base activity that creates its own ActivityObservable with one ActivityObserver for this
 * activity. It passes onCreate and onSaveInstanceState on to that observable and unregisters every
 * observer in onDestroy. observable is null until super.onCreate has run, so subclasses may only
 * use it after that call.
 */
package com.zalrorix.gaoduanbao.ui.activity;

import android.os.Bundle;

import com.zalrorix.android.activity.BaseActivity;
import com.zalrorix.gaoduanbao.ui.activity.observable.ActivityObservable;
import com.zalrorix.gaoduanbao.ui.activity.observable.ActivityObserver;

public abstract class BaseRaindrop3Activity extends BaseActivity {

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

		observable.unregisterAll();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		observable.onSaveInstanceState(outState);
	}

}
