/*
 * Stand-in for the Baidu map SDK's BMapManager: there is no map engine to start, so init, start and
 * stop only answer true and the listener is never called.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public void destroy() {
	}
}
