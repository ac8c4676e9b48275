/* Stand-in for the Baidu map SDK's GeoPoint: a map point made from a latitude and longitude in degrees × 1E6 (neither is kept: nothing reads them). */
package com.baidu.platform.comapi.basestruct;

public class GeoPoint {

	/**
	 * Coordinates dropped here; Baidu's GeoPoint keeps them.
	 */
	public GeoPoint(int latitudeE6, int longitudeE6) {
	}
}
