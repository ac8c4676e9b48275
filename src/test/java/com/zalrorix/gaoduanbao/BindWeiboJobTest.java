package com.zalrorix.gaoduanbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.zalrorix.gaoduanbao.ui.activity.ShareBoundActivity;
import com.zalrorix.share.sina.net.AccessTokenKeeper;
import com.zalrorix.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Binding and unbinding Sina Weibo from More (through StartApp, the start command): a bound account
 * shows its switch on and is unbound with a tap; binding it again asks the Weibo stand-in, which
 * never authorises, and the screen says so and shows it unbound.
 */
@RunWith(RobolectricTestRunner.class)
public class BindWeiboJobTest {

	private StartApp start = new StartApp();

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/**
	 * Index 2 of the compound drawables is the right-hand one, which shows the switch state.
	 */
	private int switchOf(TextView row) {
		return shadowOf(row.getCompoundDrawables()[2]).getCreatedFromResId();
	}

	@Test
	public void boundSinaIsUnboundThenBindingSaysNotAuthorised() throws Exception {
		StandInServer.start(18088);
		Bundle signIn = new Bundle();
		signIn.putString("access_token", "token-1");
		signIn.putString("uid", "1");
		// These are the Bundle keys parseAccessToken reads. The stored token has to read as bound
		// when the screen opens.
		signIn.putString("expires_in", "3600");
		AccessTokenKeeper.writeAccessToken(start.app, Oauth2AccessToken.parseAccessToken(signIn));
		start.launch();
		start.settle(4000);
		((RadioGroup) start.top().findViewById(R.id.home_group)).getChildAt(4).performClick();
		// More is child 4 of home_group. Its Weibo binding row leads to ShareBoundActivity.
		start.settle(500);
		start.find("setting_bundle_weibo_btn").performClick();
		start.settle(500);
		assertTrue(start.top() instanceof ShareBoundActivity);
		TextView sina = (TextView) start.find("setting_sina_text");
		assertEquals(R.drawable.open_icon, switchOf(sina));
		// The first tap unbinds the stored account and turns the switch off.
		sina.performClick();
		assertEquals(start.app.getString(R.string.cancle_bound_sina_succ), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.close_icon, switchOf(sina));
		// The second tap tries to bind again. The server on 18088 never authorises, so the switch
		// stays off.
		sina.performClick();
		assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.close_icon, switchOf(sina));
	}
}
