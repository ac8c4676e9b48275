/*
 * Stand-in for the Baidu map SDK's MKRoutePlan: a driving or walking plan made of routes, with
 * its distance.
 */
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKRoutePlan {
	private List<MKRoute> routes = new ArrayList<MKRoute>();
	private int distance;

	public int getNumRoutes() {
		return routes.size();
	}

	public MKRoute getRoute(int index) {
		return routes.get(index);
	}

	public int getDistance() {
		return distance;
	}
}
