/*
 * Runs three jobs of the news and web screens under Robolectric against a StandInServer on port
 * 18088: a special-topic list whose row opens a news detail, a web page whose JavaScript bridge
 * opens an image viewer that loads and saves the picture, and a video link that resolves to and
 * plays in VideoActivity. Each test starts the server in setUp, and tearDown stops it and clears
 * the read marks. Network results reach the screens through the main looper, so waitFor and the
 * polling loops idle that looper between checks.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.VideoView;

import com.zalrorix.android.model.RichImageModel;
import com.zalrorix.android.widget.largerview.PointImageView;
import com.zalrorix.android.widget.largerview.activity.ImageViewerFragmentActivity;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.db.ReadDBUtil;
import com.zalrorix.gaoduanbao.service.model.NewsModel;
import com.zalrorix.gaoduanbao.ui.activity.DetailShareActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.activity.VideoActivity;
import com.zalrorix.standin.StandInServer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs of the news, web page and video screens, started from their hosts as the app's callers
 * start them, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

	/**
	 * Must match the port passed to StandInServer.start, because the test compares the URLs the
	 * server hands out with this prefix.
	 */
	static final String HOST = "http://127.0.0.1:18088";

	@Before
	public void setUp() throws Exception {
		StandInServer.start(18088);
	}

	@After
	public void tearDown() {
		StandInServer.stop();
		// the read marks live in a store kept across tests: leave it as found
		ReadDBUtil.newInstance(RuntimeEnvironment.getApplication()).cleanList();
	}

	/**
	 * Polls for up to 10 seconds, idling the main looper so that results posted from background
	 * loads reach the views. The last call re-checks the condition, so a timeout fails the test
	 * instead of returning quietly. If the condition already holds, the loop body never runs.
	 */
	static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	/**
	 * Sets only the id, type and title; all other fields keep their defaults.
	 */
	static NewsModel news(String id, int type, String title) {
		NewsModel news = new NewsModel();
		news.setId(id);
		news.setType(type);
		news.setTitle(title);
		return news;
	}

	@Test
	public void specialTopicListsItsNewsAndOpensOne() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailToolActivity.class);
		// With 100000011 and a NewsModel under intentKey, DetailToolActivity shows the topic's
		// news list that this test checks.
		intent.putExtra("style_id", 100000011);
		intent.putExtra("title", "专题");
		intent.putExtra("intentKey", news("4", 1, "珠宝选购专题"));
		final Activity activity = Robolectric.buildActivity(DetailToolActivity.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.refresh_list);
		// The adapter count includes header views, so this waits until the loaded rows are there
		// as well as the headers.
		waitFor(() -> list.getAdapter().getCount() > 2);
		// Adapter positions count the headers first, so the first news row sits at the header
		// count; with one header, row is 1.
		int row = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailShareActivity.class.getName(), next.getComponent().getClassName());
		// The news row opens its detail with style 21001.
		assertEquals(21001, next.getIntExtra("style_id", 0));
		NewsModel opened = (NewsModel) next.getSerializableExtra("intentKey");
		assertEquals("钻石4C选购指南", opened.getTitle());
		// The server builds page URLs from its own address, so the expected value is HOST plus the
		// page path.
		assertEquals(HOST + "/page/news/5", opened.getUrl());
	}

	@Test
	public void webPageLoadsAndOpensAnImageOfIt() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailToolActivity.class);
		intent.putExtra("style_id", 100000003);
		intent.putExtra("title", "相关链接");
		intent.putExtra("intentKey", HOST + "/page/doc/2");
		Activity activity = Robolectric.buildActivity(DetailToolActivity.class, intent).setup().get();
		// Runs the load queued while the activity was set up, so the shadow has recorded the URL.
		shadowOf(Looper.getMainLooper()).idle();
		WebView web = (WebView) activity.findViewById(R.id.web_view);
		assertEquals(HOST + "/page/doc/2", shadowOf(web).getLastLoadedUrl());
		// The page script calls this bridge object under the name "showImg"; the test calls
		// clickMethod on it the same way, by reflection.
		Object showImg = shadowOf(web).getJavascriptInterface("showImg");
		Method click = showImg.getClass().getMethod("clickMethod", String.class);
		// Needed when the bridge's class is not public, because invoke would otherwise throw
		// IllegalAccessException.
		click.setAccessible(true);
		click.invoke(showImg, HOST + "/img/news1.png");
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageViewerFragmentActivity.class.getName(), next.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		ArrayList<RichImageModel> images = (ArrayList<RichImageModel>) next.getSerializableExtra("imageList");
		assertEquals(HOST + "/img/news1.png", images.get(0).getImageUrl());
		ImageViewerFragmentActivity viewer = Robolectric.buildActivity(ImageViewerFragmentActivity.class, next).setup().get();
		// One image URL gives one page.
		assertEquals(1, viewer.getViewPager().getAdapter().getCount());
		// its page (a FrameLayout holding the PointImageView) shows the image that the server serves
		PointImageView view = (PointImageView) ((ViewGroup) viewer.getViewPager().getChildAt(0)).getChildAt(0);
		// Polls for at most 100 × 100 ms while the image downloads in the background.
		for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(view.getDrawable());
		// its save button puts the picture in the gallery
		viewer.findViewById(R.id.img_download).performClick();
		// Saving also runs off the main thread and ends with a toast, so this waits for the first
		// toast to appear.
		for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void videoLinkPlaysInVideoActivity() {
		Intent view = new Intent(Intent.ACTION_VIEW);
		view.setDataAndType(Uri.parse(HOST + "/video/1.mp4"), "video/mp4");
		// Checks that the manifest's intent filter sends a VIEW of video/mp4 to VideoActivity
		// before starting that activity directly.
		assertEquals(VideoActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(view, 0).activityInfo.name);
		Activity player = Robolectric.buildActivity(VideoActivity.class, view).setup().get();
		VideoView video = (VideoView) player.findViewById(R.id.surface_view);
		// The player hands the intent's data URI straight to the VideoView.
		assertEquals(HOST + "/video/1.mp4", shadowOf(video).getVideoURIString());
	}
}
