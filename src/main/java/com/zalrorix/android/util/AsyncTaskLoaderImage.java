package com.zalrorix.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their addresses in the background. Each file is kept on disk under
 * LibIOUtil.getImagePath (GIFs under getGIFPath) named getHash(url); each decoded bitmap is kept in
 * memory under the caller's tag until the caller recycles it.
 */
public class AsyncTaskLoaderImage {

	private static AsyncTaskLoaderImage instance;
	private Context context;
	private final Map<String, Map<String, Bitmap>> cache = new HashMap<String, Map<String, Bitmap>>();
	/**
	 * At most three downloads or decodes run at once; more requests queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Bound to the main looper, so callbacks reach the UI thread from any worker.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private AsyncTaskLoaderImage(Context context) {
		// Keeps the application context so the singleton holds no activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * Synchronized so threads can't build two instances; the context of the first call is the one
	 * kept.
	 */
	public static synchronized AsyncTaskLoaderImage getInstance(Context context) {
		if (instance == null) {
			instance = new AsyncTaskLoaderImage(context);
		}
		return instance;
	}

	/**
	 * The cache file name of an address: the hex MD5 of the url.
	 */
	public static String getHash(String url) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
				// Two hex digits per byte keep leading zeros: byte -1 gives "ff", byte 10 gives
				// "0a". The result is always 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are always available on the platform, so this exception is rethrown
			// unchecked.
			throw new IllegalStateException(e);
		}
	}

	public void loadAsync(String tag, String url, BitmapImageCallback callback) {
		loadAsync(tag, url, null, callback);
	}

	/**
	 * Delivers the bitmap of url to callback, null when it can't be had: at once from the memory
	 * cache, else later on the main thread. With an imageView that is already laid out, a large
	 * picture is decoded at about its size.
	 */
	public void loadAsync(final String tag, final String url, ImageView imageView, final BitmapImageCallback callback) {
		// A cache hit calls back at once on the caller's thread, before loadAsync returns.
		Bitmap cached = getBitmapByCache(tag, url);
		if (cached != null) {
			callback.onImageLoaded(cached, url);
			return;
		}
		// The sizes are read now, on the caller's thread. They are 0 before layout, which decodes
		// at full size.
		final int width = imageView != null ? imageView.getWidth() : 0;
		final int height = imageView != null ? imageView.getHeight() : 0;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url, width, height);
				// Failed loads are not cached, so the next call tries again.
				if (bitmap != null) {
					// The cache is shared by the workers and the callers, so every access locks
					// it.
					synchronized (cache) {
						Map<String, Bitmap> bitmaps = cache.get(tag);
						if (bitmaps == null) {
							bitmaps = new HashMap<String, Bitmap>();
							cache.put(tag, bitmaps);
						}
						bitmaps.put(url, bitmap);
					}
				}
				// The callback is posted even when bitmap is null.
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onImageLoaded(bitmap, url);
					}
				});
			}
		});
	}

	private Bitmap load(String url, int width, int height) {
		// The query is cut off before the extension is taken, and case is ignored, so "a.GIF?x=1"
		// counts as a GIF.
		boolean gif = "gif".equals(StringUtil.getExtensionName(ImageUtil.getPathName(url)).toLowerCase());
		File file = new File((gif ? LibIOUtil.getGIFPath(context) : LibIOUtil.getImagePath(context)) + getHash(url));
		// The interned path gives one lock per file across threads, so two requests for one url
		// don't download it together. The second one sees the file already there.
		synchronized (file.getPath().intern()) {
			if (!file.exists() && !download(url, file)) {
				return null;
			}
		}
		return ImageUtil.decodeFile(file.getPath(), width, height);
	}

	/**
	 * Writes the body of a successful GET of url into file; a partial download leaves no file.
	 */
	private boolean download(String url, File file) {
		// The download goes to a .part file and is renamed only when complete. So a file that
		// exists is always a finished download, which load relies on.
		File part = new File(file.getPath() + ".part");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Times out after 15 s connecting or 30 s waiting for data.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return false;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			conn.disconnect();
			return part.renameTo(file);
		} catch (Exception e) {
			LogUtil.e("AsyncTaskLoaderImage", "load " + url + ": " + e);
			// Removes the partial .part file so no half download remains.
			part.delete();
			return false;
		}
	}

	/**
	 * The bitmap of url loaded earlier under tag, or null.
	 */
	public Bitmap getBitmapByCache(String tag, String url) {
		synchronized (cache) {
			Map<String, Bitmap> bitmaps = cache.get(tag);
			Bitmap bitmap = bitmaps != null ? bitmaps.get(url) : null;
			// A bitmap recycled elsewhere counts as a miss and is loaded again.
			return bitmap != null && !bitmap.isRecycled() ? bitmap : null;
		}
	}

	/**
	 * Drops the bitmap of url kept under tag from the cache and frees it.
	 */
	public void recycleBitmap(String tag, String url) {
		Bitmap bitmap;
		synchronized (cache) {
			Map<String, Bitmap> bitmaps = cache.get(tag);
			if (bitmaps == null) {
				return;
			}
			bitmap = bitmaps.remove(url);
			// A tag whose map is empty is dropped so the cache keeps no empty maps.
			if (bitmaps.isEmpty()) {
				cache.remove(tag);
			}
		}
		if (bitmap != null) {
			// Recycled outside the lock so other threads aren't held up.
			bitmap.recycle();
		}
	}

	public void recycleBitmaps(String tag, Collection<String> urls) {
		for (String url : urls) {
			recycleBitmap(tag, url);
		}
	}

	/**
	 * Frees the bitmaps of the urls that are the keys of urls.
	 */
	public void recycleBitmaps(String tag, Map<String, String> urls) {
		recycleBitmaps(tag, urls.keySet());
	}

	public void recycleBooleanBitmaps(String tag, Map<String, Boolean> urls) {
		recycleBitmaps(tag, urls.keySet());
	}

	/**
	 * Told the bitmap of url, or null when it couldn't be loaded, on the main thread.
	 */
	public interface BitmapImageCallback {
		void onImageLoaded(Bitmap bitmap, String url);
	}
}
