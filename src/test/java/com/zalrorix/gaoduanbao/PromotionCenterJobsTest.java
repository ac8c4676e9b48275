/*
 * Drives the promotion centre tab. The setup starts StandInServer on port 18088, launches the app,
 * taps the tab's text and waits 3 s. The tests then read rows straight from list adapters. page
 * finds a ViewPager page by its left edge, rows renders each adapter row to collect one TextView's
 * text, and open clicks the row whose name matches. Lists are compared in their toString form, so
 * row order matters.
 */
package com.zalrorix.gaoduanbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.gaoduanbao.ui.activity.DetailActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.widget.MainViewPager;
import com.zalrorix.standin.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The promotion centre's jobs, from its tab on the home screen (through StartApp) against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionCenterJobsTest {

	private StartApp app;

	@Before
	public void setUp() throws Exception {
		StandInServer.start(18088);
		app = new StartApp();
		app.launch();
		app.settle(4000);
		app.find("推广中心").performClick();
		app.settle(3000);
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/** The list of the tab's page at the position. */
	private ListView page(int position, int listId) {
		ViewGroup pager = (ViewGroup) app.find("index_view_pager");
		for (int i = 0; i < pager.getChildCount(); i++) {
			// A page's left edge is its index times the pager's width: with a 480 px pager, page 2
			// sits at 960. When no child sits there, null is returned.
			if (pager.getChildAt(i).getLeft() == position * pager.getWidth())
				return (ListView) pager.getChildAt(i).findViewById(listId);
		}
		return null;
	}

	/** The texts of the view textId in the list's rows. */
	private List<String> rows(ListView list, int textId) {
		List<String> texts = new ArrayList<String>();
		// getCount includes header and footer rows; rows without textId are skipped, so the list
		// can be shorter than the count.
		for (int p = 0; p < list.getAdapter().getCount(); p++) {
			View text = list.getAdapter().getView(p, null, list).findViewById(textId);
			if (text != null) texts.add(((TextView) text).getText().toString());
		}
		return texts;
	}

	/** Taps the row that shows the name, then lets the page it opens load. */
	private void open(ListView list, String name) throws Exception {
		// indexOf counts only rows that have a name, so the header count is added. A missing name
		// gives -1 plus the header count, which clicks a wrong row instead of failing.
		int position = list.getHeaderViewsCount() + rows(list, R.id.name).indexOf(name);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		app.settle(3000);
	}

	@Test
	public void pagesShowTheServersItems() throws Exception {
		assertEquals("[北京, 上海, 广东]", rows(page(0, R.id.listView), R.id.name).toString());
		assertEquals("[北京, 上海, 广东]", rows(page(1, R.id.listView), R.id.name).toString());
		assertTrue(rows(page(2, R.id.list_view), R.id.title_text).contains("私人飞机市场报告"));
		app.find("news_box").performClick();
		app.settle(500);
		// The news_box click must move the pager to page 2 and select news_text but not
		// exhibition_text.
		assertEquals(2, ((MainViewPager) app.find("index_view_pager")).getCurrentItem());
		assertTrue(app.find("news_text").isSelected() && !app.find("exhibition_text").isSelected());
	}

	@Test
	public void areaOfAProvinceShowsItsLists() throws Exception {
		open(page(0, R.id.listView), "广东");
		assertTrue(app.top() instanceof DetailToolActivity);
		assertEquals("[广州, 深圳, 东莞]", rows((ListView) app.find("list_view"), R.id.name).toString());
		open((ListView) app.find("list_view"), "深圳");
		assertTrue(app.top() instanceof DetailActivity);
		assertEquals("[深圳国际游艇展]", rows((ListView) app.find("refresh_list"), R.id.name).toString());

		// Two finishes go back past the area screen and the list screen to the tab, so its second
		// page can be opened.
		app.top().finish();
		app.settle(500);
		app.top().finish();
		app.settle(500);
		open(page(1, R.id.listView), "广东");
		open((ListView) app.find("list_view"), "广州");
		assertEquals("[广州名品代理]", rows((ListView) app.find("refresh_list"), R.id.name).toString());
	}

	/** A failed load of the next page keeps the pages shown. */
	@Test
	public void failedLoadMoreKeepsTheAreas() throws Exception {
		open(page(0, R.id.listView), "广东");
		// Stopping the server before the bottom refresh makes the next-page request fail; the list
		// must stay visible with its three areas.
		StandInServer.stop();
		((PullToRefreshListView) app.find("list_view")).onBottomRefreshExt();
		app.settle(2000);
		assertEquals(View.VISIBLE, app.find("list_view").getVisibility());
		assertEquals("[广州, 深圳, 东莞]", rows((ListView) app.find("list_view"), R.id.name).toString());
	}
}
