package com.zalrorix.gaoduanbao.service.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zalrorix.android.model.LoginResult;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.service.impl.helper.BaseXmlHelper;
import com.zalrorix.gaoduanbao.service.model.CommentListItemModel;
import com.zalrorix.gaoduanbao.service.model.CommentListResultModel;
import com.zalrorix.gaoduanbao.service.model.CommentResultModel;
import com.zalrorix.gaoduanbao.service.model.NewsDnsModel;
import com.zalrorix.gaoduanbao.service.model.NewsListModel;
import com.zalrorix.gaoduanbao.service.model.NewsModel;
import com.zalrorix.gaoduanbao.service.net.xml.CommentListXmlHelper;
import com.zalrorix.gaoduanbao.service.net.xml.CommentXmlHelper;
import com.zalrorix.gaoduanbao.service.net.xml.LoginXmlHelper;
import com.zalrorix.gaoduanbao.service.net.xml.NewsListXmlHelper;
import com.zalrorix.gaoduanbao.service.net.xml.RegisterXmlHelper;
import com.zalrorix.standin.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules jobs rest on, through the app's own request helpers against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendRulesTest {

	private Context context;
	private Object got;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		StandInServer.start(18088);
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	private Object request(BaseXmlHelper helper) throws InterruptedException {
		got = null;
		new DataAsyncTaskPool().execute(new DataXmlAsyncTask("T", new DataServiceHelper() {
			public void preExecute() {
			}

			public Object doInBackground(Object... params) {
				return null;
			}

			public void postExecute(String TAG, Object result, Object... params) {
				got = result;
			}
		}, helper), 0);
		for (int i = 0; i < 200 && got == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return got;
	}

	private NewsListModel news(String page, String count) throws Exception {
		NewsListXmlHelper helper = new NewsListXmlHelper(context);
		helper.updateData("1", "0", page, count);
		return ((NewsDnsModel) request(helper)).getNewsList();
	}

	private static List<String> ids(NewsListModel list) {
		List<String> ids = new ArrayList<String>();
		for (NewsModel news : list.getNews()) {
			ids.add(news.getId());
		}
		return ids;
	}

	@Test
	public void pagingEndsWithTheLastPage() throws Exception {
		List<String> all = ids(news("1", "100"));
		List<String> paged = new ArrayList<String>();
		NewsListModel page;
		int n = 0;
		do {
			page = news(String.valueOf(++n), "4");
			paged.addAll(ids(page));
		} while (page.hasNext() && n < 10);
		assertTrue(n > 1);
		assertFalse(page.hasNext());
		assertEquals(all, paged);
	}

	@Test
	public void wrongPasswordIsRefusedAndRightOneAccepted() throws Exception {
		LoginResult reg = (LoginResult) request(new RegisterXmlHelper("new@gdb.com", "right1", context));
		assertEquals("0", reg.getResult());
		LoginResult wrong = (LoginResult) request(new LoginXmlHelper("new@gdb.com", "wrong1", context));
		assertNotEquals("0", wrong.getResult());
		LoginResult right = (LoginResult) request(new LoginXmlHelper("new@gdb.com", "right1", context));
		assertEquals("0", right.getResult());
		assertEquals(reg.getTel(), right.getTel());
	}

	@Test
	public void postedCommentShowsInTheCommentList() throws Exception {
		LoginResult reg = (LoginResult) request(new RegisterXmlHelper("13700000007", "right1", context));
		CommentResultModel posted = (CommentResultModel) request(
				new CommentXmlHelper("3", "4", reg.getTel(), "新评论", context));
		assertFalse(posted.getMsg(), posted.isError());
		CommentListResultModel list = (CommentListResultModel) request(new CommentListXmlHelper("3", "4", 1, 20, context));
		assertFalse(list.isError());
		List<String> contents = new ArrayList<String>();
		for (CommentListItemModel item : list.getCommentList()) {
			contents.add(item.getUser() + ":" + item.getContent());
		}
		assertTrue(contents.toString(), contents.contains("13700000007:新评论"));
	}
}
