package com.zalrorix.gaoduanbao.ui.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.zalrorix.android.util.AsyncTaskLoaderImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the splash ad with a plain HTTP download into the app's external files folder, the file
 * named by the hash of its address; a download shows only once it is complete.
 */
public class FetchADWithHttp extends AbsFetchADFactory {

	public FetchADWithHttp(Context context) {
		super(context);
	}

	/**
	 * Download and query both name the file by this hash, so one address always maps to one file.
	 * Changing the naming in only one of them loses downloaded ads.
	 */
	private File adFile(String uriString) {
		return new File(context.getExternalFilesDir(null), AsyncTaskLoaderImage.getHash(uriString));
	}

	/**
	 * Downloads the image on a thread of its own, into a part file renamed when complete.
	 */
	@Override
	protected void excuteDownload(final String uriString) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				File file = adFile(uriString);
				// Bytes go to ".part" and are renamed only when complete, so queryDownloadSuccess
				// never sees a half-written image.
				File part = new File(file.getPath() + ".part");
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(uriString).openConnection();
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(part);
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
					part.renameTo(file);
				} catch (Exception e) {
					Log.d(TAG, "uriString = " + uriString + "，下载失败：" + e);
					// Only the part file is removed; an earlier complete download stays.
					part.delete();
				}
			}
		}).start();
	}

	/**
	 * @return the path of the downloaded image, or "" when it is not there (yet)
	 */
	@Override
	protected String queryDownloadSuccess(String uriString) {
		File file = adFile(uriString);
		// Returns "" rather than null when missing.
		return file.exists() ? file.getPath() : "";
	}

	/**
	 * A Uri the content resolver opens the image file by (ADActivity reads the ad through
	 * MediaStore.Images.Media.getBitmap). The app's own files can't be added to the media store
	 * (Android 10 and later refuse the file path), so it is the file's own Uri.
	 */
	public static Uri getImageContentUri(Context context, File imageFile) {
		return Uri.fromFile(imageFile);
	}
}
