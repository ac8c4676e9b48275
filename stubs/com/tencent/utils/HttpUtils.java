/* Stand-in for the QQ SDK's HttpUtils: the failures a QQ API request reports. */
package com.tencent.utils;

public class HttpUtils {

	public static class HttpStatusException extends Exception {
		private static final long serialVersionUID = 1L;
	}

	public static class NetworkUnavailableException extends Exception {
		private static final long serialVersionUID = 1L;

		public NetworkUnavailableException(String message) {
			super(message);
		}
	}
}
