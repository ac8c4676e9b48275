package com.zalrorix.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;
import com.zalrorix.android.model.RichImageModel;
import com.zalrorix.android.widget.largerview.PointImageView;
import com.zalrorix.android.widget.largerview.activity.ImageViewerFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Images served over HTTP reach the loader's callers and the image viewer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AsyncTaskLoaderImageTest {

	private HttpServer server;
	private String url;

	@Before
	public void startServer() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		final byte[] body = png.toByteArray();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pic/a.png";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void deliversDownloadedImageAndCachesIt() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		final Bitmap[] loaded = new Bitmap[1];
		final CountDownLatch done = new CountDownLatch(1);
		AsyncTaskLoaderImage loader = AsyncTaskLoaderImage.getInstance(context);
		loader.loadAsync("tag", url, (bitmap, u) -> {
			loaded[0] = bitmap;
			done.countDown();
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals(3, loaded[0].getWidth());
		assertTrue(new File(LibIOUtil.getImagePath(context) + AsyncTaskLoaderImage.getHash(url)).exists());
		assertEquals(loaded[0], loader.getBitmapByCache("tag", url));
		loader.recycleBitmap("tag", url);
		assertTrue(loaded[0].isRecycled());
		assertNull(loader.getBitmapByCache("tag", url));
	}

	@Test
	public void viewerShowsTheOpenedImage() throws Exception {
		ArrayList<RichImageModel> list = new ArrayList<RichImageModel>();
		RichImageModel model = new RichImageModel();
		model.setImageUrl(url);
		list.add(model);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewerFragmentActivity.class);
		intent.putExtra("imageUrl", url);
		intent.putExtra("imageList", list);
		ImageViewerFragmentActivity activity = Robolectric.buildActivity(ImageViewerFragmentActivity.class, intent)
				.setup().get();
		// the page: a FrameLayout holding the PointImageView
		PointImageView view = (PointImageView) ((ViewGroup) activity.getViewPager().getChildAt(0)).getChildAt(0);
		Drawable drawable = null;
		for (int i = 0; i < 100 && drawable == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			drawable = view.getDrawable();
		}
		assertNotNull(drawable);
		assertEquals(2, drawable.getIntrinsicHeight());
	}
}
