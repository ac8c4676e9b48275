package com.zalrorix.android.message.src;

import com.zalrorix.android.message.src.contact.MyInfo;

/**
 * State shared by the instant-message classes: the logged-in user.
 */
public class GlobalData
{
	private static MyInfo g_myInfo = null;

	public static MyInfo getMyInfo()
	{
		return g_myInfo;
	}

	/**
	 * Replaced on each InstantMessage.LoginIn; null before the first login.
	 */
	public static void setMyInfo(MyInfo myInfo)
	{
		g_myInfo = myInfo;
	}
}
