package com.zalrorix.android.util;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Small string helpers: a file name's extension and splitting a string into tokens.
 */
public class StringUtil {

	/**
	 * The text after the last dot, without the dot; empty when the name has none.
	 */
	public static String getExtensionName(String fileName) {
		// "a.tar.gz" gives "gz", and ".bashrc" gives "bashrc".
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? "" : fileName.substring(dot + 1);
	}

	public static List<String> getTokenizer(String s, String delim) {
		List<String> list = new ArrayList<String>();
		// delim is a set of single characters, and empty tokens are skipped: "a,,b" with "," gives
		// [a, b].
		StringTokenizer tokenizer = new StringTokenizer(s, delim);
		while (tokenizer.hasMoreTokens()) {
			list.add(tokenizer.nextToken());
		}
		return list;
	}
}
