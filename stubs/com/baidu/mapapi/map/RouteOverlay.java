/* Stand-in for the Baidu map SDK's RouteOverlay: takes the route it would show, keeps nothing and draws nothing. */
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;

public class RouteOverlay extends Overlay {

	public RouteOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKRoute route) {
	}

	/**
	 * Always 0 here; Baidu's gives the route's span.
	 */
	public int getLatSpanE6() {
		return 0;
	}

	public int getLonSpanE6() {
		return 0;
	}
}
