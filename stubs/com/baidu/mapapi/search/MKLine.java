/* Stand-in for the Baidu map SDK's MKLine: one line of a transit plan. */
package com.baidu.mapapi.search;

public class MKLine {
	private String tip;

	public String getTip() {
		return tip;
	}
}
