package com.zalrorix.gaoduanbao.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.standin.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The promotion centre's jobs, through its screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionCenterJobsTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start(18088);
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/** Lets the stand-in answer until the list shows more rows than min; returns the row texts. */
	private List<String> rows(Activity activity, int listId, int textId, int min) throws InterruptedException {
		ListView list = (ListView) activity.findViewById(listId);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < 200 && texts.size() <= min; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			texts.clear();
			for (int p = 0; p < list.getAdapter().getCount(); p++) {
				View row = list.getAdapter().getView(p, null, list);
				if (row.findViewById(textId) != null)
					texts.add(((TextView) row.findViewById(textId)).getText().toString());
			}
		}
		return texts;
	}

	/** Taps the index-th item below the list's head rows; returns the Intent that it starts. */
	private Intent click(Activity activity, int listId, int index) {
		ListView list = (ListView) activity.findViewById(listId);
		int position = list.getHeaderViewsCount() + index;
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void exhibitionAreaOpensItsHighEndList() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailToolActivity.class);
		intent.putExtra("style_id", 100000043);
		intent.putExtra("title", "广东");
		intent.putExtra("from_type_flag", 1);
		intent.putExtra("exhibition_area_id_key", "3");
		Activity areas = Robolectric.buildActivity(DetailToolActivity.class, intent).setup().get();
		List<String> names = rows(areas, R.id.list_view, R.id.name, 2);
		assertEquals("[广州, 深圳, 东莞]", names.toString());

		Intent open = click(areas, R.id.list_view, names.indexOf("深圳"));
		assertEquals(100000045, open.getIntExtra("style_id", 0));
		Activity shops = Robolectric.buildActivity(DetailToolActivity.class, open).setup().get();
		assertTrue(rows(shops, R.id.refresh_list, R.id.name, 0).contains("深圳国际游艇展"));
	}
}
