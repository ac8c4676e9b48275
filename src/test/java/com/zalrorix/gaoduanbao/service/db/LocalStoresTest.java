/*
 * Tests four local stores and the helpers above them. The stores are ShoppingCarDBUtil,
 * FavorDBUtil, SearchDBUtil and ReadDBUtil (through ReadedServiceHelper). The first three are
 * opened with newInstance(context, "u7"), so their data sits in per-user database files such as
 * u7_dns_shopping_car.db. The last test switches users with LoginUtil.saveUser and checks that the
 * cart and favour helpers read only that user's rows. The stores are not cleared between tests.
 */
package com.zalrorix.gaoduanbao.service.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.zalrorix.gaoduanbao.service.helper.FavorServiceHelper;
import com.zalrorix.gaoduanbao.service.helper.ReadedServiceHelper;
import com.zalrorix.gaoduanbao.service.helper.ShoppingCarServiceHelper;
import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.service.model.ShoppingCarModel;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local stores: shopping cart, favourites, search history and read marks; the cart and the
 * favourites are the user's logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {

	/**
	 * The Robolectric application context, which opens every store here.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Builds a cart line from its id, its select text and its count. Cart keys in the tests are
	 * the id followed by the select text.
	 */
	private ShoppingCarModel car(String id, String select, int num) {
		ShoppingCarModel m = new ShoppingCarModel();
		m.setId(id);
		m.setCarSelect(select);
		m.setNum(num);
		return m;
	}

	/**
	 * Reads the count back from one JSON row of a cart list.
	 */
	private int num(String json) {
		return new Gson().fromJson(json, ShoppingCarModel.class).getNum();
	}

	/**
	 * Trace: "31黑色" is saved with 2 and then 3, giving one line of 5, and "32" is saved with 1.
	 * The pause keeps the first two saves apart in time. After update("32", 4) and the removal of
	 * "31黑色", the only row has 4, so update replaces the count where saveList adds to it.
	 */
	@Test
	public void cartAddsSumsChangesAndDeletesTheUsersLines() throws Exception {
		ShoppingCarDBUtil db = ShoppingCarDBUtil.newInstance(context, "u7");
		assertTrue(db.saveList("31黑色", car("31", "黑色", 2)));
		Thread.sleep(5);
		assertTrue(db.saveList("32", car("32", "", 1)));
		assertTrue(db.saveList("31黑色", car("31", "黑色", 3)));
		assertTrue(context.getDatabasePath("u7_dns_shopping_car.db").exists());
		List<String> list = db.getList();
		assertEquals(2, list.size());
		assertEquals(5, num(list.get(0)));
		assertTrue(db.update("32", car("32", "", 4)));
		assertTrue(db.remove("31黑色"));
		list = db.getList();
		assertEquals(1, list.size());
		assertEquals(4, num(list.get(0)));
	}

	/**
	 * Trace: type 1 gets a→v1 and b→v2, type 3 gets a→v3, then type 1 gets a→v4. getList(1) is
	 * [v4, v2]: re-saving (1, a) replaces v1 and moves it first, and (3, a) is a separate row.
	 * removeList(1) clears type 1 only.
	 */
	@Test
	public void favouritesKeepOneRowPerItemNewestFirst() throws Exception {
		FavorDBUtil db = FavorDBUtil.newInstance(context, "u7");
		db.saveList(1, "a", "{\"v\":1}");
		Thread.sleep(5);
		db.saveList(1, "b", "{\"v\":2}");
		db.saveList(3, "a", "{\"v\":3}");
		Thread.sleep(5);
		db.saveList(1, "a", "{\"v\":4}");
		assertEquals(Arrays.asList("{\"v\":4}", "{\"v\":2}"), db.getList(1));
		assertTrue(db.isExist(3, "a"));
		assertTrue(db.remove(1, "a"));
		assertFalse(db.isExist(1, "a"));
		assertTrue(db.removeList(1));
		assertFalse(db.isExist(1));
		assertTrue(db.isExist(3));
	}

	/**
	 * Saving "手表", "珠宝", "手表" gives [珠宝, 手表]: a repeated word is not stored twice but moves to the
	 * end.
	 */
	@Test
	public void searchHistoryKeepsEachWordOnceLatestLast() {
		SearchDBUtil db = SearchDBUtil.newInstance(context, "u7");
		db.saveSearchStr("手表");
		db.saveSearchStr("珠宝");
		db.saveSearchStr("手表");
		assertEquals(Arrays.asList("珠宝", "手表"), db.getSearchList());
		assertTrue(db.clearList());
		assertTrue(db.getSearchList().isEmpty());
	}

	@Test
	public void readMarksOfNewsAreKept() {
		ReadedServiceHelper helper = ReadedServiceHelper.newInstance(context);
		assertFalse(helper.isRead(2, "n1"));
		// Clicking twice must still leave a single read mark, as the ReadDBUtil list shows.
		helper.clickItem(2, "n1");
		helper.clickItem(2, "n1");
		assertTrue(helper.isRead(2, "n1"));
		assertFalse(helper.isRead(2, "n2"));
		assertEquals(Arrays.asList("n1"), ReadDBUtil.newInstance(context).getList(2));
	}

	@Test
	public void cartAndFavouritesFollowTheUserLoggedIn() {
		// user ids no other test uses: the stores outlive a test
		LoginUtil.saveUser(context, "13800000001", "123456", "71", true);
		// Saved while user "71" is logged in.
		new ShoppingCarServiceHelper(context).save(car("2", "银色", 1));
		new FavorServiceHelper(context).favor(5, "1", "{\"id\":\"1\",\"type\":5,\"text\":\"瑞士自动机械腕表\"}");
		LoginUtil.saveUser(context, "test@gdb.com", "abc123", "72", true);
		// For a user with no cart, getList gives null, not an empty list.
		assertNull(new ShoppingCarServiceHelper(context).getList());
		assertEquals(0, new FavorServiceHelper(context).getFavor(5).size());
		// Logging back in as "71" brings back that user's one cart line and one favour.
		LoginUtil.saveUser(context, "13800000001", "123456", "71", true);
		assertEquals(1, new ShoppingCarServiceHelper(context).getList().size());
		assertEquals(1, new FavorServiceHelper(context).getFavor(5).size());
	}
}
