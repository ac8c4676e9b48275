/*
 * Stand-in for the Baidu map SDK's MKTransitRouteResult: the plans of a transit route search and
 * its start.
 */
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKTransitRouteResult {
	private List<MKTransitRoutePlan> plans = new ArrayList<MKTransitRoutePlan>();
	private MKPlanNode start;

	public int getNumPlan() {
		return plans.size();
	}

	public MKTransitRoutePlan getPlan(int index) {
		return plans.get(index);
	}

	public MKPlanNode getStart() {
		return start;
	}
}
