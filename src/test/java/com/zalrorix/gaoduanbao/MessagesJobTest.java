/*
 * Starts the app against two local servers, the app's server on 18088 and the message server on
 * 18089. The app's state is read from the drawable that More's button on HomeActivity shows while
 * unchecked. The first test logs in from More and waits for the has-message drawable. It then
 * opens My messages and its single entry, waits for the picture, goes back twice and expects the
 * plain drawable again. The second test sends a push broadcast and follows the notification to
 * SplashScreenActivity.
 */
package com.zalrorix.gaoduanbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalrorix.android.message.api.MessageManager;
import com.zalrorix.gaoduanbao.ui.activity.HomeActivity;
import com.zalrorix.gaoduanbao.ui.activity.SplashScreenActivity;
import com.zalrorix.gaoduanbao.ui.activity.login.LoginActivity;
import com.zalrorix.gaoduanbao.ui.widget.menu.MenuRadioButton;
import com.zalrorix.standin.MessageServer;
import com.zalrorix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Messages from the app's start: a user logs in, the message stand-in's queued message comes,
 * More shows the unread mark, My messages lists it and opens it; a push message shows a
 * notification that opens the app.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {

	private StartApp start = new StartApp();
	private HomeActivity home;

	@Before
	public void startTheApp() throws Exception {
		StandInServer.start(18088);
		MessageServer.start(18089);
		start.launch();
		start.settle(4000);
		home = (HomeActivity) start.top();
	}

	@After
	public void tearDown() throws Exception {
		// The message connection is closed before the servers stop.
		MessageManager.getInstance().stopConnect();
		StandInServer.stop();
		MessageServer.stop();
	}

	/** The drawable More shows unchecked. */
	private int moreIcon() {
		// More is looked up by view id 4. The resource id its unchecked drawable was created from
		// is what the assertions compare.
		MenuRadioButton more = (MenuRadioButton) home.findViewById(4);
		return shadowOf(more.unselectIcon).getCreatedFromResId();
	}

	private void click(String key) throws Exception {
		start.click(key, 500);
	}

	@Test
	public void queuedMessageComesAfterLoginAndIsRead() throws Exception {
		assertEquals(R.drawable.raindrop3_icon_more_n, moreIcon());
		// More's login button and My messages
		click("以后再说");
		((RadioGroup) start.find("home_group")).getChildAt(4).performClick();
		start.settle(500);
		click("login_but");
		start.settle(500);
		assertTrue(start.top() instanceof LoginActivity);
		((TextView) start.find("name_EditText")).setText("13800000001");
		((TextView) start.find("password_EditText")).setText("123456");
		start.find("dns_login_but").performClick();
		// Polls up to 50 times at 100 ms for the has-message drawable, since the queued message
		// arrives over the message connection after login.
		for (int i = 0; i < 50 && moreIcon() != R.drawable.raindrop3_icon_more_has_mes_n; i++) start.settle(100);
		assertTrue(start.top() instanceof HomeActivity);
		assertEquals(R.drawable.raindrop3_icon_more_has_mes_n, moreIcon());

		click("personal_message_btn");
		ListView list = (ListView) start.find("listView");
		assertEquals(1, list.getCount());
		start.find("欢迎使用高端宝，新品腕表展本周六开幕");
		list.performItemClick(list.getChildAt(0), 0, 0);
		start.settle(500);
		assertEquals("2026-12-14 10:00", ((TextView) start.find("time")).getText().toString());
		start.find("欢迎使用高端宝，新品腕表展本周六开幕");
		// its picture comes from the address the message brought (http://127.0.0.1:18088/...)
		ImageView picture = (ImageView) start.find("img");
		// The picture loads asynchronously, so the test polls up to 5 seconds for a drawable.
		for (int i = 0; i < 50 && picture.getDrawable() == null; i++) start.settle(100);
		assertTrue(picture.getDrawable() != null);
		// The two finish() calls close the message detail and the list, returning to HomeActivity,
		// where the mark is checked again.
		start.top().finish();
		start.top().finish();
		start.settle(500);
		assertEquals(R.drawable.raindrop3_icon_more_n, moreIcon());
	}

	@Test
	public void pushMessageShowsANotificationThatOpensTheApp() throws Exception {
		Context app = start.top().getApplicationContext();
		// The broadcast is limited to the app's package and carries a JSON message_string with a
		// title and a description. The description must become the notification's text.
		app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").setPackage(app.getPackageName())
				.putExtra("message_string", "{\"title\":\"高端宝\",\"description\":\"新品上市\"}"));
		start.settle(100);
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("新品上市", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Sending the notification's content PendingIntent must bring SplashScreenActivity to the
		// top.
		shown.contentIntent.send();
		start.settle(100);
		assertTrue(start.top() instanceof SplashScreenActivity);
	}
}
