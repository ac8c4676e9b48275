package com.zalrorix.gaoduanbao.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.helper.ShoppingCarServiceHelper;
import com.zalrorix.gaoduanbao.service.model.ShoppingCarModel;
import com.zalrorix.gaoduanbao.ui.activity.DetailActivity;
import com.zalrorix.gaoduanbao.ui.activity.login.LoginActivity;
import com.zalrorix.standin.StandInServer;

import java.net.BindException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The cart jobs against the backend stand-in: goods put in the cart as the goods detail's attribute
 * dialog does, the cart opened as More opens it for a logged-in user, orders confirmed and
 * committed, and My orders.
 */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

	private Activity cart;

	@Before
	public void setUp() throws Exception {
		// other work trees' tests may hold the port for a while
		for (int i = 0; ; i++) {
			try {
				StandInServer.start(18088);
				break;
			} catch (BindException e) {
				if (i == 600) throw e;
				Thread.sleep(100);
			}
		}
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.name_EditText)).setText("13800000001");
		((EditText) login.findViewById(R.id.password_EditText)).setText("123456");
		login.findViewById(R.id.dns_login_but).performClick();
		waitFor(login::isFinishing);
		ShoppingCarServiceHelper helper = new ShoppingCarServiceHelper(login);
		helper.clear(helper.getList());
		ShoppingCarModel line = new ShoppingCarModel();
		line.setId("4");
		line.setShopId("4");
		line.setShopName("深圳奢品广场");
		line.setTitle("铝镁合金旅行箱");
		line.setCarSelect("");
		line.setNum(2);
		line.setImg("http://127.0.0.1:18088/img/goods4a.png");
		helper.save(line);
		cart = open(new Intent(login, DetailActivity.class).putExtra("style_id", 100000031));
		waitFor(() -> cart.findViewById(R.id.bottom_bar_box).getVisibility() == View.VISIBLE);
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	private static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue(done.getAsBoolean());
	}

	private static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	private static void click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Selects the shop's goods, confirms them (paid at home or online) and commits the order. */
	private Activity order(boolean atHome) throws Exception {
		click(cart, R.id.select_btn);
		click(cart, R.id.shopping_car_commit);
		Activity confirm = open(shadowOf(cart).getNextStartedActivity());
		if (atHome) click(confirm, R.id.pay_at_home_radio);
		click(confirm, R.id.order_confirm_commit_btn);
		waitFor(confirm::isFinishing);
		return confirm;
	}

	/** My orders, from the cart's menu. */
	private Activity myOrders() throws Exception {
		click(cart, R.id.other_btn);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Activity orders = open(shadowOf(cart).getNextStartedActivity());
		waitFor(() -> orders.findViewById(R.id.order_status) != null);
		return orders;
	}

	@Test
	public void cartGoodsBecomeAnUnpaidOrder() throws Exception {
		assertEquals("铝镁合金旅行箱", text(cart, R.id.title_text));
		Activity confirm = order(false);
		Activity committed = open(shadowOf(confirm).getNextStartedActivity());
		assertEquals(cart.getString(R.string.order_method_by_net), text(committed, R.id.order_commit_ok_method));
		// the confirmation's result, handed to the cart as the system does (the commit page it
		// started has the same target, which hides the request from receiveResult)
		((FragmentActivity) cart).getSupportFragmentManager().findFragmentById(R.id.content_box)
				.onActivityResult(ShoppingCarFragment.REQUEST_CODE, shadowOf(confirm).getResultCode(), null);
		waitFor(() -> cart.findViewById(R.id.refresh_list).getVisibility() == View.GONE);
		View orders = myOrders().findViewById(R.id.refresh_list);
		assertEquals("铝镁合金旅行箱", text(orders, R.id.title_text));
		assertEquals(cart.getString(R.string.order_detail_status_paying), text(orders, R.id.order_status));
	}

	@Test
	public void goodsUnselectedAgainLeaveNoFreightInTheTotal() throws Exception {
		click(cart, R.id.select_btn);
		click(cart, R.id.select_btn);
		assertEquals(cart.getString(R.string.rmb_mark) + 0.0, text(cart, R.id.bottom_bar_total_text));
	}

	@Test
	public void anOrderToPayAtHomeIsCancelledFromMyOrders() throws Exception {
		order(true);
		Activity orders = myOrders();
		assertEquals(cart.getString(R.string.order_detail_status_confirm), text(orders, R.id.order_status));
		int toasts = ShadowToast.shownToastCount();
		click(orders, R.id.order_other_btn);
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
	}
}
