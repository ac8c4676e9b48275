/*
 * Drives the More tab's screens end to end. Before each test, the setup starts StandInServer on
 * port 18088 and launches the app through StartApp. It then waits, clicks the text shown at start
 * and switches to menu button 4. Each test acts on whatever is on screen through StartApp's find,
 * click, settle and top, and checks the top activity's intent extras, the latest toast or the
 * texts on screen. The server is stopped after each test, and JUnit builds a new StartApp for
 * every test, so each one begins from a fresh launch.
 */
package com.zalrorix.gaoduanbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.service.model.GoodsModel;
import com.zalrorix.gaoduanbao.ui.activity.ApplyMemberSelectMarketThreeActivity;
import com.zalrorix.gaoduanbao.ui.activity.HomeActivity;
import com.zalrorix.gaoduanbao.ui.fragment.MyMapFragment;
import com.zalrorix.standin.StandInServer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs of the More tab, its personal pages and its grid's channels, from the home screen's More
 * button (through StartApp, the start command) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

	/**
	 * Must match the port given to StandInServer.start, because webChannelsLoadTheirServersPages
	 * compares loaded URLs against it.
	 */
	private static final String HOST = "http://127.0.0.1:18088";
	private StartApp start = new StartApp();

	@Before
	public void toTheMoreTab() throws Exception {
		StandInServer.start(18088);
		start.launch();
		// 4000 ms of real time and main-looper time lets the launch screens and first requests
		// finish before the first click.
		start.settle(4000);
		// click throws IllegalArgumentException when no view shows this text, so the setup
		// requires it to be on screen after launch.
		click("以后再说");
		tab(4);
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/** Shows the home screen's page of menu button n (4: More). */
	private void tab(int n) throws Exception {
		((RadioGroup) start.find("home_group")).getChildAt(n).performClick();
		start.settle(1000);
	}

	private void click(String key) throws Exception {
		start.click(key, 1000);
	}

	/** Lets time pass until a view on screen shows the text. */
	private View shown(String text) throws Exception {
		// Makes up to 50 tries 100 ms apart, about 5 s in all; the last find outside the loop lets
		// the not-found exception reach the test instead of returning null.
		for (int i = 0; i < 50; i++) {
			try {
				return start.find(text);
			} catch (IllegalArgumentException e) {
				start.settle(100);
			}
		}
		return start.find(text);
	}

	/** Clicks item n of the list or grid of the id name and lets 1 s pass. */
	private void pick(String key, int n) throws Exception {
		AdapterView<?> list = (AdapterView<?>) start.find(key);
		// getView with a null convertView builds a fresh row for position n, so the item need not
		// be laid out on screen; n is passed as both position and id.
		list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
		start.settle(1000);
	}

	private void logIn() throws Exception {
		// Stores the user as logged in directly instead of going through the login screen; the
		// half-second settle runs what this posts to the main looper.
		LoginUtil.saveUser(start.app, "13800000001", "123456", "1", true);
		start.settle(500);
	}

	private String toast() {
		// Only the latest toast is read, so each assertion must come right after the action whose
		// toast it checks.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void goodsMadeAFavouriteShowUnderMyFavouritesAndReopen() throws Exception {
		// the World tab's recommended goods open their detail, whose favourite button keeps them
		logIn();
		tab(0);
		shown("￥36800.00");
		click("￥36800.00");
		click("collection");
		// Finishing the detail lets StartApp's settle close it, so the tab switch that follows
		// acts on the home screen again.
		start.top().finish();
		start.settle(500);
		tab(4);
		click("personal_favor_btn");
		click(start.app.getString(R.string.product_yellowpage));
		View title = start.find("瑞士自动机械腕表");
		// The row title's grandparent is taken as the ListView, and getPositionForView maps the
		// title to its row position for the item click.
		ListView list = (ListView) title.getParent().getParent();
		list.performItemClick(title, list.getPositionForView(title), 0);
		start.settle(1000);
		// The reopened detail must carry the same style id and goods id 1 as the goods that was
		// made a favourite.
		assertEquals(31001, start.top().getIntent().getIntExtra("style_id", 0));
		assertEquals("1", ((GoodsModel) start.top().getIntent().getSerializableExtra("intentKey")).getId());
	}

	@Test
	public void myCommentsListTheUsersComments() throws Exception {
		logIn();
		click("personal_comment_btn");
		start.settle(1000);
		assertTrue(start.texts().contains("做工精致，走时准确。"));
		// This text is one that interactionListsEveryonesComments must find, so its absence here
		// shows this list holds the logged-in user's comments only.
		assertFalse(start.texts().contains("分析得很透彻。"));
	}

	@Test
	public void interactionListsEveryonesComments() throws Exception {
		click("more_interaction_btn");
		start.settle(1000);
		assertTrue(start.texts().containsAll(Arrays.asList("做工精致，走时准确。", "分析得很透彻。")));
	}

	@Test
	public void aboutTheAppShowsTheServersPhoneAndCopyright() throws Exception {
		click("more_about_app_btn");
		assertTrue(start.texts().containsAll(Arrays.asList("400-800-8888", "© 2026 高端宝 版权所有")));
	}

	@Test
	public void clearingTheCacheSaysSo() throws Exception {
		click("setting_clear_cache_btn");
		// Confirms with the del_text button before the toast is read.
		click(start.app.getString(R.string.del_text));
		assertEquals(start.app.getString(R.string.clear_cache_succ), toast());
	}

	@Test
	public void updateCheckOffersTheNewVersion() throws Exception {
		click("setting_upgrade_btn");
		start.settle(1000);
		assertTrue(start.texts().contains(start.app.getString(R.string.update_ok)));
	}

	@Test
	public void feedbackWithEmptyTextIsRefusedAndWithTextSent() throws Exception {
		click("more_callback_btn");
		// Submitting with nothing typed must give the warn_empty_content toast; the feedback
		// button is then clicked again before the text is typed.
		click("write_ok_btn");
		assertEquals(start.app.getString(R.string.warn_empty_content), toast());
		click("more_callback_btn");
		((TextView) start.find("write_input_text")).setText("希望增加夜间模式");
		click("write_ok_btn");
		start.settle(1000);
		assertEquals("感谢您的宝贵意见", toast());
	}

	@Test
	public void webChannelsLoadTheirServersPages() throws Exception {
		// grid: 0 circle, 1 official site, 2 about the enterprise, 3 red network, 5 China manage
		int[] cells = { 1, 2, 3, 5 };
		// docs[i] is the document number expected for grid cell cells[i]: cell 1 loads doc 2, cell
		// 2 doc 1, cell 3 doc 3 and cell 5 doc 4. Cell 4 opens the contact page, tested on its
		// own.
		String[] docs = { "2", "1", "3", "4" };
		for (int i = 0; i < cells.length; i++) {
			pick("more_grid", cells[i]);
			start.settle(1000);
			WebView web = (WebView) start.find("web_view");
			assertEquals(HOST + "/page/doc/" + docs[i], shadowOf(web).getLastLoadedUrl());
			// Finishing each web page returns to the More tab, so the next pick finds more_grid
			// again.
			start.top().finish();
			start.settle(500);
		}
	}

	@Test
	public void aChannelPageThatFailedShowsWhenTheRetryLoadsIt() throws Exception {
		pick("more_grid", 3);
		start.settle(1000);
		WebView web = (WebView) start.find("web_view");
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A connect error followed by a finished load leaves the page failed. Clicking error_view
		// retries, and the second onPageFinished completes that retry, after which the web view
		// must be visible and error_view gone.
		client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "", web.getUrl());
		client.onPageFinished(web, web.getUrl());
		click("error_view");
		client.onPageFinished(web, web.getUrl());
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, start.top().findViewById(R.id.error_view).getVisibility());
	}

	@Test
	public void contactUsShowsTheOfficesAndOneOnTheMap() throws Exception {
		pick("more_grid", 4);
		start.settle(1000);
		assertTrue(start.texts().contains("华南服务中心"));
		click("北京市朝阳区建国路88号");
		// Clicking the address row must put a MyMapFragment into content_box.
		assertTrue(((android.support.v4.app.FragmentActivity) start.top()).getSupportFragmentManager().findFragmentById(R.id.content_box) instanceof MyMapFragment);
		assertTrue(start.texts().contains("高端宝客服中心"));
	}

	@Test
	public void applyingForMembershipPicksAMarketAndIsKept() throws Exception {
		pick("more_grid", 6);
		start.settle(1000);
		click("tv_select_market");
		// The first two picks must leave ApplyMemberSelectMarketThreeActivity on top, and the
		// third writes the chosen market's text into tv_select_market.
		pick("lv_select_market_one", 0);
		pick("lv_select_market_one", 0);
		assertTrue(start.top() instanceof ApplyMemberSelectMarketThreeActivity);
		pick("lv_select_market_one", 0);
		assertEquals("北京北京北京国贸名品商城", ((TextView) start.find("tv_select_market")).getText().toString());
		String[][] form = { { "et_shop_name", "测试商户" }, { "et_shop_intro", "高端腕表" }, { "et_shop_contact", "王先生" },
				{ "et_shop_tel", "13800000000" }, { "et_shop_address", "北京市朝阳区" } };
		for (String[] field : form) ((TextView) start.find(field[0])).setText(field[1]);
		click("btn_request_submit");
		start.settle(1000);
		assertEquals("申请已提交，我们会尽快与您联系", toast());
		// A successful submit shows the toast and leaves HomeActivity on top.
		assertTrue(start.top() instanceof HomeActivity);
	}
}
