/*
 * Creates the BaiduMapUtil singleton at application start and destroys its map when the
 * application terminates or exits through exitApplication.
 */
package com.zalrorix.gaoduanbao.ui.application;

import com.zalrorix.android.application.MyApplication;
import com.zalrorix.gaoduanbao.service.util.BaiduMapUtil;

public class BaiduMapApplication extends MyApplication {
	
	   @Override
	   public void onCreate(){
		   super.onCreate();
		   BaiduMapUtil.getInstance(getApplicationContext());
		   
	   }
	   @Override
	   public void onTerminate() {
		   super.onTerminate();
		   BaiduMapUtil  baiduMapUtil = BaiduMapUtil.getInstance(getApplicationContext());
		   baiduMapUtil.destoryBaiduMap();
	   }
	   
	   @Override
	   public void exitApplication(){
		   BaiduMapUtil  baiduMapUtil = BaiduMapUtil.getInstance(getApplicationContext());
		   baiduMapUtil.destoryBaiduMap();
		   // The map is destroyed before the base exit logic runs rather than after it.
		   super.exitApplication();
	   }
}
