/* Stand-in for the Baidu location SDK's BDLocation: one located position and how it was found. */
package com.baidu.location;

public class BDLocation {
	public static final int TypeNone = 0;
	/**
	 * The Baidu SDK numbers these 61 and 161; this stub uses 1 and 2.
	 */
	public static final int TypeGpsLocation = 1;
	public static final int TypeNetWorkLocation = 2;

	private int locType;
	private double latitude;
	private double longitude;
	private String addrStr;
	private String city;

	public BDLocation(int locType, double latitude, double longitude, String addrStr, String city) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
		this.city = city;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getCity() {
		return city;
	}
}
