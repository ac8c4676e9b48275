/*
 * Stand-in for the Baidu map SDK's MKSearch: there is no route service here, so every route search
 * answers "no result" (a null result with a non-zero error) on the main thread.
 */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;

public class MKSearch {
	private static final int NO_RESULT = 1;
	private Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public void setDrivingPolicy(int policy) {
	}

	/**
	 * Answers no result; Baidu's MKSearch queries its route service.
	 */
	public void walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		handler.post(new Runnable() {
			public void run() {
				listener.onGetWalkingRouteResult(null, NO_RESULT);
			}
		});
	}

	public void drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		handler.post(new Runnable() {
			public void run() {
				listener.onGetDrivingRouteResult(null, NO_RESULT);
			}
		});
	}

	public void transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		handler.post(new Runnable() {
			public void run() {
				listener.onGetTransitRouteResult(null, NO_RESULT);
			}
		});
	}
}
