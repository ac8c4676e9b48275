package com.zalrorix.gaoduanbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.service.helper.ShoppingCarServiceHelper;
import com.zalrorix.gaoduanbao.service.model.ShoppingCarModel;
import com.zalrorix.gaoduanbao.ui.activity.WebAliPaymentActivity;
import com.zalrorix.standin.StandInServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The cart jobs from the app's start against the backend stand-in: goods put in the cart as the goods
 * detail's attribute dialog does, the cart opened from More after logging in there, orders confirmed
 * and committed, the payment page that leaves them unpaid, My orders, and the order's address picker.
 */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

	private final StartApp start = new StartApp();
	private Activity cart;

	@Before
	public void setUp() throws Exception {
		StandInServer.start(18088);
		start.launch();
		// 4000 ms lets the splash reach the home screen.
		start.settle(4000);
		click("以后再说");
		((RadioGroup) start.find("home_group")).getChildAt(4).performClick();
		start.settle(1000);
		click("login_but");
		((TextView) start.find("name_EditText")).setText("13800000001");
		((TextView) start.find("password_EditText")).setText("123456");
		click("dns_login_but");
		ShoppingCarServiceHelper helper = new ShoppingCarServiceHelper(start.app);
		// The cart is emptied first, so every test starts from the single line saved below.
		helper.clear(helper.getList());
		ShoppingCarModel line = new ShoppingCarModel();
		line.setId("4");
		line.setShopId("4");
		line.setShopName("深圳奢品广场");
		line.setTitle("铝镁合金旅行箱");
		line.setCarSelect("");
		// Two pieces, which the comma-locale test totals as 2 × 4600.00.
		line.setNum(2);
		line.setImg("http://127.0.0.1:18088/img/goods4a.png");
		helper.save(line);
		click("shopping_card_btn");
		cart = start.top();
		// The bottom bar appears once the cart has loaded goods.
		waitFor(() -> cart.findViewById(R.id.bottom_bar_box).getVisibility() == View.VISIBLE);
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	private void waitFor(BooleanSupplier done) throws Exception {
		// This waits up to 100 × 100 ms. The final assert fails the test if the condition never
		// held.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) start.settle(100);
		assertTrue(done.getAsBoolean());
	}

	private void click(String key) throws Exception {
		start.click(key, 1000);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private String text(int id) {
		return text(start.top().getWindow().getDecorView(), id);
	}

	/** Selects the shop's goods, confirms them (paid at home or online) and commits the order. */
	private void order(boolean atHome) throws Exception {
		click("select_btn");
		click("shopping_car_commit");
		Activity confirm = start.top();
		if (atHome) click("pay_at_home_radio");
		click("order_confirm_commit_btn");
		// The confirmation page finishing marks the order as committed.
		waitFor(confirm::isFinishing);
	}

	/** My orders, from the cart's menu. */
	private Activity myOrders() throws Exception {
		click("other_btn");
		// Item 0 of the cart menu's dialog opens My orders.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> start.top().findViewById(R.id.order_status) != null);
		return start.top();
	}

	@Test
	public void cartGoodsBecomeAnUnpaidOrder() throws Exception {
		assertEquals("铝镁合金旅行箱", text(R.id.title_text));
		order(false);
		assertEquals(cart.getString(R.string.order_method_by_net), text(R.id.order_commit_ok_method));
		// the payment page's button calls the app's bridge with what the stand-in's page says: unpaid
		Activity committed = start.top();
		click("order_commit_ok_to_buy");
		WebView web = (WebView) start.find("payment_webview");
		String page;
		try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// This captures the argument the page passes to android.payOver.
		Matcher button = Pattern.compile("android\\.payOver\\(\"(\\w+)\"\\)").matcher(page);
		assertTrue(button.find());
		((WebAliPaymentActivity.PayOverListener) shadowOf(web).getJavascriptInterface("android")).payOver(button.group(1));
		start.settle(500);
		// An unpaid result leaves the commit page on top.
		assertSame(committed, start.top());
		// back to the cart, which the confirmation's result empties
		start.top().finish();
		waitFor(() -> cart.findViewById(R.id.refresh_list).getVisibility() == View.GONE);
		// nothing is left to order again
		assertEquals(View.GONE, cart.findViewById(R.id.bottom_bar_box).getVisibility());
		cart.findViewById(R.id.shopping_car_commit).performClick();
		start.settle(500);
		assertSame(cart, start.top());
		View orders = myOrders().findViewById(R.id.refresh_list);
		assertEquals("铝镁合金旅行箱", text(orders, R.id.title_text));
		assertEquals(cart.getString(R.string.order_detail_status_paying), text(orders, R.id.order_status));
	}

	/** Taps row n of the list of that id name. */
	private void pick(String list, int n) throws Exception {
		ListView rows = (ListView) start.find(list);
		// getChildAt(n) needs row n to be laid out already.
		rows.performItemClick(rows.getChildAt(n), n, n);
		start.settle(1000);
	}

	@Test
	public void anAddressAddedAndMadeDefaultFromThePickerIsPickedThere() throws Exception {
		click("select_btn");
		click("shopping_car_commit");
		click("name_text");
		click("order_addr_update_btn");
		click("order_addr_add_btn");
		String[][] form = { { "name_edit", "王五" }, { "tel_edit", "13900000005" }, { "postcode_edit", "100080" },
				{ "address_edit", "北京市海淀区中关村大街1号" } };
		for (String[] field : form) ((TextView) start.find(field[0])).setText(field[1]);
		click("new_address_save_btn");
		click("manage_default_address_text");
		pick("address_list", 1);
		click("address_back_btn");
		pick("address_list", 0);
		assertEquals("王五", text(R.id.name_text));
	}

	@Test
	public void goodsUnselectedAgainLeaveNoFreightInTheTotal() throws Exception {
		click("select_btn");
		click("select_btn");
		// Selecting twice unselects. "+ 0.0" appends "0.0" through Double.toString.
		assertEquals(cart.getString(R.string.rmb_mark) + 0.0, text(R.id.bottom_bar_total_text));
	}

	/** Where numbers are written with a decimal comma, selected goods still total up. */
	@Test
	public void selectedGoodsTotalUpInACommaDecimalLocale() throws Exception {
		Locale locale = Locale.getDefault();
		// The locale is set before the click so the total is computed under it, and it is restored
		// in finally for other tests.
		Locale.setDefault(Locale.GERMANY);
		try {
			click("select_btn");
			// two cases at 4600.00, above the shop's free-freight threshold of 800.00
			assertEquals(cart.getString(R.string.rmb_mark) + 9200.0, text(R.id.bottom_bar_total_text));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void anOrderToPayAtHomeIsCancelledFromMyOrders() throws Exception {
		order(true);
		start.top().finish();
		start.settle(500);
		Activity orders = myOrders();
		assertEquals(cart.getString(R.string.order_detail_status_confirm), text(R.id.order_status));
		// Taking the count before the click makes the wait see only a new toast.
		int toasts = ShadowToast.shownToastCount();
		orders.findViewById(R.id.order_other_btn).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
	}
}
