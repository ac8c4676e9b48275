/*
 * Stand-in for the Baidu map SDK's MKTransitRoutePlan: a transit plan made of lines, with its
 * description.
 */
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKTransitRoutePlan {
	private List<MKLine> lines = new ArrayList<MKLine>();
	private String content;

	public int getNumLines() {
		return lines.size();
	}

	public MKLine getLine(int index) {
		return lines.get(index);
	}

	public String getContent() {
		return content;
	}
}
