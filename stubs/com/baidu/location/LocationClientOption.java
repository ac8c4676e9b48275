/*
 * Stand-in for the Baidu location SDK's LocationClientOption: only the scan interval is used;
 * the other settings are accepted and have no effect here.
 */
package com.baidu.location;

public class LocationClientOption {
	private int scanSpan;

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public int getScanSpan() {
		return scanSpan;
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setPriority(int priority) {
	}

	public void setProdName(String prodName) {
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
	}

	public void setServiceName(String serviceName) {
	}

	public void setTimeOut(int timeOut) {
	}

	public void setAddrType(String addrType) {
	}
}
