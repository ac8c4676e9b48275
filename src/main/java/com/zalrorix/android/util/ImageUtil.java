package com.zalrorix.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Image file helpers: the file name in an image address, and reading a picture file at screen size.
 */
public class ImageUtil {

	/**
	 * The last segment of the url's path, with its extension ("http://h/a/b.gif?x=1" gives "b.gif").
	 */
	public static String getPathName(String url) {
		int query = url.indexOf('?');
		// The query goes first, so "?next=/x" can't be taken for the path's last segment.
		String path = query < 0 ? url : url.substring(0, query);
		// With no "/", lastIndexOf gives -1 and the whole path is returned.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * The picture at filePath, scaled down by powers of two to about the screen's size.
	 */
	public static Bitmap getBitmapFromMedia(Context context, String filePath) {
		return decodeFile(filePath, PhoneUtil.getDisplayWidth(context), PhoneUtil.getDisplayHeight(context));
	}

	/**
	 * Decodes the file, skipping pixels while the picture stays at least maxWidth x maxHeight;
	 * null when it isn't a picture.
	 */
	static Bitmap decodeFile(String filePath, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the size, not the pixels.
		options.inJustDecodeBounds = true;
		decode(filePath, options);
		int sample = 1;
		// A zero size, as from a view not yet laid out, decodes at full size.
		if (maxWidth > 0 && maxHeight > 0) {
			// A 4000x3000 picture with max 1000x700 gets sample 4, giving 1000x750; at sample 8 it
			// would drop below the width. A missing or unreadable file leaves the sizes at 0 or
			// -1, so sample stays 1.
			while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
				sample *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return decode(filePath, options);
	}

	private static Bitmap decode(String filePath, BitmapFactory.Options options) {
		try {
			FileInputStream in = new FileInputStream(filePath);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (IOException e) {
			// A missing or unreadable file gives null.
			return null;
		}
	}
}
