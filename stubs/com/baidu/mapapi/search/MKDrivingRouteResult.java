/*
 * Stand-in for the Baidu map SDK's MKDrivingRouteResult: the plans of a driving route search and
 * its start.
 */
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKDrivingRouteResult {
	private List<MKRoutePlan> plans = new ArrayList<MKRoutePlan>();
	private MKPlanNode start;

	public int getNumPlan() {
		return plans.size();
	}

	public MKRoutePlan getPlan(int index) {
		return plans.get(index);
	}

	public MKPlanNode getStart() {
		return start;
	}
}
