package com.zalrorix.android.util;

import android.content.Context;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * File and stream helpers: the cache and upload folders of the app, reading a stream as text, and
 * copying a cached image into the system gallery.
 */
public class LibIOUtil {

	/**
	 * Reads the whole stream as UTF-8 text and closes it; null when it can't be read.
	 */
	public static String convertStreamToStr(InputStream is) {
		if (is == null) {
			// A null stream gives null, not an empty string.
			return null;
		}
		StringBuilder sb = new StringBuilder();
		try {
			// Always decoded as UTF-8, whatever charset the source used.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			char[] buffer = new char[4096];
			int n;
			while ((n = reader.read(buffer)) != -1) {
				sb.append(buffer, 0, n);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return sb.toString();
	}

	public static boolean getExternalStorageState() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	private static String getDir(Context context, String name) {
		File root = context.getExternalCacheDir();
		// The external cache is null when external storage isn't available; the internal cache is
		// used then.
		if (root == null) {
			root = context.getCacheDir();
		}
		File dir = new File(root, name);
		// mkdirs returns false when the folder already exists, so its result isn't checked.
		dir.mkdirs();
		// Ends in "/" so callers append file names directly.
		return dir.getAbsolutePath() + "/";
	}

	public static String getImagePath(Context context) {
		return getDir(context, "image");
	}

	public static String getGIFPath(Context context) {
		return getDir(context, "gif");
	}

	public static String getUploadPath(Context context) {
		return getDir(context, "upload");
	}

	public static String getUploadCameraPath(Context context) {
		// Fixed name, so each capture replaces the last; the indexed form keeps several.
		return getUploadPath(context) + "camera.jpg";
	}

	public static String getUploadCameraPath(Context context, int index) {
		return getUploadPath(context) + "camera_" + index + ".jpg";
	}

	public static void deleteFolder(File file) {
		// Children are deleted first, because a directory that isn't empty can't be deleted. A
		// plain file is simply deleted.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFolder(child);
				}
			}
		}
		file.delete();
	}

	/**
	 * Puts a copy of the file at srcPath into the system gallery under displayName.
	 */
	public static boolean addToSysGallery(Context context, String srcPath, String displayName) {
		File src = new File(srcPath);
		if (!src.exists()) {
			return false;
		}
		try {
			FileInputStream in = new FileInputStream(src);
			// The picture is decoded in full and stored as a new image. displayName is both its
			// title and description.
			String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(),
					android.graphics.BitmapFactory.decodeStream(in), displayName, displayName);
			in.close();
			// A null uri means the gallery didn't take the image.
			return uri != null;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
