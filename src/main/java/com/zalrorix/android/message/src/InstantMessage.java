package com.zalrorix.android.message.src;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalrorix.android.message.src.comm.CommThread;
import com.zalrorix.android.message.src.contact.MyInfo;
import com.zalrorix.android.message.src.packet.InPacket;
import com.zalrorix.android.message.src.packet.OutPacket;
import com.zalrorix.android.util.ResourceUtil;

import java.util.Vector;

/**
 * Keeps the connection to the message server (host and port are the string resources im_host and
 * im_port) and hands the server's login reply and messages to a GetMessageInfo on the main thread.
 */
public class InstantMessage
{
	private GetMessageInfo g_getInfo = null;
	private CommThread g_commThread = null;
	private boolean g_bLogin = false;

	/**
	 * Receives the packets of CommThread: what=1 a packet, what=3 a network error.
	 */
	private Handler g_handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 1)
			{
				InPacket inPacket = (InPacket) msg.obj;
				if (inPacket.getCmd().equals("Login"))
				{
					// The login counts as done only once the server answers with a Login packet.
					g_bLogin = true;
					g_getInfo.getMessageInfo_Login(inPacket.getCnt());
				}
				else if (inPacket.getCmd().equals("Message"))
				{
					Vector<String[]> vect = new Vector<String[]>();
					// One packet carries one message, so the vector always has one element.
					vect.add(new String[] { inPacket.getCnt(), inPacket.getUrl() });
					g_getInfo.getMessageInfo_GetMessage(vect);
				}
			}
			else if (msg.what == 3)
			{
				// A network error ends the login, so isConnectIM turns false.
				g_bLogin = false;
			}
		}
	};

	public InstantMessage(GetMessageInfo getInfo)
	{
		g_getInfo = getInfo;
	}

	/**
	 * Connects to the server and logs in as strUID, dropping any earlier connection.
	 */
	public void LoginIn(Context context, String strUID, String strPwd)
	{
		// Stopping the old connection first keeps a single one alive at a time.
		leaveIM();
		GlobalData.setMyInfo(new MyInfo(strUID, strPwd));
		ResourceUtil resourceUtil = ResourceUtil.getInstance(context);
		String strHost = resourceUtil.getString("im_host");
		// im_port must hold a number, or parseInt throws NumberFormatException.
		int nPort = Integer.parseInt(resourceUtil.getString("im_port"));
		g_commThread = new CommThread(g_handler, strHost, nPort, strUID, strPwd);
		g_commThread.start();
	}

	/**
	 * True while the server has answered the login and the connection is still open.
	 */
	public boolean isConnectIM()
	{
		return g_bLogin && g_commThread != null && g_commThread.isAlive();
	}

	/**
	 * Logs out and closes the connection.
	 */
	public void leaveIM()
	{
		if (g_commThread != null)
		{
			// Logout is sent only on a live, logged-in connection; the thread is stopped either
			// way.
			if (isConnectIM())
			{
				OutPacket outPacket = new OutPacket();
				outPacket.setCmd("Logout");
				g_commThread.send(outPacket);
			}
			g_commThread.setStop();
		}
		g_commThread = null;
		g_bLogin = false;
	}
}
