package com.zalrorix.gaoduanbao.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.manager.StyleControllerManager;
import com.zalrorix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The World channel against the backend stand-in: its discounts are listed, and a discount opens
 * its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class WorldChannelTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start(18088);
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/** Idles the main looper until a view under root shows the text (the requests run on real threads). */
	private TextView await(View root, int id, String text) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			TextView view = (TextView) root.findViewById(id);
			if (view != null && view.isShown() && text.equals(view.getText().toString())) {
				return view;
			}
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		throw new AssertionError("not shown: " + text);
	}

	/** The channel page, opened as the app opens a channel's template. */
	private Activity openWorld() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailToolActivity.class);
		intent.putExtra("style_id", StyleControllerManager.STYLE_WORLD_OPPORTUNITIES_FRAGMENT);
		Activity world = Robolectric.buildActivity(DetailToolActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return world;
	}

	@Test
	public void discountOfTheWorldTabOpensItsDetail() throws Exception {
		Activity world = openWorld();
		View box = world.findViewById(R.id.discount_box2);
		await(box, R.id.discount_title_text, "箱包满万减千");

		box.performClick();
		Intent next = shadowOf(world).getNextStartedActivity();
		Activity detail = Robolectric.buildActivity(DetailToolActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		await(detail.getWindow().getDecorView(), R.id.detail_title, "箱包满万减千");
		assertEquals("深圳奢品广场", ((TextView) detail.findViewById(R.id.detail_from_text)).getText().toString());
		// the head, then the text, the picture and the two goods of the discount
		assertEquals(5, ((ListView) detail.findViewById(R.id.listView)).getCount());
	}

	@Test
	public void lastHappyBuyCellOpensAllCategories() throws Exception {
		Activity world = openWorld();
		// three categories from the server, then "更多": the grid's cells have their index as id
		await(world.getWindow().getDecorView(), 3, "更多").performClick();
		Intent next = shadowOf(world).getNextStartedActivity();
		assertEquals(StyleControllerManager.STYLE_WORLD_HAPPY_MORE_FRAGMENT, next.getIntExtra("style_id", 0));
	}
}
