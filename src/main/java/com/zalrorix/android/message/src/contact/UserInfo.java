package com.zalrorix.android.message.src.contact;

/**
 * A user or a department of the contact list.
 */
public class UserInfo
{
	private String g_strUserID = "";
	private String g_strDeptID = "";
	private String g_strUserName = "";
	private int g_nState = 0;

	public UserInfo(String strUserID, String strDeptID, String strUserName, int nState)
	{
		g_strUserID = strUserID;
		g_strDeptID = strDeptID;
		g_strUserName = strUserName;
		g_nState = nState;
	}

	public String getUserID()
	{
		return g_strUserID;
	}

	public void setDeptID(String strDeptID)
	{
		g_strDeptID = strDeptID;
	}

	public void setUserName(String strUserName)
	{
		g_strUserName = strUserName;
	}
}
