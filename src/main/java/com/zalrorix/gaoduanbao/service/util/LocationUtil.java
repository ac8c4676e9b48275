/*
 * Wraps a Baidu LocationClient set up for GPS with bd09ll coordinates, a 1000 ms scan span and a
 * 5000 ms timeout. It turns the client's repeated callbacks into a single success or failure
 * report to the MyLocationListener given through setMyLocationListener. startLocation restarts the
 * client and resets the attempt counter. The inner listener counts each result, reports the first
 * GPS or network fix and stops, or stops and reports failure once three results have come without
 * a fix.
 */
package com.zalrorix.gaoduanbao.service.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalrorix.android.util.LogUtil;

public class LocationUtil {
	private LocationClient locationClient;
	private static final boolean openGps = true;
	private MyLocationListenner loationListenner;
	/**
	 * Results received since the last startLocation, compared against 3 to decide when to give up.
	 */
	private int count = 0;
	public interface MyLocationListener{
		public void locationSucc(double longitude,double latitude,String addr,String city);
		public void locationFail();
	}
	

	
	public LocationUtil(Context context){
		loationListenner =  new MyLocationListenner();
		locationClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(openGps);
		option.setCoorType("bd09ll");
		option.setPriority(1);
		option.setProdName("dns");
		option.setPoiExtraInfo(true);
		option.setServiceName("com.baidu.location.service_v2.9");
		// A scan span of 1000 ms asks for periodic results, so onReceiveLocation can fire several
		// times after one start; the attempt counter depends on this.
		option.setScanSpan(1000);
		option.setTimeOut(5000);
		option.setAddrType("all");
	

		
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(loationListenner);
	}
	
	public void startLocation(){
		if (locationClient != null) {
			LogUtil.i("", "onLocationChanged0");
			
			// Stopping a running client first lets a repeated call start over with a fresh count.
			if(locationClient.isStarted())
				locationClient.stop();
			count = 0;
			
			locationClient.start();
			locationClient.requestLocation();

		}

	}
	
	public void stopLocation(){
		if (locationClient != null) {
			locationClient.stop();
		}
	}
	
    private final class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			

		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			  // Null results count too: after two null results, a third of any type other than GPS
			  // or network reaches 3 and reports failure.
			  count++;
			  LogUtil.i("", "onReceiveLocation ");
            if (location == null){
            	if (count >= 3) {
            		if (myLocationListener != null) {
            			myLocationListener.locationFail();
					}
					  // Only at the third result or later; earlier null results leave the client
					  // running for another try.
					  stopLocation();
				}
            }else if (location.getLocType() == BDLocation.TypeGpsLocation||location.getLocType() == BDLocation.TypeNetWorkLocation) {
        			if (myLocationListener != null) {
        				
						myLocationListener.locationSucc(location.getLongitude(),location.getLatitude(), location.getAddrStr(), location.getCity());
					}
				 stopLocation();

			}else {
				// give up after three unsuccessful results
				if (count >= 3) {
            		if (myLocationListener != null) {
            			myLocationListener.locationFail();
					}
            		stopLocation();
				}
			}
 

		}
		
	

	}
	
    /**
     * Caller's callback; while it is null, results are still counted and the client is still
     * stopped, but nothing is reported.
     */
    private MyLocationListener myLocationListener;

	public MyLocationListener getMyLocationListener() {
		return myLocationListener;
	}

	public void setMyLocationListener(MyLocationListener myLocationListener) {
		this.myLocationListener = myLocationListener;
	}

	

}
