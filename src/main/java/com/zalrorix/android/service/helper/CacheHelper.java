package com.zalrorix.android.service.helper;

import android.content.Context;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.LibIOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The data the app keeps on the phone: replies kept for DataMode.SERVER_LOCAL and the image and GIF
 * caches.
 */
public class CacheHelper {

	private static File getDataDir(Context context) {
		return new File(context.getCacheDir(), "data");
	}

	/**
	 * The file that keeps the reply of the request named by key.
	 */
	static File getDataFile(Context context, String key) {
		// getHash turns the key into the file name, so any text, like a URL with params, can be a
		// key.
		return new File(getDataDir(context), AsyncTaskLoaderImage.getHash(key));
	}

	/**
	 * The kept text, or null when there is none.
	 */
	static String readFile(File file) {
		try {
			// A missing file throws FileNotFoundException, an IOException, so it reads as null.
			return LibIOUtil.convertStreamToStr(new FileInputStream(file));
		} catch (IOException e) {
			return null;
		}
	}

	static void writeFile(File file, String text) {
		try {
			// Creates the data folder on first write or after clearCache removed it.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(text.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the kept replies and the image and GIF caches; true when they are gone.
	 */
	public static boolean clearCache(Context context) {
		File[] dirs = { getDataDir(context), new File(LibIOUtil.getImagePath(context)),
				new File(LibIOUtil.getGIFPath(context)) };
		boolean succ = true;
		for (File dir : dirs) {
			LibIOUtil.deleteFolder(dir);
			// Every folder is tried even after one fails; one that never existed counts as gone.
			succ &= !dir.exists();
		}
		return succ;
	}
}
