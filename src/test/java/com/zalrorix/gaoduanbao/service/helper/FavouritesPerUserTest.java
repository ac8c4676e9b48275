package com.zalrorix.gaoduanbao.service.helper;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * My favourites are the favourites of the user logged in, also after another user logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesPerUserTest {

	@Test
	public void anotherUserDoesNotSeeTheFirstUsersFavourites() {
		Context context = RuntimeEnvironment.getApplication();
		// user ids no other test uses: the store outlives a test
		LoginUtil.saveUser(context, "13800000001", "123456", "71", true);
		new FavorServiceHelper(context).favor(5, "1", "{\"id\":\"1\",\"type\":5,\"text\":\"瑞士自动机械腕表\"}");
		LoginUtil.saveUser(context, "test@gdb.com", "abc123", "72", true);
		assertEquals(0, new FavorServiceHelper(context).getFavor(5).size());
		LoginUtil.saveUser(context, "13800000001", "123456", "71", true);
		assertEquals(1, new FavorServiceHelper(context).getFavor(5).size());
	}
}
