/*
 * Builds the text of an outgoing request in the same layout that InPacket parses: header lines, a
 * blank line, the body, and "\r\n.\r\n" as the terminator. The constructor pre-fills the user ID
 * and password from the global MyInfo when one exists, and the setters can override them. Version,
 * session and sequence stay fixed at "1.0", "1" and "1", because they have no setters.
 */
package com.zalrorix.android.message.src.packet;

import com.zalrorix.android.message.src.GlobalData;
import com.zalrorix.android.message.src.contact.MyInfo;

public class OutPacket 
{
	private String g_strVer = "1.0";
	private String g_strCmd = "";
	private String g_strUID = "";
	private String g_strPwd = "";
	private String g_strSID = "1";
	private String g_strSeqC = "1";
	private String g_strRecv = "";
	private String g_strCnt = "";

	public OutPacket()
	{
		MyInfo myInfo = GlobalData.getMyInfo();
		if(myInfo!=null)
		{
			g_strUID = myInfo.getUserID(); 
			g_strPwd = myInfo.getUserPwd();
		}
	}

	public void setCmd( String strCmd )
	{
		g_strCmd = strCmd;
	}

	public void setUID( String strUID )
	{
		g_strUID = strUID;
	}

	public void setPwd( String strPwd )
	{
		g_strPwd = strPwd;
	}
	
	public void setRecv( String strRecv )	
	{
		g_strRecv = strRecv;
	}
	
	public void setCnt( String strCnt )
	{
		g_strCnt = strCnt;
	}

	public String getCmd()
	{
		return g_strCmd;
	}

	public String getUID()
	{
		return g_strUID;
	}

	public String getPwd( )
	{
		return g_strPwd;
	}
	
	public String getRecv()
	{
		return g_strRecv;
	}

	public String getCnt()
	{
		return g_strCnt;
	}

	/**
	 * Only "Login", "Message" and "Logout" produce output, and any other command returns an empty
	 * string. Login adds a P password header, and Message adds an R recipient header. Login and
	 * Logout use their own command name as the body.
	 */
	public String getData()
	{
		String strData = "";
		if ( g_strCmd.equals( "Login" ))
		{
			strData += "C: "+g_strCmd+"\r\n";
			strData += "V: "+g_strVer+"\r\n";
			strData += "Q: "+g_strSeqC+"\r\n";
			strData += "I: "+g_strSID+"\r\n";
			strData += "U: "+g_strUID+"\r\n";
			strData += "P: "+g_strPwd+"\r\n";
			strData += "\r\n";
			strData += "Login\r\n.\r\n";
		}
		else if(g_strCmd.equals( "Message" ))
		{
			strData += "C: "+g_strCmd+"\r\n";
			strData += "V: "+g_strVer+"\r\n";
			strData += "Q: "+g_strSeqC+"\r\n";
			strData += "I: "+g_strSID+"\r\n";
			strData += "U: "+g_strUID+"\r\n";
			strData += "R: "+g_strRecv+"\r\n";
			strData += "\r\n";
			// The caller's content is inserted exactly as given.
			strData += g_strCnt;
			
			// body terminator
			strData += "\r\n.\r\n";
		}
		else if(g_strCmd.equals( "Logout" ))
		{
			strData += "C: "+g_strCmd+"\r\n";
			strData += "V: "+g_strVer+"\r\n";
			strData += "Q: "+g_strSeqC+"\r\n";
			strData += "I: "+g_strSID+"\r\n";
			strData += "U: "+g_strUID+"\r\n";
			strData += "\r\n";
			strData += "Logout\r\n.\r\n";
		}
		return strData;
	}
}
