/* Stand-in for the Baidu map SDK's TransitOverlay: takes the transit plan it would show, keeps nothing and draws nothing. */
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKTransitRoutePlan;

public class TransitOverlay extends Overlay {

	public TransitOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKTransitRoutePlan plan) {
	}

	/**
	 * Always 0 here; Baidu's gives the plan's span.
	 */
	public int getLatSpanE6() {
		return 0;
	}

	public int getLonSpanE6() {
		return 0;
	}
}
