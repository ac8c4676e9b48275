/*
 * Stand-in for the Baidu location SDK's LocationClient: it reports the position given by the string
 * resources stub_location_latitude, stub_location_longitude, stub_location_address and
 * stub_location_city (res/values/stubs.xml) as a network location, on the main thread, every scan
 * interval of its option from start() until stop(). Without a latitude and longitude there it
 * reports a failed location (TypeNone).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class LocationClient {
	private Context context;
	private LocationClientOption option = new LocationClientOption();
	private BDLocationListener listener;
	private boolean started;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable scan = new Runnable() {
		public void run() {
			if (option.getScanSpan() > 0) {
				handler.postDelayed(this, option.getScanSpan());
			}
			if (listener != null) {
				listener.onReceiveLocation(locate());
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		handler.removeCallbacks(scan);
		handler.post(scan);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
	}

	/**
	 * Brings the next report forward; it does nothing unless the client is started.
	 */
	public void requestLocation() {
		if (started) {
			handler.removeCallbacks(scan);
			handler.post(scan);
		}
	}

	private BDLocation locate() {
		String lat = setting("stub_location_latitude");
		String lon = setting("stub_location_longitude");
		if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
			return new BDLocation(BDLocation.TypeNone, 0, 0, null, null);
		}
		return new BDLocation(BDLocation.TypeNetWorkLocation, Double.parseDouble(lat),
				Double.parseDouble(lon), setting("stub_location_address"), setting("stub_location_city"));
	}

	private String setting(String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? null : context.getString(id);
	}
}
