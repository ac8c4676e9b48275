package com.zalrorix.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Images served over HTTP reach the loader's callers, kept in its caches until recycled.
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
}
