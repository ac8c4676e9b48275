/*
 * Forwards the activity's creation and state-saving callbacks to every registered
 * ActivityObserver, while holding the mObservers monitor during each pass.
 */
package com.zalrorix.gaoduanbao.ui.activity.observable;

import android.os.Bundle;

/**
 * 封装基于Activity的可观察对象
 */
public class ActivityObservable extends BaseActivityObservable {

	public void onCreate(Bundle savedInstanceState) {
		synchronized (mObservers) {
			for (ActivityObserver observer : mObservers) {
				observer.onCreate(savedInstanceState);
			}
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		synchronized (mObservers) {
			for (ActivityObserver observer : mObservers) {
				observer.onSaveInstance(outState);
			}
		}
	}
}
