/*
 * Holds one group's own user record together with its contact list; both are set once by the
 * constructor and read back through plain getters.
 */
package com.zalrorix.android.message.src.contact;

import java.util.ArrayList;

/**
 * A department of the contact list with its contacts.
 */
public class GroupInfo
{
	private UserInfo g_userInfo = null;
	private ArrayList<UserInfo> g_listContact = null;

	public GroupInfo(UserInfo userInfo, ArrayList<UserInfo> listContact)
	{
		g_userInfo = userInfo;
		g_listContact = listContact;
	}

	public UserInfo getUserInfo()
	{
		return g_userInfo;
	}

	public ArrayList<UserInfo> getListContact()
	{
		return g_listContact;
	}
}
