/*
 * Starts four loads of the same address served on port 18088 and checks each callback. Each must
 * run on the main looper and receive a bitmap of nonzero width. The test then checks that the file
 * is on disk under the address's hash and that the cached bitmap is one of those delivered.
 * Recycling it must empty that cache entry.
 */
package com.zalrorix.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.zalrorix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Images served by the backend stand-in reach the loader's callers, kept in its caches until recycled.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AsyncTaskLoaderImageTest {

	private final String url = "http://127.0.0.1:18088/img/a.png";

	@Before
	public void startServer() throws Exception {
		StandInServer.start(18088);
	}

	@After
	public void stopServer() {
		StandInServer.stop();
	}

	@Test
	public void deliversDownloadedImageToEachLoadOnTheMainThreadAndCachesIt() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		final List<Bitmap> loaded = new ArrayList<Bitmap>();
		AsyncTaskLoaderImage loader = AsyncTaskLoaderImage.getInstance(context);
		for (int i = 0; i < 4; i++) {
			// Each load uses a different tag, so the list reaches 4 only if every tag is answered.
			loader.loadAsync("tag" + i, url, (bitmap, u) -> {
				assertEquals(Looper.getMainLooper(), Looper.myLooper());
				loaded.add(bitmap);
			});
		}
		// Waits up to 10 seconds, idling the main looper every 20 ms so posted callbacks can run.
		for (long end = System.currentTimeMillis() + 10000; loaded.size() < 4 && System.currentTimeMillis() < end; ) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(4, loaded.size());
		for (Bitmap bitmap : loaded) {
			assertTrue(bitmap.getWidth() > 0);
		}
		assertTrue(new File(LibIOUtil.getImagePath(context) + AsyncTaskLoaderImage.getHash(url)).exists());
		Bitmap kept = loader.getBitmapByCache("tag0", url);
		assertTrue(loaded.contains(kept));
		// recycleBitmap both recycles the bitmap and drops it from the cache, so the same tag and
		// address then return null.
		loader.recycleBitmap("tag0", url);
		assertTrue(kept.isRecycled());
		assertNull(loader.getBitmapByCache("tag0", url));
	}
}
