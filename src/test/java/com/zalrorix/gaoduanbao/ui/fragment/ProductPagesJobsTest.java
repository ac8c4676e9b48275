/*
 * Drives the product pages under Robolectric against a StandInServer: from HomeActivity's fourth
 * tab through the category grid, the goods list and the goods detail, then the attribute-and-count
 * dialog that fills the cart or opens an order. It also checks the 9999 count cap, a shop's goods
 * list, and the page number of a parsed shop list. The helpers chain together: tap waits for a
 * named row and clicks it, returning the Intent the app started; start builds the activity of that
 * Intent; goodsDetail opens a detail directly and waits until its price has loaded. The cart and
 * order tests first save a logged-in user through LoginUtil.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.helper.ShoppingCarServiceHelper;
import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.service.model.GoodsListModel;
import com.zalrorix.gaoduanbao.service.model.GoodsModel;
import com.zalrorix.gaoduanbao.service.model.ShoppingCarModel;
import com.zalrorix.gaoduanbao.service.model.ShoppingCardModelList;
import com.zalrorix.gaoduanbao.service.net.xml.GoodsListProductXmlHelper;
import com.zalrorix.gaoduanbao.ui.activity.DetailShareActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.activity.HomeActivity;
import com.zalrorix.standin.StandInServer;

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

/**
 * The Product pages jobs, from the home screen's tab through the app's screens and the backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductPagesJobsTest {

	/**
	 * The application context, set in setUp before each test and used for the saved login, the
	 * cart store and the XML helper.
	 */
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		StandInServer.start(18088);
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/**
	 * Tries up to 200 times with a 50 ms sleep in between, roughly 10 seconds. It idles the main
	 * looper before each check, so a condition met by work already queued passes on the first try.
	 * Otherwise it fails with "timed out".
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}

	/** Starts the activity of an Intent the app built. */
	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent) throws Exception {
		// The Intent needs an explicit component; without one, getComponent returns null and this
		// line throws.
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** Waits for the list to show the item of that name, then taps it. */
	private static Intent tap(final Activity activity, final int listId, final String name) throws Exception {
		// A lambda cannot assign a local variable, so the position found by the last poll is kept
		// in this one-element array.
		final int[] at = { -1 };
		// The lookup is repeated on every poll because the list fills asynchronously.
		waitFor(() -> (at[0] = position((AdapterView<?>) activity.findViewById(listId), name)) >= 0);
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
		// getChildAt takes an index among the laid-out rows, so the first visible position is
		// subtracted; position 5 with first visible 3 gives child 2.
		list.performItemClick(list.getChildAt(at[0] - list.getFirstVisiblePosition()), at[0], at[0]);
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Searches only the rows currently laid out, not the whole adapter, and matches the item's
	 * public getName by reflection. It returns -1 for a null list or no match, and it throws if an
	 * item has no getName.
	 */
	private static int position(AdapterView<?> list, String name) throws Exception {
		for (int i = 0; list != null && i < list.getChildCount(); i++) {
			Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
			if (item != null && name.equals(item.getClass().getMethod("getName").invoke(item))) {
				return list.getFirstVisiblePosition() + i;
			}
		}
		return -1;
	}

	private static Activity goodsDetail(String id) throws Exception {
		GoodsModel goods = new GoodsModel();
		goods.setId(id);
		// Style 31001 with a GoodsModel that carries only an id opens that goods' detail.
		final Activity detail = start(new Intent(RuntimeEnvironment.getApplication(), DetailShareActivity.class)
				.putExtra("style_id", 31001).putExtra("intentKey", goods));
		// The price text is filled only after the detail has loaded from the server, so it marks
		// the page as ready.
		waitFor(() -> ((TextView) detail.findViewById(R.id.price)).length() > 0);
		return detail;
	}

	@Test
	public void categoriesLeadToTheGoodsAndTheirDetail() throws Exception {
		final Activity tab = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final RadioGroup menu = (RadioGroup) tab.findViewById(R.id.home_group);
		// The tab buttons may be added after setup; more than 3 children are needed so that index
		// 3 exists.
		waitFor(() -> menu.getChildCount() > 3);
		menu.getChildAt(3).performClick();
		Activity category = start(tap(tab, R.id.gridView, "腕表"));
		Activity goodsList = start(tap(category, R.id.listView, "机械表"));
		Activity detail = start(tap(goodsList, R.id.listView, "瑞士自动机械腕表"));
		waitFor(() -> ((TextView) detail.findViewById(R.id.price)).length() > 0);
		// Uses contains because the price view may show more text than the bare number.
		assertTrue(((TextView) detail.findViewById(R.id.price)).getText().toString().contains("36800.00"));
		assertEquals(2, ((android.support.v4.view.ViewPager) detail.findViewById(R.id.imgViewPager)).getAdapter().getCount());
	}

	@Test
	public void chosenAttributeAndCountGoIntoTheCart() throws Exception {
		LoginUtil.saveUser(context, "13800000001", "123456", "1", true);
		Activity detail = goodsDetail("1");
		detail.findViewById(R.id.join_shopping_cart_btn).performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		// Finds the attribute option by its label anywhere in the dialog's view tree.
		clickText(dialog.getWindow().getDecorView(), "皮带");
		// One tap on the add button raises the count to the 2 checked below.
		dialog.findViewById(R.id.order_num_add_btn).performClick();
		dialog.findViewById(R.id.submit_order_btn).performClick();
		// Waits for the dialog to close, which happens once the submission has finished, before
		// reading the cart.
		waitFor(() -> !dialog.isShowing());
		List<ShoppingCarModel> cart = new ShoppingCarServiceHelper(context).getList();
		assertEquals(1, cart.size());
		assertEquals("1", cart.get(0).getId());
		assertEquals("皮带", cart.get(0).getCarSelect());
		assertEquals(2, cart.get(0).getNum());
	}

	@Test
	public void buyingAtOnceOpensTheOrderWithTheTotal() throws Exception {
		LoginUtil.saveUser(context, "13800000001", "123456", "1", true);
		Activity detail = goodsDetail("1");
		detail.findViewById(R.id.buy_now_btn).performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		clickText(dialog.getWindow().getDecorView(), "钢带");
		dialog.findViewById(R.id.order_num_add_btn).performClick();
		dialog.findViewById(R.id.submit_order_btn).performClick();
		waitFor(() -> !dialog.isShowing());
		Intent order = shadowOf(detail).getNextStartedActivity();
		assertEquals(100000032, order.getIntExtra("style_id", 0));
		ShoppingCardModelList list = (ShoppingCardModelList) order.getSerializableExtra("modelList");
		// 73600.0 is the count of 2 times a unit price of 36800.00.
		assertEquals(73600.0, list.getTotalPrice(), 0.001);
	}

	@Test
	public void theCountGoesUpTo9999AtMost() throws Exception {
		LoginUtil.saveUser(context, "13800000001", "123456", "1", true);
		goodsDetail("4").findViewById(R.id.join_shopping_cart_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView count = (TextView) dialog.findViewById(R.id.order_num_input_text);
		// Starts one below the cap, so a single tap reaches it.
		count.setText("9998");
		View add = dialog.findViewById(R.id.order_num_add_btn);
		add.performClick();
		assertEquals("9999", count.getText().toString());
		// At 9999 the add button is disabled, so the count cannot go higher.
		assertFalse(add.isEnabled());
	}

	@Test
	public void theShopButtonListsTheGoodsOfTheGoodsShop() throws Exception {
		// Style 100000015 with goodId "2" lists the goods of the shop that sells goods 2.
		Activity shop = start(new Intent(context, DetailToolActivity.class).putExtra("style_id", 100000015).putExtra("goodId", "2"));
		Intent detail = tap(shop, R.id.listView, "一克拉钻石戒指");
		assertEquals("5", ((GoodsModel) detail.getSerializableExtra("intentKey")).getId());
	}

	@Test
	public void aShopsGoodsListKnowsWhichPageItGot() throws Exception {
		GoodsListProductXmlHelper helper = new GoodsListProductXmlHelper(context);
		helper.updateData2(3, 0, 2, 1);
		final Object[] got = new Object[1];
		// Runs the helper's request on the app's task pool. Only postExecute matters here: it
		// captures the parsed result for the wait below.
		new DataAsyncTaskPool().execute(new DataXmlAsyncTask("T", new DataServiceHelper() {
			public void preExecute() {
			}

			public Object doInBackground(Object... params) {
				return null;
			}

			public void postExecute(String TAG, Object result, Object... params) {
				got[0] = result;
			}
		}, helper));
		waitFor(() -> got[0] != null);
		// The parsed list must report 2 as its requested page.
		assertEquals(2, ((GoodsListModel) got[0]).getRequestPageNum());
	}

	/**
	 * Walks the tree depth-first and clicks every TextView whose text equals the given text, not
	 * just the first one.
	 */
	private static void clickText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			root.performClick();
		} else if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				clickText(((android.view.ViewGroup) root).getChildAt(i), text);
			}
		}
	}
}
