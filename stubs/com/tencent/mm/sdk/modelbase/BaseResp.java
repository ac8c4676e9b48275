/* Stand-in for the WeChat SDK's BaseResp: WeChat's answer to a request, with its error code. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;

	/** The error codes of an answer. */
	public static class ErrCode {
		public static final int ERR_OK = 0;
		/**
		 * 1 and 2 here; WeChat's SDK uses -2 and -4.
		 */
		public static final int ERR_USER_CANCEL = 1;
		public static final int ERR_AUTH_DENIED = 2;
	}
}
