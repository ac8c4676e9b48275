/*
 * Opens one goods from the home screen by climbing from its text to the first clickable parent,
 * checks that DetailShareActivity is on top, and opens the share choices. The SMS test reads the
 * started intent after idling only the main looper for 100 ms. The Sina test checks that the write
 * screen is prefilled with TEXT, keeps at most 140 characters and stays open when sending fails.
 */
package com.zalrorix.gaoduanbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.ui.activity.DetailShareActivity;
import com.zalrorix.gaoduanbao.ui.activity.ShareWriteActivity;
import com.zalrorix.standin.StandInServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing a goods from its detail (opened from the home screen's World tab, through StartApp, the
 * start command): by SMS the system's message app gets the text; by Sina Weibo, whose stand-in never
 * authorises, the write screen says so, and takes no more than 140 characters.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

	/**
	 * The exact share text both tests expect, as the SMS body and as the write screen's prefilled
	 * input.
	 */
	private static final String TEXT = "【高端宝】商品推荐：意大利真皮手提包 http://127.0.0.1:18088/download";

	private StartApp start = new StartApp();

	@Before
	public void openTheShareDialogOfAGoods() throws Exception {
		StandInServer.start(18088);
		start.launch();
		start.settle(4000);
		View goods = start.find("意大利真皮手提包");
		while (!goods.isClickable()) goods = (View) goods.getParent();
		goods.performClick();
		start.settle(1500);
		assertTrue(start.top() instanceof DetailShareActivity);
		start.find("share").performClick();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	@Test
	public void smsHandsTheGoodsTextToTheMessageApp() throws Exception {
		start.find("share_message_btn").performClick();
		// Only the looper is idled here, not StartApp's settle, which would take the started
		// intent off the queue and try to open it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent sms = shadowOf(start.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertEquals(TEXT, sms.getStringExtra("sms_body"));
	}

	@Test
	public void sinaWriteScreenSaysNotAuthorisedAndKeeps140Characters() throws Exception {
		start.find("share_sina_btn").performClick();
		start.settle(500);
		assertTrue(start.top() instanceof ShareWriteActivity);
		TextView input = (TextView) start.find("write_input_text");
		assertEquals(TEXT, input.getText().toString());
		// Builds 150 copies of one character from a zero-filled char array; the input must keep
		// 140 of them and num_text must read 140/140.
		input.setText(new String(new char[150]).replace('\0', '好'));
		assertEquals(140, input.getText().length());
		assertEquals("140/140", ((TextView) start.find("num_text")).getText().toString());
		start.find("write_ok_btn").performClick();
		start.settle(500);
		// Sending without authorisation must show this toast and leave ShareWriteActivity open.
		assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
		assertTrue(start.top() instanceof ShareWriteActivity);
	}
}
