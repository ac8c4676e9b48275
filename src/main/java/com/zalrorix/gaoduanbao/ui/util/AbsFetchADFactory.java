/*
 * Works out which downloaded ad image to show. A JSON request runs on a task pool and returns the
 * current image address, and the result handler compares that address with the one saved in the
 * default shared preferences. It then reports a local path to the listener and asks the subclass
 * to download any image not yet stored. Subclasses supply the download itself and the lookup of a
 * finished download's local path.
 */
package com.zalrorix.gaoduanbao.ui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataJsonAsyncTask;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.gaoduanbao.service.net.json.FetchADJsonHelper;

/**
 * 获取广告图抽象工厂：通过接口获取广告地址，并交由子类下载广告图、查询下载结果。
 */
public abstract class AbsFetchADFactory {
	protected static final String LAST_AD_URL = "last_ad_url";
	protected static final String LAST_URL = "last_url";
	protected static final String TAG = FetchADWithDownloadManager.class.getSimpleName();
	protected Context context;
	private DataAsyncTaskPool dataPool;
	private DataServiceHelper dataServiceHelper;
	private DataJsonAsyncTask asyncTask;
	private FetchADJsonHelper jsonHelper;
	protected OnFetchADUrlPathStringListener listener;
	
	/**
	 * 启动执行获取
	 * @param listener
	 */
	public void excuteFetchAD(OnFetchADUrlPathStringListener listener) {
		// The listener is stored before the task starts so the result handler has someone to call;
		// each call builds a new task, and a later call replaces the listener for any result still
		// pending.
		this.listener = listener;
		
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, jsonHelper);
		dataPool.execute(asyncTask);
	}

	protected AbsFetchADFactory(Context ctx) {
		context = ctx;
		dataPool = new DataAsyncTaskPool();
		jsonHelper = new FetchADJsonHelper(context);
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
				String lastUrl = getLastUrl();
				if (result instanceof ErrorModel) {
					errorMode(lastUrl);
				}
				else {
					// A non-error result is read as a String array: the first entry is the image
					// address and the optional second entry is the ad link.
					String[] info = (String[]) result;
					String url = info[0];
					if (!TextUtils.isEmpty(url)) {
						// The image is the same as last time, compared ignoring case, so the saved
						// keys stay as they are. The download is requested again only if no
						// finished copy is found, and the listener gets the path, which is ""
						// while the image is still downloading.
						if (equalsLast(url)) {
							Log.e(TAG, "跟上次广告图连接一样");
							String samePath = queryDownloadSuccess(url);
							if (TextUtils.isEmpty(samePath)) {
								excuteDownload(url);
							}
							listener.onFetch(samePath);
						} else {
							Log.e(TAG, "跟上次广告图连接不一样");
							// The old image is shown while the new one downloads. If last_url is
							// a.jpg, already finished, and b.jpg comes back, the listener gets
							// a.jpg's path, b.jpg is queued and last_url becomes b.jpg. On the
							// first run the listener gets "".
							if (TextUtils.isEmpty(lastUrl) && !TextUtils.isEmpty(url)) {
								listener.onFetch("");
								Log.e(TAG, "第一次，不跳转广告，正在下载...");
							} else {
								String lastUriPath = queryDownloadSuccess(lastUrl);
								listener.onFetch(lastUriPath);
							}
							String uriPath = queryDownloadSuccess(url);
							if (TextUtils.isEmpty(uriPath)) {
								excuteDownload(url);
								Log.d(TAG, "之前没有下载过，开始下载...");
							} else {
								Log.d(TAG, "之前已经下载过，不再下载...");
							}
							String adUrl = "";
							if (info.length > 1) {
								adUrl = info[1];
							}
							setLastUrl(url, adUrl);
						}
					} else {
						Log.e(TAG, "ad url 为空！");
						errorMode(lastUrl);
					}
				}
			}

			/**
			 * 获取失败时，回调上次已下载的广告图路径，没有则回调""
			 */
			private void errorMode(String lastUrl) {
				if (TextUtils.isEmpty(lastUrl)) {
					listener.onFetch("");
				} else {
					listener.onFetch(queryDownloadSuccess(lastUrl));
				}
			}

		};
	}
	
	private boolean equalsLast(String curUrl) {
		String lastUrl = getLastUrl();
		return curUrl.equalsIgnoreCase(lastUrl);
	}
	
	protected void setLastUrl(String url, String adUrl) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		sp.edit().putString(LAST_URL, url).putString(LAST_AD_URL, adUrl).commit();
	}
	
	private String getLastUrl() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getString(LAST_URL, "");
	}

	public static String getLastADUrl(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getString(LAST_AD_URL, "");
	}
	
	protected abstract void excuteDownload(String uriString);
	protected abstract String queryDownloadSuccess(String uriString);
	
	public interface OnFetchADUrlPathStringListener {
		void onFetch(String path);
	}
}
