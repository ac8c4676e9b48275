/*
 * Robolectric tests of the market screens. Each builds an activity directly from an Intent
 * carrying a style_id, or reaches it through the activity the previous screen started. setUp and
 * tearDown start and stop StandInServer on port 18088 around every test, and two tests stop or
 * restart it midway. The static helpers poll the UI: run sleeps in real time so the server can
 * answer while the main looper's fake clock moves on. texts lays a view out at 480×2000 and
 * gathers the visible texts, and waitFor polls a condition until it holds or the rounds run out.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.MyMapModel;
import com.zalrorix.gaoduanbao.ui.activity.DetailActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailShareActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.activity.HomeActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs of the Comprehensive market channel, through its screens against the backend and
 * location stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest {

	/**
	 * The server is started before every test, so each one begins with the backend answering.
	 */
	@Before
	public void setUp() throws Exception {
		StandInServer.start(18088);
	}

	/**
	 * Stops the server even when a test already stopped it and started it again.
	 */
	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/** The market tab of the home screen lists the located city; picking it lists that city's markets. */
	@Test
	public void locatedCityListsItsMarkets() throws Exception {
		final Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final RadioGroup menu = (RadioGroup) home.findViewById(R.id.home_group);
		// The market tab exists only once its label appears in the menu.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(menu).contains("综合市场");
			}
		});
		// Clicks the third menu button, at index 2.
		menu.getChildAt(2).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// listView is checked for null first because it exists only after the tab's
				// content is inflated.
				return home.findViewById(R.id.listView) != null && texts(home.findViewById(R.id.listView)).contains("北京市");
			}
		});
		ListView cities = (ListView) home.findViewById(R.id.listView);
		assertTrue(texts(cities).contains("广州"));
		// find returns the first TextView with this exact text, searching depth first.
		find(cities, "北京市").performClick();
		// getNextStartedActivity removes the intent it returns from the queue.
		Intent next = shadowOf(home).getNextStartedActivity();
		// 40001 is the style id that the city click is expected to set.
		assertEquals(40001, next.getIntExtra("style_id", 0));

		// Builds the activity that the click asked for, from the same intent.
		Activity shops = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
		final ListView list = (ListView) shops.findViewById(R.id.refresh_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(list).contains("北京国贸名品商城");
			}
		});
		// A market of another city must be absent, so the list is filtered by the picked city.
		assertTrue(!texts(list).contains("广州高端商城"));
	}

	/** A market's detail shows its data; from it a VIP request is sent and accepted. */
	@Test
	public void shopDetailAndVipRequest() throws Exception {
		// The extras differ in type: "type" is a String, "id" a long and "collectType" an int.
		Intent shop = new Intent(RuntimeEnvironment.getApplication(), DetailShareActivity.class)
				.putExtra("style_id", 41001).putExtra("type", "2").putExtra("id", 11L).putExtra("collectType", 3);
		final Activity detail = Robolectric.buildActivity(DetailShareActivity.class, shop).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(detail.findViewById(R.id.sv_contentbox)).contains("北京国贸名品商城");
			}
		});
		// The address appears in the same content box once the name has loaded.
		assertTrue(texts(detail.findViewById(R.id.sv_contentbox)).contains("北京市朝阳区建国门外大街1号"));
		detail.findViewById(R.id.tv_details_request_vip).performClick();
		// The request button starts the form; it is built from that started intent.
		Activity form = Robolectric.buildActivity(DetailActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		((EditText) form.findViewById(R.id.et_shop_name)).setText("京城表行");
		((EditText) form.findViewById(R.id.et_shop_introduce)).setText("名表零售");
		((EditText) form.findViewById(R.id.et_shop_contact)).setText("王先生");
		((EditText) form.findViewById(R.id.et_shop_phone)).setText("13912345678");
		((EditText) form.findViewById(R.id.et_shop_address)).setText("北京市东城区");
		// All five fields are filled before submitting.
		form.findViewById(R.id.btn_submit).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "申请已提交，我们会尽快与您联系".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// After the accepted-request toast, the form finishes itself.
		assertTrue(form.isFinishing());
	}

	/** A city's VIP shops, as a list and on the map. */
	@Test
	public void cityVipListAndMap() throws Exception {
		// Style id 100000059 with the title of the city whose VIP shops are listed.
		Intent city = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
				.putExtra("style_id", 100000059).putExtra("title", "北京");
		final Activity vip = Robolectric.buildActivity(DetailActivity.class, city).setup().get();
		final ListView list = (ListView) vip.findViewById(R.id.refresh_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(list).contains("北京名品汇");
			}
		});
		// A shop of another city must be absent from this city's list.
		assertTrue(!texts(list).contains("上海名品汇"));
		// right_other_img switches from the list to the map, and the page text then reads "1-1".
		vip.findViewById(R.id.right_other_img).performClick();
		assertTrue(vip.findViewById(R.id.baidu_mapview).isShown());
		assertEquals("1-1", ((TextView) vip.findViewById(R.id.page_text)).getText().toString());
	}

	/** A city's VIP list whose first load failed gets its map toggle back once a retry loads it. */
	@Test
	public void cityVipListRetriedAfterAFailureShowsTheMapToggle() throws Exception {
		// The server is down before the activity is built, so its first load fails.
		StandInServer.stop();
		Intent city = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
				.putExtra("style_id", 100000059).putExtra("title", "北京");
		final Activity vip = Robolectric.buildActivity(DetailActivity.class, city).setup().get();
		final View error = vip.findViewById(R.id.error_view);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return error.isShown();
			}
		});
		// The server is restarted before the error view is clicked, so the retry can load.
		StandInServer.start(18088);
		error.performClick();
		final ListView list = (ListView) vip.findViewById(R.id.refresh_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(list).contains("北京名品汇");
			}
		});
		// After a failed first load, the map toggle must show again once the retry succeeds.
		assertTrue(vip.findViewById(R.id.right_other_img).isShown());
	}

	/** The route guide to a shop asks the map's route search from the located user and answers. */
	@Test
	public void routeGuideAnswers() throws Exception {
		// The shop's coordinates are Strings; they are the route's destination.
		MyMapModel shop = new MyMapModel();
		shop.setId(11);
		shop.setName("北京国贸名品商城");
		shop.setLat("39.9096");
		shop.setLng("116.4551");
		Intent guide = new Intent(RuntimeEnvironment.getApplication(), DetailToolActivity.class)
				.putExtra("style_id", 100000005).putExtra("intentKey", shop);
		final Activity map = Robolectric.buildActivity(DetailToolActivity.class, guide).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for the located toast so the route search has a starting point.
				return "定位成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		map.findViewById(R.id.map_guide_btn).performClick();
		map.findViewById(R.id.map_guide_walk_btn).performClick();
		// A dialog shows while the route search runs.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "没有找到相关结果".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The dialog is dismissed once the no-result toast has appeared.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Makes up to 200 rounds of run(50), which is about 10 seconds of real time. The last
	 * assertTrue calls the condition once more, so a timeout fails with a plain assertion error.
	 */
	static void waitFor(Callable<Boolean> shown) throws Exception {
		for (int i = 0; i < 200 && !shown.call(); i++) {
			run(50);
		}
		assertTrue(shown.call());
	}

	/** Lets the app and the stand-in server run for a while. */
	static void run(int ms) throws InterruptedException {
		// Integer division: run(49) does nothing, and run(50) is one round. Each round sleeps 50
		// ms but moves the looper 100 ms, so fake time runs twice as fast as real time.
		for (int i = 0; i < ms / 50; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		}
	}

	/** The texts of the views that a list shows, laid out at a phone's size. */
	static List<String> texts(View root) {
		// Measured and laid out at an exact size, so a ListView creates its child rows. Without
		// this it may have no children to read.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 2000);
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	static void collect(View v, List<String> out) {
		// Only shown TextViews count, gathered in depth-first order.
		if (v instanceof TextView && v.isShown()) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/**
	 * Unlike collect, this ignores visibility. It returns null when no TextView has the text.
	 */
	static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
