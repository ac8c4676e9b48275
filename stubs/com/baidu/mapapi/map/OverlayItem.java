/* Stand-in for the Baidu map SDK's OverlayItem: one marker at a point (its title, snippet and marker image are not kept). */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {
	private GeoPoint point;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
	}

	public GeoPoint getPoint() {
		return point;
	}

	/**
	 * Ignored here; Baidu sets the item's marker image.
	 */
	public void setMarker(Drawable marker) {
	}
}
