package com.zalrorix.android.message.src.contact;

/**
 * A user or a department of the contact list.
 */
public class UserInfo
{
	/**
	 * Empty until set; the constructor stores whatever id it gets, null included.
	 */
	private String g_strUserID = "";

	public UserInfo(String strUserID, String strDeptID, String strUserName, int nState)
	{
		g_strUserID = strUserID;
	}

	public String getUserID()
	{
		return g_strUserID;
	}

	public void setDeptID(String strDeptID)
	{
	}

	public void setUserName(String strUserName)
	{
	}
}
