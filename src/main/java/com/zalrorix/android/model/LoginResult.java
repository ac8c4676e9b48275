package com.zalrorix.android.model;

/**
 * The reply of a login, register or verification-code request: its result code ("0" is success)
 * and the user's id or phone number.
 */
public class LoginResult extends BaseModel {

	private static final long serialVersionUID = 4467803722516394285L;
	/**
	 * Holds the user's id or the phone number, by request.
	 */
	private String tel;
	/**
	 * A string: "0" is success.
	 */
	private String result;

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
