package com.zalrorix.gaoduanbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.activity.HomeActivity;
import com.zalrorix.gaoduanbao.ui.manager.StyleControllerManager;
import com.zalrorix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The World channel, the home screen's first tab, against the backend stand-in (through StartApp,
 * the start command).
 */
@RunWith(RobolectricTestRunner.class)
public class WorldChannelTest {

	private StartApp start = new StartApp();

	@Before
	public void toTheHomeScreen() throws Exception {
		StandInServer.start(18088);
		start.launch();
		start.settle(4000);
		assertTrue(start.top() instanceof HomeActivity);
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/** Lets time pass until the view of the id, in the box of boxId (0: anywhere), shows the text. */
	private TextView await(int boxId, int id, String text) throws Exception {
		// Polls at most 100 rounds of settle(100), then fails with the text it was waiting for.
		for (int i = 0; i < 100; i++) {
			View root = start.top().getWindow().getDecorView();
			// With boxId 0 the whole window is searched. Otherwise only that box is searched, so
			// the same id elsewhere cannot match, and the box must exist in the window.
			root = boxId == 0 ? root : root.findViewById(boxId);
			TextView view = (TextView) root.findViewById(id);
			// A view that is present but hidden, or shows other text, does not count yet.
			if (view != null && view.isShown() && text.equals(view.getText().toString())) {
				return view;
			}
			start.settle(100);
		}
		throw new AssertionError("not shown: " + text);
	}

	@Test
	public void discountOfTheWorldTabOpensItsDetail() throws Exception {
		await(R.id.discount_box2, R.id.discount_title_text, "箱包满万减千");
		start.top().findViewById(R.id.discount_box2).performClick();
		start.settle(100);
		assertTrue(start.top() instanceof DetailToolActivity);
		await(0, R.id.detail_title, "箱包满万减千");
		assertEquals("深圳奢品广场", ((TextView) start.top().findViewById(R.id.detail_from_text)).getText().toString());
		// the head, then the text, the picture and the two goods of the discount
		assertEquals(5, ((ListView) start.top().findViewById(R.id.listView)).getCount());
	}

	/** The shop of a discount whose detail could not be loaded leads nowhere: the detail stays. */
	@Test
	public void shopOfADiscountNotLoadedKeepsTheDetail() throws Exception {
		await(R.id.discount_box2, R.id.discount_title_text, "箱包满万减千");
		// The server stops only after the list has shown, so only the detail's load fails.
		StandInServer.stop();
		try {
			start.top().findViewById(R.id.discount_box2).performClick();
			// The no_data_text showing cache_load_more marks the detail whose load failed.
			await(0, R.id.no_data_text, start.top().getString(R.string.cache_load_more));
			Activity detail = start.top();
			detail.findViewById(R.id.detail_from_text).performClick();
			start.settle(500);
			assertSame(detail, start.top());
		} finally {
			// The server restarts even when an assertion fails, so tearDown's stop always follows
			// a start.
			StandInServer.start(18088);
		}
	}

	/** A failed load of the next page of all discounts keeps the first page shown. */
	@Test
	public void failedLoadMoreKeepsTheDiscounts() throws Exception {
		await(0, R.id.discount_more_text, "更多").performClick();
		start.settle(100);
		await(R.id.discount_list_view, R.id.discount_title_text, "腕表限时八五折");
		PullToRefreshListView list = (PullToRefreshListView) start.top().findViewById(R.id.discount_list_view);
		// Only data rows are counted, leaving out header and footer views. 20 is the whole first
		// page.
		assertEquals(20, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		StandInServer.stop();
		try {
			// This drives the bottom refresh directly instead of a scroll gesture.
			list.onBottomRefreshExt();
			start.settle(2000);
			assertTrue(list.isShown());
			// The failure must not show as an empty list.
			assertEquals(View.GONE, start.top().findViewById(R.id.no_data_box).getVisibility());
		} finally {
			StandInServer.start(18088);
		}
	}

	@Test
	public void lastHappyBuyCellOpensAllCategories() throws Exception {
		// three categories from the server, then "更多": the grid's cells have their index as id
		await(R.id.happy_buy_box, 3, "更多").performClick();
		start.settle(100);
		// 0 is the default, so a missing extra fails here too.
		assertEquals(StyleControllerManager.STYLE_WORLD_HAPPY_MORE_FRAGMENT, start.top().getIntent().getIntExtra("style_id", 0));
	}
}
