/* Stand-in for the Baidu map SDK's MapController: takes the map's centre and zoom level and keeps neither. */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	/**
	 * Ignored here; Baidu's MapController zooms the map.
	 */
	public void setZoom(int zoom) {
	}

	public void setCenter(GeoPoint center) {
	}

	public void animateTo(GeoPoint point) {
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
	}

	public void enableClick(boolean enable) {
	}
}
