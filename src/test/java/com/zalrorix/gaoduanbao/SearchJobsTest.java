/*
 * Tests the search screen opened from HomeActivity's searchBut, which must carry style id 71001.
 * Hot-keyword searches pick a category from the latest popup window and tap a keyword inside
 * randomLayout. Typed searches go through searchFrame's input screen, where ENTER opens results
 * and records the keyword in a history list. texts walks the visible views depth first, and await
 * polls it every 100 ms, up to 100 times, before failing. back finishes the top activity and
 * relies on StartApp's settle to close it and resume the one below.
 */
package com.zalrorix.gaoduanbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.ui.activity.HomeActivity;
import com.zalrorix.standin.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The search jobs, from the search button of the home screen's first tab (through StartApp, the
 * start command) to the backend stand-in's hot keywords and matches.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

	private StartApp start = new StartApp();
	/**
	 * Keeps the search activity, so later steps use its views even while other screens are on top.
	 */
	private Activity search;

	@Before
	public void toTheSearchPage() throws Exception {
		StandInServer.start(18088);
		start.launch();
		start.settle(4000);
		assertTrue(start.top() instanceof HomeActivity);
		start.top().findViewById(R.id.searchBut).performClick();
		start.settle(100);
		search = start.top();
		assertEquals(71001, search.getIntent().getIntExtra("style_id", 0));
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	private static void texts(View v, List<TextView> out) {
		// A hidden view is skipped along with its whole subtree; visible TextViews, buttons among
		// them, are collected in tree order.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			out.add((TextView) v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), out);
		}
	}

	private static String shown(View v) {
		List<TextView> views = new ArrayList<TextView>();
		texts(v, views);
		StringBuilder b = new StringBuilder();
		for (TextView t : views) {
			// Each text is followed by '|', so views showing A and B give "A|B|"; the string
			// serves as both the checked text and the failure message.
			b.append(t.getText()).append('|');
		}
		return b.toString();
	}

	/** Lets time pass until a view of the root shows the text. */
	private TextView await(View root, String text) throws Exception {
		for (int i = 0; i < 100; i++) {
			List<TextView> views = new ArrayList<TextView>();
			texts(root, views);
			for (TextView t : views) {
				if (text.equals(t.getText().toString())) {
					return t;
				}
			}
			start.settle(100);
		}
		throw new AssertionError("not shown: " + text);
	}

	/** Chooses the category in the search page's popup and taps its hot keyword. */
	private void searchHotKeyword(String category, String keyword) throws Exception {
		search.findViewById(R.id.group).performClick();
		// The categories are in the popup window that the group click opens, taken as the
		// application's latest popup.
		await(shadowOf(start.app).getLatestPopupWindow().getContentView(), category).performClick();
		await(search.findViewById(R.id.randomLayout), keyword).performClick();
		start.settle(100);
	}

	private void back() throws Exception {
		start.top().finish();
		start.settle(100);
	}

	@Test
	public void hotKeywordsOfEachCategoryFindTheServersMatchesAndOpenOne() throws Exception {
		await(search.findViewById(R.id.randomLayout), "奢侈品");
		// category, its hot keyword, the style of a result's page
		String[][] kinds = { { "资讯", "奢侈品", "21001" }, { "商品", "腕表", "31001" }, { "品牌会员", "名品", "41001" },
				{ "高端展会", "展", "41001" },
				{ "网站", "攻略", "100000003" }, { "优惠活动", "折", "100000052" } };
		for (String[] kind : kinds) {
			searchHotKeyword(kind[0], kind[1]);
			final ListView list = (ListView) start.top().findViewById(R.id.listView);
			// Waits up to 100 times 100 ms until the list holds rows beyond its headers and
			// footers, that is, until the results have arrived.
			for (int i = 0; i < 100 && list.getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount(); i++) {
				start.settle(100);
			}
			int first = list.getHeaderViewsCount(), end = list.getCount() - list.getFooterViewsCount();
			// end > first proves there is at least one result; the keyword is the failure message.
			assertTrue(kind[1], end > first);
			for (int i = first; i < end; i++) {
				String row = shown(list.getAdapter().getView(i, null, list));
				assertTrue(row, row.contains(kind[1]));
			}
			// Clicks the first result row and checks the opened page's style id; the two backs
			// then close the result page and the results list.
			list.performItemClick(list.getAdapter().getView(first, null, list), first, 0);
			start.settle(100);
			assertEquals(kind[2], "" + start.top().getIntent().getIntExtra("style_id", 0));
			back();
			back();
		}
	}

	@Test
	public void typedKeywordSearchesAndStaysInTheClearableHistory() throws Exception {
		search.findViewById(R.id.searchFrame).performClick();
		start.settle(100);
		Activity input = start.top();
		EditText box = (EditText) input.findViewById(R.id.input);
		box.setText("奢侈品");
		// Only ENTER searches; typingALetterKeyDoesNotSearch checks that KEYCODE_A leaves the
		// input screen on top.
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		start.settle(100);
		assertEquals(100000018, start.top().getIntent().getIntExtra("style_id", 0));
		assertEquals("奢侈品", start.top().getIntent().getStringExtra("intentKey"));
		back();

		// The input activity is still on the stack after back, and its history must now list the
		// typed keyword first.
		ListView history = (ListView) input.findViewById(R.id.listView);
		assertEquals("奢侈品", history.getAdapter().getItem(0));
		history.performItemClick(null, 0, 0);
		start.settle(100);
		assertEquals("奢侈品", start.top().getIntent().getStringExtra("intentKey"));
		back();
		history = (ListView) input.findViewById(R.id.listView);
		// Clicks the last row, built fresh by getView, after which the history's adapter must be
		// empty.
		history.getAdapter().getView(history.getCount() - 1, null, history).performClick();
		assertEquals(0, history.getAdapter().getCount());
	}

	@Test
	public void typingALetterKeyDoesNotSearch() throws Exception {
		search.findViewById(R.id.searchFrame).performClick();
		start.settle(100);
		Activity input = start.top();
		EditText box = (EditText) input.findViewById(R.id.input);
		box.setText("奢侈");
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		start.settle(100);
		assertSame(input, start.top());
		// No search was made, so the history list must still be empty.
		assertEquals(0, ((ListView) input.findViewById(R.id.listView)).getAdapter().getCount());
	}
}
