package com.zalrorix.gaoduanbao.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.view.IndexTitleBar;
import com.zalrorix.standin.StandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/**
 * The search jobs, from a home tab's search button through the app's screens to the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start(18088);
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	private static List<TextView> texts(View v, List<TextView> out) {
		if (v instanceof TextView && ((TextView) v).length() > 0) {
			out.add((TextView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	private static TextView text(View root, String s) {
		for (TextView t : texts(root, new ArrayList<TextView>())) {
			if (t.getText().toString().equals(s)) {
				return t;
			}
		}
		return null;
	}

	/** The search page that a home tab's title bar opens. */
	private static Activity openSearch() {
		Activity home = Robolectric.setupActivity(DetailToolActivity.class);
		new IndexTitleBar(home).findViewById(R.id.searchBut).performClick();
		return Robolectric.buildActivity(DetailToolActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
	}

	@Test
	public void hotKeywordOfAChosenCategorySearchesIt() throws Exception {
		final Activity search = openSearch();
		final View page = search.findViewById(R.id.randomLayout);
		waitFor(() -> text(page, "奢侈品") != null);
		search.findViewById(R.id.group).performClick();
		text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "商品").performClick();
		waitFor(() -> text(page, "腕表") != null);
		text(page, "腕表").performClick();
		Intent result = shadowOf(search).getNextStartedActivity();
		assertEquals(100000021, result.getIntExtra("style_id", 0));
		assertEquals("腕表", result.getStringExtra("intentKey"));
	}

	@Test
	public void typedKeywordSearchesAndStaysInTheClearableHistory() throws Exception {
		Activity search = openSearch();
		search.findViewById(R.id.searchFrame).performClick();
		ActivityController<DetailToolActivity> input = Robolectric.buildActivity(DetailToolActivity.class,
				shadowOf(search).getNextStartedActivity()).setup();
		EditText box = (EditText) input.get().findViewById(R.id.input);
		box.setText("奢侈品");
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Intent result = shadowOf(input.get()).getNextStartedActivity();
		assertEquals(100000018, result.getIntExtra("style_id", 0));
		assertEquals("奢侈品", result.getStringExtra("intentKey"));

		input.pause().stop().restart().start().resume();
		ListView history = (ListView) input.get().findViewById(R.id.listView);
		ListAdapter rows = history.getAdapter();
		assertEquals("奢侈品", rows.getItem(0));
		history.performItemClick(null, 0, 0);
		assertEquals("奢侈品", shadowOf(input.get()).getNextStartedActivity().getStringExtra("intentKey"));
		rows.getView(rows.getCount() - 1, null, history).performClick();
		assertEquals(0, ((ListView) input.get().findViewById(R.id.listView)).getAdapter().getCount());
	}
}
