package com.zalrorix.android.message.src.contact;

/**
 * The logged-in user: a user with a password.
 */
public class MyInfo extends UserInfo
{
	private String g_strUserPwd = "";

	public MyInfo(String strUserID, String strUserPwd)
	{
		// Department, name and state are passed as empty strings and 0.
		super(strUserID, "", "", 0);
		g_strUserPwd = strUserPwd;
	}

	public String getUserPwd()
	{
		return g_strUserPwd;
	}
}
