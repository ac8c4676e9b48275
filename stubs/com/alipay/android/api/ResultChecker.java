package com.alipay.android.api;

/**
 * Stand-in for the Alipay secure-pay SDK class of this name (outside code that is not served here).
 *
 * Checks the signature of an Alipay payment result. No Alipay public key is held in this build, so
 * no result can be verified and every check fails (1).
 */
public class ResultChecker {
	private static final int CHECK_SIGN_FAILED = 1;

	public ResultChecker(String result) {
	}

	public int checkSign() {
		return CHECK_SIGN_FAILED;
	}
}
