/* Stand-in for the Baidu map SDK's MKStep: one step of a route. */
package com.baidu.mapapi.search;

public class MKStep {
	private String content;

	public String getContent() {
		return content;
	}
}
