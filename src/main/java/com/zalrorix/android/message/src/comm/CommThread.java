/*
 * Background thread that runs one non-blocking TCP session. run opens a SocketChannel with a
 * Selector, finishes the connect and queues a Login packet. It then loops, selecting for up to 200
 * ms at a time and draining the outgoing queue. Incoming bytes accumulate in g_strData and are cut
 * into packets at each "\r\n.\r\n", and each packet is parsed by an InPacket that reports through
 * the Handler. Other threads call send to queue packets and setStop to end the loop. An I/O
 * failure that no stop request caused also posts what=3 to the Handler.
 */
package com.zalrorix.android.message.src.comm;

import android.os.Handler;
import android.os.Message;

import com.zalrorix.android.message.src.packet.InPacket;
import com.zalrorix.android.message.src.packet.OutPacket;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Vector;

public class CommThread extends Thread
{
	private SocketChannel			g_channel	= null;	
	private Selector				g_selector	= null;	

	private Handler					g_handler	= null;	
	private ByteBuffer				g_bufferRead	= null;	
	private ByteBuffer				g_bufferWrite	= null;	

	private String					g_strData	= "";	
	/**
	 * Outgoing queue, filled by send from any thread and drained in order on this thread once
	 * connected; disconnect discards it.
	 */
	private Vector<OutPacket>		g_vectSend	= new Vector<OutPacket>();	
	private String					g_strIP		= "";			
	private int					g_nPort		= 0;	
	private String					g_strUID	= "";										
	private String					g_strPwd	= "";
	
	/**
	 * Set once the connect completes; until then login refuses and queued packets stay unsent.
	 */
	private boolean				g_bConnect	= false;	
	private boolean				g_bStop		= false;	
	public CommThread(Handler handler, String strIP, int nPort, String strUID, String strPwd)
	{
		g_handler	= handler;
		g_strIP		= strIP;
		g_nPort		= nPort;
		g_strUID	= strUID;
		g_strPwd	= strPwd;
		// Reads and writes go through 4096-byte buffers, so longer outgoing data is written in
		// chunks.
		g_bufferRead	= ByteBuffer.allocate(4096);
		g_bufferWrite	= ByteBuffer.allocate(4096);
	}
	
   /**
     * 创建连接
     * 
     * @return 状态
     */
	private boolean connect() 
	{
		InetSocketAddress	addrSocket	= null;
		g_strData = "";

		try
		{
			g_selector	= Selector.open();
		}
		catch(Exception ex)
		{
			disconnect();
			return false;
		}
		
		try
		{
			addrSocket	= new InetSocketAddress(g_strIP, g_nPort);
			g_channel	= SocketChannel.open();
			g_channel.configureBlocking(false);
			g_channel.register(g_selector, SelectionKey.OP_CONNECT);
			// A non-blocking connect may return before the connection completes; run finishes it
			// when the selector reports OP_CONNECT.
			g_channel.connect(addrSocket);
		}
		catch(Exception ex)
		{
			disconnect();
			return false;
		}
		
		return true;
	}

   /**
     * 断开连接
     * 
     * @return 状态
     */	
	public boolean disconnect()
	{
		try
		{
			if(g_channel !=null)	g_channel.close();
		}
		catch(Exception ex)
		{
		}
		g_channel = null;

		try
		{
			if(g_selector !=null)	g_selector.close();
		}
		catch(Exception ex)
		{
		}
		g_selector = null;
		
		if(g_vectSend != null)
		{
			g_vectSend.removeAllElements();
			g_vectSend = null;
		}
		
		g_bConnect	= false;
		g_bStop		= false;
		
		return true;
	}

   /**
     * 登陆
     * 
     * @return 状态
     */		
	public boolean login()
	{
		// Returns false before the connection completes; otherwise it only queues the packet, and
		// true says nothing about delivery.
		if(!g_bConnect)	return false;
		
		OutPacket	outPacket	= new OutPacket();
		outPacket.setCmd("Login");
		outPacket.setUID(g_strUID);
		outPacket.setPwd(g_strPwd);
		return send(outPacket);
	}

   /**
     * 发送
     * 
     * @return 状态
     */	
	public boolean send(OutPacket outPacket)
	{
		// Only enqueues the packet; the run loop writes the bytes later.
		g_vectSend.add(outPacket); 
		return true;
	}

   /**
     * 停止
     */		
	public void setStop()
	{
		g_bStop	= true;
	}

