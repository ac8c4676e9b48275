package com.zalrorix.gaoduanbao.ui.fragment;

import static com.zalrorix.gaoduanbao.ui.fragment.NewsJobsTest.HOST;
import static com.zalrorix.gaoduanbao.ui.fragment.NewsJobsTest.news;
import static com.zalrorix.gaoduanbao.ui.fragment.NewsJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.helper.FavorServiceHelper;
import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.service.model.CommentListItemModel;
import com.zalrorix.gaoduanbao.service.model.NewsModel;
import com.zalrorix.gaoduanbao.ui.activity.DetailActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailShareActivity;
import com.zalrorix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The jobs of a logged-in reader on a news item: its page and favourite, and its comments, against
 * the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailJobsTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start(18088);
		LoginUtil.saveUser(RuntimeEnvironment.getApplication(), "13800000001", "123456", "1", true);
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	@Test
	public void newsItemOpensWithItsPageAndBecomesAFavourite() throws Exception {
		NewsModel item = news("5", 0, "钻石4C选购指南");
		item.setUrl(HOST + "/page/news/5");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailShareActivity.class);
		intent.putExtra("style_id", 21001);
		intent.putExtra("intentKey", item);
		Activity activity = Robolectric.buildActivity(DetailShareActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(HOST + "/page/news/5", shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
		activity.findViewById(R.id.collection).performClick();
		assertTrue(activity.findViewById(R.id.collection).isSelected());
		assertTrue(new FavorServiceHelper(activity).isFavor(2, "5"));
		TextView banner = (TextView) activity.findViewById(R.id.drawer);
		assertEquals(activity.getString(R.string.collection_success), banner.getText().toString());
		assertTrue(banner.isShown());
		activity.findViewById(R.id.comment).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(100000010, next.getIntExtra("style_id", 0));
		assertEquals("5", ((NewsModel) next.getSerializableExtra("intentKey")).getId());
	}

	private static boolean listed(ListView list, String content) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof CommentListItemModel && content.equals(((CommentListItemModel) item).getContent())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void commentWrittenOnNewsShowsInItsList() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
		intent.putExtra("style_id", 100000010);
		intent.putExtra("intentKey", news("1", 0, "2026春季奢侈品市场观察"));
		Activity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listView);
		waitFor(() -> listed(list, "分析得很透彻。"));
		activity.findViewById(R.id.commentBtn).performClick();
		ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.write_input_text).setText("期待下期报道");
		ShadowDialog.getLatestDialog().findViewById(R.id.write_ok_btn).performClick();
		waitFor(() -> listed(list, "期待下期报道"));
		TextView banner = (TextView) activity.findViewById(R.id.drawerView);
		assertEquals(activity.getString(R.string.style_comment_success), banner.getText().toString());
		assertTrue(banner.isShown());
	}
}
