/*
 * Parses an incoming text packet made of "key: value" header lines, a blank line and a body, and
 * stores each recognised header in its own field. After trimming the body at its "\r\n."
 * terminator, it posts itself to an Android Handler. Callers then read the parsed values through
 * the getters, and the setters let them fill fields directly. Fields start empty and keep their
 * previous value when a header is absent, so reusing an instance carries old values into the next
 * packet.
 */
package com.zalrorix.android.message.src.packet;

import android.os.Handler;
import android.os.Message;

import java.util.StringTokenizer;

public class InPacket 
{
	private String g_strVer = "";
	private String g_strCmd = "";
	private String g_strType = "";
	private String g_strUID = "";
	private String g_strSID = "";
	private String g_strSeqC = "";
	private String g_strSeqS = "";
	private String g_strErr = "";
	private String g_strCnt = "";
	private String g_strUrl = "";
	
	public String getUrl() 
	{
		return g_strUrl;
	}

	public void setUrl(String strUrl) 
	{
		this.g_strUrl = strUrl;
	}


	public void setVer( String strVer )
	{
		g_strVer = strVer;
	}

	public void setCmd( String strCmd )
	{
		g_strCmd = strCmd;
	}

	public void setUID( String strUID )
	{
		g_strUID = strUID;
	}
	
	public void setType( String strType )
	{
		g_strType = strType;
	}
	
	public void setCnt( String strCnt )
	{
		g_strCnt = strCnt;
	}

	public void setErr( String strErr )
	{
		g_strErr = strErr;
	}

	public void setSID( String strSID )
	{
		g_strSID = strSID;
	}

	public void setSeqC( String strSeqC )
	{
		g_strSeqC = strSeqC;
	}

	public void setSeqS( String strSeqS )
	{
		g_strSeqS = strSeqS;
	}


	public String getVer()
	{
		return g_strVer;
	}

	public String getCmd()
	{
		return g_strCmd;
	}

	public String getUID()
	{
		return g_strUID;
	}
	
	public String getType()
	{
		return g_strType;
	}

	public String getCnt()
	{
		return g_strCnt;
	}

	public String getErr()
	{
		return g_strErr;
	}

	public String getSID()
	{
		return g_strSID;
	}

	public String getSeqC()
	{
		return g_strSeqC;
	}

	public String getSeqS()
	{
		return g_strSeqS;
	}

	/**
	 * Returns true on every path, including the early exits for a null handler, empty data or a
	 * bad separator; only a fully parsed packet causes a message to be sent.
	 */
	public boolean analyze(String strData,Handler handler )
	{
		if ( handler==null )
		{
			return true;
		}
		if(strData.equals(""))
		{
			return true;
		}
		// header and body are separated by an empty line
		int nPos = strData.indexOf("\r\n\r\n");
		// A result of 0 means the separator is at the very start, so the header would be empty;
		// both that and -1 (no separator) are rejected.
		if(nPos<=0)
		{
			return true;
		}
		String strHead = strData.substring(0, nPos);
		// The body starts after the four separator characters.
		String strCnt = strData.substring(nPos+4, strData.length());
		if(strHead.equals(""))
		{
			return true;
		}

		// each header line has the form "X: value"
		StringTokenizer tok = new StringTokenizer( strHead, "\r\n" );
		String str=null;
		while( tok.hasMoreTokens() )
		{
			str = tok.nextToken();
			if ( str.equals("") ) continue;
			StringTokenizer tokCmd = new StringTokenizer( str, ":" );
			String strCmd = "";
			if ( tokCmd.hasMoreTokens() )
				strCmd = tokCmd.nextToken();

			String strInfo = "";
			// the URL value may itself contain ':' characters
			if("L".equals(strCmd))
			{
				while(tokCmd.hasMoreTokens())
				{
					strInfo += (strInfo.length() > 0 ? ":" : "") + tokCmd.nextToken(); 
				}
			}
			else
			{
				// For every other key only the first token is kept, so "E: a:b" yields "a".
				if ( tokCmd.hasMoreTokens() )
							strInfo = tokCmd.nextToken();
			}

			strCmd = strCmd.trim();
			strInfo = strInfo.trim();

			// Unknown keys are ignored, and a repeated key overwrites the earlier value.
			if ( strCmd.equals( "V" ))
				g_strVer = strInfo;
			if ( strCmd.equals( "C" ))
				g_strCmd = strInfo;
			if ( strCmd.equals( "T" ))
				g_strType = strInfo;
			if ( strCmd.equals( "U" ))
				g_strUID = strInfo;
			if ( strCmd.equals( "Q" ))
				g_strSeqC = strInfo;
			if ( strCmd.equals( "S" ))
				g_strSeqS = strInfo;
			if ( strCmd.equals( "I" ))
				g_strSID = strInfo;
			if ( strCmd.equals( "E" ))
				g_strErr = strInfo;
			if ( strCmd.equals( "L" ))
				g_strUrl = strInfo;
		}
		g_strCnt = strCnt;
		
		// cut the body at the "\r\n." terminator and drop carriage returns
		nPos = g_strCnt.indexOf("\r\n.");
		// Without the terminator the body is stored as is, untrimmed and still containing carriage
		// returns.
		if(nPos>=0)
		{
			g_strCnt = g_strCnt.substring(0, nPos);
			g_strCnt = g_strCnt.trim();
			g_strCnt = g_strCnt.replace("\r", "");
		}	
		// The handler receives the whole packet object, tagged with what = 1.
		Message msgInfo = new Message();
		msgInfo.what = 1;
		msgInfo.obj = this;
		handler.sendMessage(msgInfo);
		System.out.println("send login message");
		return true;
	}
}
