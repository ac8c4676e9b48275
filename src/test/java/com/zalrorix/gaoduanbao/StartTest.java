/*
 * Two Robolectric tests of the start path. The first starts StandInServer on port 18088 and
 * launches through StartApp. It checks that the splash is on top, lets time pass, and then
 * compares the home menu's button texts with the first four channel names plus the More string.
 * The second builds ADActivity directly under the Pictures shadow from StartApp and checks which
 * activity it starts next. The first test stops the server in a finally block, so the port is
 * released even when an assertion fails.
 */
package com.zalrorix.gaoduanbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalrorix.gaoduanbao.service.helper.ChannelServiceHelper;
import com.zalrorix.gaoduanbao.service.model.Channel;
import com.zalrorix.gaoduanbao.ui.activity.ADActivity;
import com.zalrorix.gaoduanbao.ui.activity.HomeActivity;
import com.zalrorix.gaoduanbao.ui.activity.SplashScreenActivity;
import com.zalrorix.standin.StandInServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app starts from the launcher activity, the splash, and reaches the home screen, whose menu
 * shows the names of the first four channels and More (through StartApp, the start command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void reachesTheHomeScreenWithTheChannelMenu() throws Exception {
		StandInServer.start(18088);
		try {
			StartApp start = new StartApp();
			start.launch();
			// The splash must be on top right after launch, before any time is let pass.
			assertTrue(start.top() instanceof SplashScreenActivity);
			start.settle(4000);
			assertTrue(start.top() instanceof HomeActivity);
			List<String> expected = new ArrayList<String>();
			// subList(0, 4) throws if the helper holds fewer than four channels. The expected
			// order is the helper's list order, so the menu must keep that order.
			for (Channel channel : ChannelServiceHelper.getInstance().getChannelList().subList(0, 4)) {
				expected.add(channel.getName());
			}
			expected.add(start.app.getString(R.string.menu_more));
			RadioGroup menu = (RadioGroup) start.top().findViewById(R.id.home_group);
			List<String> shown = new ArrayList<String>();
			// Every child of home_group is cast to RadioButton, so any other kind of child would
			// throw ClassCastException.
			for (int i = 0; i < menu.getChildCount(); i++) {
				shown.add(((RadioButton) menu.getChildAt(i)).getText().toString());
			}
			assertEquals(expected, shown);
		} finally {
			StandInServer.stop();
		}
	}

	@Test
	@Config(shadows = StartApp.Pictures.class)
	public void aMissingAdPictureGoesOnToTheHomeScreen() {
		Context app = RuntimeEnvironment.getApplication();
		// as the splash starts it, with the path of an ad picture that is not there
		Intent intent = new Intent(app, ADActivity.class).putExtra("ad_path_uri", new File(app.getFilesDir(), "ad.jpg").getPath());
		ADActivity ad = Robolectric.buildActivity(ADActivity.class, intent).setup().get();
		// getNextStartedActivity returns null when nothing was started; the message tells that
		// case apart from a wrong target.
		Intent next = shadowOf(ad).getNextStartedActivity();
		assertNotNull("nothing started", next);
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
	}
}
