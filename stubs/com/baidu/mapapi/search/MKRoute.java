/* Stand-in for the Baidu map SDK's MKRoute: a route made of steps. */
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKRoute {
	private List<MKStep> steps = new ArrayList<MKStep>();

	public int getNumSteps() {
		return steps.size();
	}

	public MKStep getStep(int index) {
		return steps.get(index);
	}
}
