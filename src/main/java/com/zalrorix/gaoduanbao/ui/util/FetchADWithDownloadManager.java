/*
 * Implements the download hooks with the system DownloadManager. Each request's download id is
 * saved in the default shared preferences under the image address itself; excuteDownload writes
 * that id and queryDownloadSuccess reads it back.
 */
package com.zalrorix.gaoduanbao.ui.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.LibIOUtil;

public class FetchADWithDownloadManager extends AbsFetchADFactory{

	public FetchADWithDownloadManager(Context context) {
		super(context);
	}
	
	/**
	 * 请求下载
	 * 
	 * @param uriString
	 *            下载资源路径
	 */
	@Override
	protected void excuteDownload(String uriString) {
		DownloadManager downloadManger = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(uriString));
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		request.setShowRunningNotification(false);
		request.setVisibleInDownloadsUi(false);
		
		// With external storage available, the file goes into this app's external files directory,
		// in a subfolder named after the package, under the hash of the address; otherwise a null
		// destination is set.
		boolean SDCardEnabled = LibIOUtil.getExternalStorageState();
		Log.d(TAG, "SDCardEnabled = " + SDCardEnabled);
		if (SDCardEnabled) {
			request.setDestinationInExternalFilesDir(context, AppUtil.getPackageName(context), AsyncTaskLoaderImage
					.getHash(uriString));
		} else {
			request.setDestinationUri(null);
		}
		long downloadId = downloadManger.enqueue(request);

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// The id is keyed by the address string, so a second request for the same address
		// overwrites the first id.
		sp.edit().putLong(uriString, downloadId).commit();

		Log.d(TAG, "uriString = " + uriString + "， 加入下载队列，downloadId ： " + downloadId);
	}

	/**
	 * 查询下载是否完成
	 * 
	 * @param uriString
	 * @return 完成返回本地存储资源路径，否则返回""
	 */
	@Override
	protected String queryDownloadSuccess(String uriString) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// -1 means no id was ever saved for this address, so "" is returned without asking
		// DownloadManager.
		long downloadId = sp.getLong(uriString, -1);
		String localUri = "";
		if (downloadId == -1) {
			Log.d(TAG, "uriString = " + uriString + "还没下载过。");
		} else {
			DownloadManager downloadManger = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(downloadId);
			// Filtering by both id and successful status leaves the cursor empty for running,
			// paused and failed downloads alike, and all of them give "".
			query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);

			Cursor c = downloadManger.query(query);
			boolean hasData = c.moveToFirst();
			if (!hasData) {
				Log.d(TAG, "uriString = " + uriString + "，还未下载完成，或者下载失败");
			} else {
				localUri = c.getString(c.getColumnIndex("local_uri"));
				
				Log.d(TAG, "uriString = " + uriString + "， 下载状态 ： " + hasData + ", localUri : " + localUri);
			}
			c.close();
		}

		return localUri;
	}
}
