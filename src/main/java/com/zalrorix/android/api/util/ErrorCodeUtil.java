package com.zalrorix.android.api.util;

import android.content.Context;

import com.zalrorix.android.util.ResourceUtil;

import java.util.Arrays;
import java.util.List;

/**
 * The error codes a request returns instead of a reply when it fails, and their readable text. Each
 * code is also the name of the string resource that holds its text.
 */
public class ErrorCodeUtil {

	public static final String NO_NETWORK = "error_no_network";
	public static final String TIMEOUT = "error_timeout";
	public static final String CONNECT_FAIL = "error_connect_fail";
	public static final String SERVER_ERROR = "error_server";
	public static final String FILE_ERROR = "error_file";

	/**
	 * A new code must be listed here too, or isError won't see it.
	 */
	private static final List<String> CODES = Arrays.asList(NO_NETWORK, TIMEOUT, CONNECT_FAIL,
			SERVER_ERROR, FILE_ERROR);

	/**
	 * Whether the reply of a request is one of the error codes.
	 */
	public static boolean isError(String reply) {
		// A reply equal to a code is taken for an error, so the server must never answer with one
		// of these strings; null gives false.
		return CODES.contains(reply);
	}

	/**
	 * The text of an error code; any other text is returned as it is.
	 */
	public static String convertErrorCode(Context context, String code) {
		if (!isError(code)) {
			return code;
		}
		return ResourceUtil.getInstance(context).getString(code);
	}
}
