package com.zalrorix.gaoduanbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalrorix.gaoduanbao.service.helper.ChannelServiceHelper;
import com.zalrorix.gaoduanbao.service.model.Channel;
import com.zalrorix.gaoduanbao.ui.activity.HomeActivity;
import com.zalrorix.gaoduanbao.ui.activity.SplashScreenActivity;
import com.zalrorix.standin.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
			assertTrue(start.top() instanceof SplashScreenActivity);
			// The splash must have handed over to the home screen within these 4000 ms.
			start.settle(4000);
			assertTrue(start.top() instanceof HomeActivity);
			List<String> expected = new ArrayList<String>();
			// The menu holds exactly the first four channels and then More, in that order. subList
			// throws if the server lists fewer than four.
			for (Channel channel : ChannelServiceHelper.getInstance().getChannelList().subList(0, 4)) {
				expected.add(channel.getName());
			}
			expected.add(start.app.getString(R.string.menu_more));
			RadioGroup menu = (RadioGroup) start.top().findViewById(R.id.home_group);
			List<String> shown = new ArrayList<String>();
			for (int i = 0; i < menu.getChildCount(); i++) {
				shown.add(((RadioButton) menu.getChildAt(i)).getText().toString());
			}
			assertEquals(expected, shown);
		} finally {
			StandInServer.stop();
		}
	}
}
