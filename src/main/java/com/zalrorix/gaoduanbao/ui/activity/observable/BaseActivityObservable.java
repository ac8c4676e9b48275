package com.zalrorix.gaoduanbao.ui.activity.observable;

import android.database.Observable;

/**
 * Holds the observers of an activity (mObservers) that ActivityObservable notifies.
 */
public class BaseActivityObservable extends Observable<ActivityObserver> {
}
