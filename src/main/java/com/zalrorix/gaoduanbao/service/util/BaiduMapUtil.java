/*
 * Keeps one shared BMapManager, set up with a key read from app resources under "baidu_map_key"
 * and a listener that only logs network and permission callbacks. Callers get the shared instance,
 * then call start, stop and destroy. After destroyBaiduMap the manager is null, so start and stop
 * do nothing and getMapManger returns null. getInstance never rebuilds the manager, because the
 * holder object itself survives.
 */
package com.zalrorix.gaoduanbao.service.util;

import android.content.Context;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.zalrorix.android.util.LogUtil;
import com.zalrorix.android.util.ResourceUtil;

public class BaiduMapUtil {
	/**
	 * Built on the first getInstance call; the Context passed then is kept, and Contexts from
	 * later calls are ignored.
	 */
	private static BaiduMapUtil baiduMapUtil;
	private Context context;
	private BMapManager mapManager;
	private String baiduKey;
	private MyGeneralListener myGeneralListener;
	private BaiduMapUtil(Context context) {
		this.context = context;
	    if (mapManager == null) {
	    	mapManager = new BMapManager(context);
		}
	    baiduKey = ResourceUtil.getInstance(context).getString("baidu_map_key");
	    myGeneralListener = new MyGeneralListener();
	    mapManager.init(baiduKey, myGeneralListener);
	   
	}
	
	public static BaiduMapUtil getInstance(Context context){
		if (baiduMapUtil == null) {
			baiduMapUtil = new BaiduMapUtil(context);
		}
		
		return baiduMapUtil;
	}
	
	public void destoryBaiduMap(){
		if (mapManager != null) {
			mapManager.destroy();
			mapManager = null;
		}
	}
	
	public void startBaiduMap(){
		if (mapManager != null) {
			mapManager.start();
		}
	}
	
	public void stopBaiduMap(){
		if (mapManager != null) {
			mapManager.stop();
		}
	}
	
	public BMapManager getMapManger(){
		return mapManager;
	}
	
	
	   final class MyGeneralListener implements MKGeneralListener {
		
		@Override
		public void onGetNetworkState(int iError) {
			// The error code is not inspected, so every network callback logs a failure.
			LogUtil.i("", "baidu map connection fail");
		}

		@Override
		public void onGetPermissionState(int iError) {
			// 300: key authorization failed
			if (iError == 300){
				LogUtil.i("", "baidu map auth fail");

			}else{
				LogUtil.i("", "baidu map auth true");
			}
		}
	}

}
