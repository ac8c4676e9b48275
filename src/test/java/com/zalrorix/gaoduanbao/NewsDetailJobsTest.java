package com.zalrorix.gaoduanbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.service.helper.FavorServiceHelper;
import com.zalrorix.gaoduanbao.ui.activity.DetailActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailShareActivity;
import com.zalrorix.gaoduanbao.ui.activity.login.LoginActivity;
import com.zalrorix.standin.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * A news item opened from the home screen's World tab (its ad of type 4): its page, made a
 * favourite, and a comment written on it, logging in when asked; through StartApp, the start
 * command, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailJobsTest {

	private StartApp start = new StartApp();

	@Before
	public void openTheNewsOfTheWorldTab() throws Exception {
		StandInServer.start(18088);
		start.launch();
		start.settle(4000);
		// This waits for the ad's title, then climbs to the item that holds the picture the tap
		// goes to.
		View ad = shown("游艇生活方式兴起");
		while (ad.findViewById(R.id.imageView) == null) ad = (View) ad.getParent();
		ad.findViewById(R.id.imageView).performClick();
		start.settle(500);
		assertTrue(start.top() instanceof DetailShareActivity);
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/** Lets time pass until a view on screen shows the text. */
	private View shown(String text) throws Exception {
		// This makes up to 100 tries 100 ms apart. The final find outside the loop lets its
		// exception out if the text never shows.
		for (int i = 0; i < 100; i++) {
			try {
				return start.find(text);
			} catch (IllegalArgumentException e) {
				start.settle(100);
			}
		}
		return start.find(text);
	}

	private void click(int id) throws Exception {
		start.top().findViewById(id).performClick();
		start.settle(500);
	}

	/** The login screen the app opened: log in, and be back where it was asked. */
	private void logIn() throws Exception {
		assertTrue(start.top() instanceof LoginActivity);
		((TextView) start.find("name_EditText")).setText("13800000001");
		((TextView) start.find("password_EditText")).setText("123456");
		click(R.id.dns_login_but);
		// Login is done once LoginActivity is no longer on top, within 100 × 100 ms.
		for (int i = 0; i < 100 && start.top() instanceof LoginActivity; i++) start.settle(100);
	}

	private void writeComment(String text) throws Exception {
		click(R.id.commentBtn);
		((TextView) start.find("write_input_text")).setText(text);
		start.find("write_ok_btn").performClick();
		start.settle(500);
	}

	@Test
	public void newsOpensWithItsPageAndBecomesAFavourite() throws Exception {
		WebView page = (WebView) start.top().findViewById(R.id.web_view);
		// News 7. The favourite check below uses the same id "7".
		assertEquals("http://127.0.0.1:18088/page/news/7", shadowOf(page).getLastLoadedUrl());
		// The first tap, made while logged out, opens the login screen. The tap after logging in
		// makes the favourite.
		click(R.id.collection);
		logIn();
		click(R.id.collection);
		assertTrue(start.top().findViewById(R.id.collection).isSelected());
		assertTrue(shown(start.top().getString(R.string.collection_success)).isShown());
		assertTrue(new FavorServiceHelper(start.top()).isFavor(2, "7"));
	}

	@Test
	public void commentWrittenOnTheNewsShowsInItsList() throws Exception {
		click(R.id.comment);
		assertTrue(start.top() instanceof DetailActivity);
		shown(start.top().getString(R.string.style_commentlist_nodata));
		// The first write, made while logged out, leads to login, so the comment is written again
		// afterwards.
		writeComment("期待下期报道");
		logIn();
		writeComment("期待下期报道");
		shown("期待下期报道");
		assertTrue(shown(start.top().getString(R.string.style_comment_success)).isShown());
	}

	/** Comments closed while a comment sent from them awaits its reply: the reply comes to nothing. */
	@Test
	public void commentsLeftBeforeTheReplyToACommentComesStayClosed() throws Exception {
		click(R.id.comment);
		writeComment("期待下期报道");
		logIn();
		click(R.id.commentBtn);
		((TextView) start.find("write_input_text")).setText("期待下期报道");
		// the request is held until the comments are closed, as on a slow network
		List<Runnable> held = new ArrayList<>();
		// The executor collects the request instead of running it. It is reset in finally so later
		// tasks run normally.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		try {
			start.find("write_ok_btn").performClick();
		} finally {
			ShadowPausedAsyncTask.overrideExecutor(null);
		}
		// Exactly one request, the comment's, is held.
		assertEquals(1, held.size());
		start.top().finish();
		start.settle(500);
		// The request is released only after the comments page has finished.
		held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
		start.settle(1000);
		// The late reply opens nothing, and the news page stays on top.
		assertTrue(start.top() instanceof DetailShareActivity);
	}
}
