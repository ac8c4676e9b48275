/*
 * Saves and restores the channel list held by the ChannelServiceHelper singleton across activity
 * recreation. onSaveInstance writes that model into the outgoing bundle under INTENT_KEY. onCreate
 * reads it back into the singleton only when a saved bundle is passed in. Subclasses can override
 * either hook for other state.
 */
package com.zalrorix.gaoduanbao.ui.activity.observable;

import android.app.Activity;
import android.os.Bundle;

import com.zalrorix.android.util.LogUtil;
import com.zalrorix.gaoduanbao.service.helper.ChannelServiceHelper;
import com.zalrorix.gaoduanbao.service.model.ChannelListModel;
import com.zalrorix.gaoduanbao.ui.application.BaiduMapApplication;

/**
 * 观察者
 */
public class ActivityObserver {
	protected static final String INTENT_KEY = "intentKey";
	protected Activity activity;
	protected String TAG;
	protected BaiduMapApplication application;

	public ActivityObserver(Activity activity) {
		this.activity = activity;
		// The full class name of the activity becomes the tag in log messages.
		TAG = activity.getClass().getName();
		// The application must be a BaiduMapApplication, or this cast throws ClassCastException.
		application = (BaiduMapApplication) activity.getApplication();
	}

	public void onCreate(Bundle savedInstanceState) {
		// A null bundle means a fresh start, so the singleton's current model is left untouched.
		if (null != savedInstanceState) {
			LogUtil.i("ActivityObserver", TAG + " onCreate" + savedInstanceState);
			ChannelListModel intentModel = (ChannelListModel) savedInstanceState.getSerializable(INTENT_KEY);
			ChannelServiceHelper.getInstance().setChannelListModel(intentModel);
		}
	}

	public void onDestory() {

	}

	/*
	 * 保存频道数据，如果有特别情况需要子类自己重写
	 */
	public void onSaveInstance(Bundle outState) {
		LogUtil.i("ActivityObserver", TAG + "onSaveInstance");
		// The stored model must be Serializable to go into the bundle. Whatever the singleton
		// holds, including null, is written.
		outState.putSerializable(INTENT_KEY, ChannelServiceHelper.getInstance().getChannelListModel());
	}

}
