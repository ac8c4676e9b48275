/* Stand-in for the Sina Weibo SDK's WeiboException: a failed Weibo sign-in or request. */
package com.sina.weibo.sdk.exception;

public class WeiboException extends Exception {
	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
