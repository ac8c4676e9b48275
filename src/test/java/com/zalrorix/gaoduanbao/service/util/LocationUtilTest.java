/*
 * Tests LocationUtil's callbacks by letting the main looper's fake clock run. A listener records
 * each success as "longitude,latitude,address,city" and each failure as "fail" in the calls list.
 * The success test builds its expected line from the stub_location_* string resources. The failure
 * tests hide that setting with a ContextWrapper that reports another package name. They then check
 * that nothing arrives early and that exactly one failure arrives per start.
 */
package com.zalrorix.gaoduanbao.service.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.zalrorix.gaoduanbao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * LocationUtil with the location stand-in: the position of the stub_location_* setting reaches the
 * listener once; without a setting the listener hears of failure once, after the third result.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationUtilTest {
	/**
	 * The application context; the failure tests wrap it.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Filled by the listener on the main looper and read by the assertions. JUnit makes a new test
	 * instance for each test, so every test begins with an empty list.
	 */
	private final List<String> calls = new ArrayList<String>();

	/**
	 * The listener is set before startLocation, so no early result can be missed.
	 */
	private LocationUtil startLocation(Context context) {
		LocationUtil locationUtil = new LocationUtil(context);
		locationUtil.setMyLocationListener(new LocationUtil.MyLocationListener() {
			public void locationSucc(double longitude, double latitude, String addr, String city) {
				// The doubles go through Double.toString, so a resource value such as "116.40"
				// appears as "116.4". That is why the expected line parses the resources with
				// Double.parseDouble.
				calls.add(longitude + "," + latitude + "," + addr + "," + city);
			}

			public void locationFail() {
				calls.add("fail");
			}
		});
		locationUtil.startLocation();
		return locationUtil;
	}

	@Test
	public void handsTheSetLocationToItsListenerOnce() {
		startLocation(context);
		// Runs the main-looper tasks that fall due within 5 seconds of fake time.
		shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
		String expected = Double.parseDouble(context.getString(R.string.stub_location_longitude)) + ","
				+ Double.parseDouble(context.getString(R.string.stub_location_latitude)) + ","
				+ context.getString(R.string.stub_location_address) + ","
				+ context.getString(R.string.stub_location_city);
		// A single-element list proves exactly one success and no failure.
		assertEquals(Collections.singletonList(expected), calls);
	}

	@Test
	public void failsOnceAfterThreeResultsWithoutALocation() {
		// The stand-in finds no setting under another package name.
		startLocation(new ContextWrapper(context) {
			@Override
			public String getPackageName() {
				return "no.location.setting";
			}
		});
		// After 1.5 seconds no failure may have been reported yet.
		shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
		assertTrue(calls.isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
		// Only one failure must arrive, however long the looper then runs.
		assertEquals(Collections.singletonList("fail"), calls);
	}

	@Test
	public void startingAgainGivesAFreshRoundOfThreeResults() {
		LocationUtil locationUtil = startLocation(new ContextWrapper(context) {
			@Override
			public String getPackageName() {
				return "no.location.setting";
			}
		});
		shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
		assertEquals(Collections.singletonList("fail"), calls);
		// Starts the same instance again after it has already failed once.
		locationUtil.startLocation();
		shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
		// The new round does not fail at once: after 1.5 seconds the list still holds only the
		// first failure.
		assertEquals(Collections.singletonList("fail"), calls);
		shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
		// The second round ends in exactly one more failure.
		assertEquals(Arrays.asList("fail", "fail"), calls);
	}
}