   /**
     * 处理网络故障消息
     */		
	private void handleError()
	{
		// The Handler receives a bare Message with what set to 3 and no payload.
		Message msg = new Message();
		msg.what = 3;
		g_handler.sendMessage(msg);
	}

   /**
     * 运行执行
     */			
	public void run()
	{
		Iterator<SelectionKey>	itKeys		= null;
		SelectionKey			keySelect	= null;
		int						nCount		= 0;
		int						nPos		= 0;
		String					strMsg		= "";
		String					strPacket	= "";
		
		// A stop requested before the thread starts makes it exit without connecting.
		if(g_bStop)
		{
			disconnect();
			return;
		}

		if(!connect())
		{
			disconnect();
			if(!g_bStop)	handleError();
			return;
		}

		if(!g_bStop)
		{
			while(true)
			{
				if(g_bStop)
				{
					disconnect();
					break;
				}
				
				try
				{
					nCount	= g_selector.select(200);
					if(nCount > 0)
					{
						itKeys	= g_selector.selectedKeys().iterator();
						while(itKeys.hasNext())
						{
							keySelect	= itKeys.next();
							// Selected keys must be removed by hand, or the selector reports them
							// again on the next select.
							itKeys.remove();

							if(g_bStop)
							{
								disconnect();
								return;
							}

							if(keySelect.isConnectable())
							{
								if(g_channel.isConnectionPending())
								{
									g_channel.finishConnect();
								}
								
								// Switches the same key's interest from OP_CONNECT to OP_READ; the
								// Login packet queued just below is written later in this same
								// pass.
								g_channel.register(g_selector, SelectionKey.OP_READ);
								g_bConnect	= true;
								
								login();
							}
							else
							{
								if(keySelect.isReadable())
								{
									g_bufferRead.clear();
									nCount	= g_channel.read(g_bufferRead);
									// A read of zero or fewer bytes, including -1 for a closed
									// peer, ends the thread without posting an error.
									if(nCount <= 0)
									{
										disconnect();
										return;
									}
									else
									{
										g_bufferRead.flip();

										byte[] bytesCurr	= new byte[g_bufferRead.limit()]; 
										g_bufferRead.get(bytesCurr);
										// Each read is decoded with the default charset and
										// appended, so one packet may span several reads.
										g_strData	+= new String(bytesCurr);

										nPos	= g_strData.indexOf("\r\n.\r\n");
										// The cut falls six characters after the terminator's
										// start, so it includes the five terminator characters
										// plus one more. For example, "A\r\n.\r\nX" yields the
										// packet "A\r\n.\r\nX", and the loop waits until that many
										// characters are buffered.
										while(nPos >= 0 && g_strData.length() >= nPos+6)
										{
											strPacket	= g_strData.substring(0, nPos+6);
											g_strData	= g_strData.substring(nPos+6);

											InPacket inPacket	= new InPacket();
											inPacket.analyze(strPacket, g_handler);
											
											nPos	= g_strData.indexOf("\r\n.\r\n");
										}
									}
								}
							}
						}
					}

					if(g_bConnect == true)
					{
						while(!g_vectSend.isEmpty())
						{
							OutPacket outPacket	= (OutPacket)g_vectSend.get(0);
							strMsg	= outPacket.getData();
							// Packets whose getData is empty are dropped without writing anything.
							if(strMsg.equals(""))
							{
								g_vectSend.remove(0);
								continue;
							}
							else
							{
								byte[] bytesMsg	= strMsg.getBytes();
								int nOff	= 0;
								while(nOff < bytesMsg.length)
								{
									// For example, 10000 bytes go out as chunks of 4096, 4096 and
									// 1808.
									int nLen	= Math.min(g_bufferWrite.capacity(), bytesMsg.length - nOff);
									g_bufferWrite.clear();
									g_bufferWrite.put(bytesMsg, nOff, nLen);
									g_bufferWrite.flip();
									// A non-blocking write may accept fewer bytes than remain, so
									// it repeats until the chunk is fully sent.
									while(g_bufferWrite.hasRemaining())
									{
										g_channel.write(g_bufferWrite);
									}
									nOff	+= nLen;
								}
								g_vectSend.remove(0);
							}
						}						
					}
				}
				catch(IOException ex)
				{
					strMsg	= ex.getMessage();
					// The flag is captured before disconnect, which resets g_bStop, so a stop
					// request still suppresses the error report.
					boolean bStop	= g_bStop;
					disconnect();
					if(!bStop)	handleError();
					return;
				}
			}
		}
	
	}
}
