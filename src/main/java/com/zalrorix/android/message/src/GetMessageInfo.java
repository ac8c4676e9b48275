package com.zalrorix.android.message.src;

import java.util.Vector;

/**
 * Callback of InstantMessage: the server's login reply and the messages it pushes.
 */
public interface GetMessageInfo
{
	/**
	 * The server answered the login.
	 */
	void getMessageInfo_Login(String loginInfo);

	/**
	 * Messages received; each element is {content, url}.
	 */
	void getMessageInfo_GetMessage(Vector<String[]> messageVector);
}
