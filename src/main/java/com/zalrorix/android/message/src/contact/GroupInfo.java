package com.zalrorix.android.message.src.contact;

import java.util.ArrayList;

/**
 * A department of the contact list.
 */
public class GroupInfo
{
	/**
	 * The user entry that stands for this department.
	 */
	private UserInfo g_userInfo = null;

	public GroupInfo(UserInfo userInfo, ArrayList<UserInfo> listContact)
	{
		g_userInfo = userInfo;
	}

	public UserInfo getUserInfo()
	{
		return g_userInfo;
	}
}
