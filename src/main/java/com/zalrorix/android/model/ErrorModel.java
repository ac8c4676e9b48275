package com.zalrorix.android.model;

/**
 * A failed request. With isError() true the server refused it and getMsg() says why; otherwise the
 * request itself failed and getErrorCode() names how (see ErrorCodeUtil).
 */
public class ErrorModel extends BaseModel {

	private static final long serialVersionUID = 8510327815930745611L;
	/**
	 * Set by BaseDataAsyncTask.error to one of the ErrorCodeUtil codes.
	 */
	private String errorCode;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
